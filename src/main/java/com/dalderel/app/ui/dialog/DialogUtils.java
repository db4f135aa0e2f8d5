/*
 * Shows simple alert dialogs from string resource ids; the confirm variant sends both buttons to
 * the same listener, which tells them apart by its which argument, BUTTON_POSITIVE or
 * BUTTON_NEGATIVE.
 */
package com.dalderel.app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

    public static void showMessage(Context context, int title, int message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, listener).show();
    }

    public static void showConfirm(Context context, int title, int message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener).show();
    }
}
