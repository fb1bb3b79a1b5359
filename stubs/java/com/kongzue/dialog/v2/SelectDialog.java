/*
 * Stand-in for com.kongzue.dialog.v2.SelectDialog of the Kongzue dialog library (not on Maven
 * Central), written from the app's calls: an AppCompat AlertDialog with a title, a message, an OK
 * button and a cancel button.
 */
package com.kongzue.dialog.v2;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class SelectDialog {

    private AlertDialog alertDialog;

    public static SelectDialog show(Context context, String title, String message,
                                    String okText, DialogInterface.OnClickListener okListener,
                                    String cancelText, DialogInterface.OnClickListener cancelListener) {
        SelectDialog selectDialog = new SelectDialog();
        selectDialog.alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .show();
        return selectDialog;
    }

    /** Whether back and outside taps close the dialog. */
    public SelectDialog setCanCancel(boolean canCancel) {
        alertDialog.setCancelable(canCancel);
        alertDialog.setCanceledOnTouchOutside(canCancel);
        return this;
    }
}
