/*
 * Adds an optional progress dialog, tied to an activity, to RenameTask: subclasses opt in by
 * overriding showProgress(), and the dialog shows before the work and is dismissed when the result
 * arrives.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

public abstract class BackgroundTask<T> extends RenameTask<T> {

    private final Activity activity;
    private ProgressDialog progressDialog;

    public BackgroundTask(Activity activity) {
        this.activity = activity;
    }

    public boolean showProgress() {
        return false;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    @Override
    public void onPreExecute() {
        if (showProgress()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.show();
        }
    }

    @Override
    public void onPostExecute(T result) {
        // Null when showProgress() returned false.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
