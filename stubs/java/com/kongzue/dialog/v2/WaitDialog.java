/*
 * Stand-in for com.kongzue.dialog.v2.WaitDialog of the Kongzue dialog library (not on Maven
 * Central), written from the app's calls: one shared, non-cancelable progress dialog with a text,
 * shown by show(context, text) and closed by dismiss().
 */
package com.kongzue.dialog.v2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class WaitDialog {

    private static ProgressDialog progressDialog;
    private static Context owner;

    /** Shows the wait dialog, replacing the one already open. */
    public static void show(Context context, String text) {
        dismiss();
        owner = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(text);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /** Closes the wait dialog; one whose screen is already destroyed went with its window. */
    public static void dismiss() {
        boolean ownerGone = owner instanceof Activity && ((Activity) owner).isDestroyed();
        if (progressDialog != null && progressDialog.isShowing() && !ownerGone) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        owner = null;
    }
}
