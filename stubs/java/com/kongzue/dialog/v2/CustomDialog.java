/*
 * Stand-in for com.kongzue.dialog.v2.CustomDialog of the Kongzue dialog library (not on Maven
 * Central), written from the app's calls: an AppCompat AlertDialog showing the given layout, which
 * the caller binds through BindView.
 */
package com.kongzue.dialog.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class CustomDialog {

    public interface BindView {
        void onBind(CustomDialog dialog, View rootView);
    }

    private AlertDialog alertDialog;

    /**
     * Inflates layoutId, lets bindView set it up, then shows it in a dialog.
     */
    public static CustomDialog show(Context context, int layoutId, BindView bindView) {
        CustomDialog customDialog = new CustomDialog();
        View rootView = LayoutInflater.from(context).inflate(layoutId, null);
        if (bindView != null) {
            bindView.onBind(customDialog, rootView);
        }
        customDialog.alertDialog = new AlertDialog.Builder(context).setView(rootView).create();
        customDialog.alertDialog.show();
        return customDialog;
    }

    /** Whether back and outside taps close the dialog. */
    public CustomDialog setCanCancel(boolean canCancel) {
        alertDialog.setCancelable(canCancel);
        alertDialog.setCanceledOnTouchOutside(canCancel);
        return this;
    }

    public void doDismiss() {
        alertDialog.dismiss();
    }
}
