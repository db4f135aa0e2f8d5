/*
 * Creates a title-less dialog showing the given layout resource; the title feature is requested
 * before setContentView, as Android requires.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class DialogFactory {

    public static Dialog create(int layout, Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return dialog;
    }
}
