/*
 * Starts EditorActivity with a project id and an onEmpty flag as intent extras; the shorter
 * overload sends false, and EditorActivity reads the id under EXTRA_PROJECT_ID.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.dalderel.app.ui.activity.EditorActivity;

public class EditorLauncher {

    public static final String EXTRA_PROJECT_ID = "projectId";
    public static final String EXTRA_ON_EMPTY = "onEmpty";

    public static void open(Activity activity, int projectId) {
        open(activity, projectId, false);
    }

    public static void open(Activity activity, int projectId, boolean onEmpty) {
        activity.startActivity(new Intent(activity, EditorActivity.class)
                .putExtra(EXTRA_PROJECT_ID, projectId).putExtra(EXTRA_ON_EMPTY, onEmpty));
    }
}
