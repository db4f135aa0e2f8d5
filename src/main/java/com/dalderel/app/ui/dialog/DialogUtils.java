package com.dalderel.app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

    public static void showMessage(Context context, int title, int message, DialogInterface.OnClickListener listener) {
        create(context, title, message, listener).show();
    }

    public static void showConfirm(Context context, int title, int message, DialogInterface.OnClickListener listener) {
        create(context, title, message, listener).setNegativeButton(android.R.string.cancel, listener).show();
    }

    private static AlertDialog.Builder create(Context context, int title, int message, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, listener);
    }
}
