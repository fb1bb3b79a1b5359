/*
 * Shows a dialog with a contact number taken from APPConfig.getQQ(). The copy label puts that
 * number on the clipboard and shows a toast, and the close icon dismisses the dialog. The dialog
 * cannot be dismissed by a back press or an outside tap.
 */
package com.calratra.oldphoto.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.calratra.oldphoto.APPConfig;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseDialogFragment;
import com.calratra.oldphoto.utils.ClipboardUtils;
import com.calratra.oldphoto.utils.ToastUtils;

public class CustomServerDialog extends BaseDialogFragment {

    public static CustomServerDialog createInstance(FragmentManager fragmentManager) {
        CustomServerDialog dialog = new CustomServerDialog();
        dialog.show(fragmentManager, CustomServerDialog.class.getName());
        return dialog;
    }


    @Override
    public View innerCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_custom_server_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        TextView tvQQ = view.findViewById(R.id.server_tv_qq);
        ImageView ivClose = view.findViewById(R.id.server_iv_close);
        TextView tvCopy = view.findViewById(R.id.server_tv_copy_qq);
        // The value is read once, when the view is created.
        tvQQ.setText(APPConfig.getQQ());
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the text currently in the view, trimmed, rather than calling the config
                // getter again.
                ClipboardUtils.copy(getContext(), tvQQ.getText().toString().trim());
                ToastUtils.showToast("已复制QQ号");
            }
        });
    }
}
