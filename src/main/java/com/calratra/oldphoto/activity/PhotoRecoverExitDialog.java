/*
 * An AlertDialog built from a custom layout whose confirm and cancel views get click handlers from
 * the caller. showDialog inflates the layout and sets it as the dialog's view but does not show
 * it, so the caller must call show(). The listener setters depend on setView having run first,
 * because the two view fields are null until then. Clicking either view does not close the dialog
 * by itself, so the caller's listener has to dismiss it.
 */
package com.calratra.oldphoto.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calratra.oldphoto.R;

public class PhotoRecoverExitDialog extends AlertDialog {
    private TextView mTvConfirm, mTvTitle, mTvInfo, mTvCancle;

    protected PhotoRecoverExitDialog(Context context) {
        super(context);
    }

    protected PhotoRecoverExitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PhotoRecoverExitDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static PhotoRecoverExitDialog showDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exit_layout, null, false);
        PhotoRecoverExitDialog dialog = new PhotoRecoverExitDialog(context);
        dialog.setView(view);
        return dialog;
    }

    /**
     * Overrides setView to look up the confirm and cancel views before passing the layout to the
     * superclass, and makes the dialog cancelable so that a back press or outside touch dismisses
     * it.
     */
    public void setView(View view) {
        setCancelable(true);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
        mTvConfirm = view.findViewById(R.id.dialog_tv_confirm);
        mTvCancle= view.findViewById(R.id.dialog_tv_cancle);
        super.setView(view);
    }
    /**
     * Returns this so calls chain, for example
     * showDialog(ctx).setPositionListener(a).setNegativeListener(b).show().
     */
    public PhotoRecoverExitDialog setPositionListener(View.OnClickListener listener){
        mTvConfirm.setOnClickListener(listener);
        return this;
    }
    public PhotoRecoverExitDialog setNegativeListener(View.OnClickListener listener){
        mTvCancle.setOnClickListener(listener);
        return this;
    }
}
