/*
 * Shows a progress dialog for a photo recovery run that the user cannot dismiss until the run is
 * done. createInstance shows it right away, and onViewCreated binds the views and sets a starting
 * "0 of 0" text. After that the caller pushes setProgress updates, may call setError, and ends
 * with setFinish, which reveals the finish button that dismisses the dialog. The views are
 * assigned only in onViewCreated, so each setter checks for null and ignores calls made before the
 * view exists.
 */
package com.calratra.oldphoto.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseDialogFragment;
import com.calratra.oldphoto.utils.ResourceUtils;

public class RecoverLodingDialog extends BaseDialogFragment {

    private TextView mTvFinish;
    private TextView mTvProgress;
    private TextView mTvError;
    private ProgressBar mPb;
    private TextView mTvTitle;

    public static RecoverLodingDialog createInstance(FragmentManager fragmentManager) {
        RecoverLodingDialog fragment = new RecoverLodingDialog();
        // show commits a fragment transaction, so the returned fragment may not have its views
        // yet; the null checks in the setters cover that window.
        fragment.show(fragmentManager, RecoverLodingDialog.class.getCanonicalName());
        return fragment;
    }

    @Override
    public View innerCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_recover_loading_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Turning off back-press and outside-touch cancel makes the finish button the only way to
        // close the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);


        mTvTitle = view.findViewById(R.id.dialog_tv_title);
        mPb = view.findViewById(R.id.dialog_pb);
        mTvProgress = view.findViewById(R.id.dialog_tv_progress);
        mTvError = view.findViewById(R.id.dialog_tv_err);
        mTvFinish = view.findViewById(R.id.dialog_tv_finish);

        // Count and total both start at 0, so the text shows numbers before the first setProgress
        // call.
        mTvProgress.setText(String.format(ResourceUtils.getString(R.string.layout_string_recovered),0,0));

        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public void setProgress(long total,long count) {
        if (mTvProgress != null) {
            // count goes into the first placeholder and total into the second, so setProgress(10,
            // 3) formats the text with 3 then 10.
            mTvProgress.setText(String.format(ResourceUtils.getString(R.string.layout_string_recovered),count,total));
        }
        if (mPb != null) {
            // The progress bar becomes visible on the first update and stays visible until
            // setFinish hides it.
            if (mPb.getVisibility() != View.VISIBLE) {
                mPb.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setError(String message) {
       if (mTvError != null) {
           mTvError.setVisibility(View.VISIBLE);
           mTvError.setText(message);
       }
    }

    public void setFinish() {
        // Hiding the bar and showing the finish button together turns the dialog into its closable
        // state.
        if (mPb != null) {
            if (mPb.getVisibility() == View.VISIBLE) {
                mPb.setVisibility(View.GONE);
            }
        }
        if (mTvFinish != null) {
            mTvFinish.setVisibility(View.VISIBLE);
        }
        if (mTvTitle!=null) {
            mTvTitle.setText("照片已恢复");
        }
    }

}
