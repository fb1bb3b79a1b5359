/*
 * Shows a dialog with two number fields for a size range and reports the parsed values through
 * SelectListener when confirm is tapped. The caller gets the instance from createInstance and sets
 * the listener on it; the dialog is already shown by then. Confirm rejects input where both fields
 * are blank, either field is all zeros, or a number does not parse, and it shows a toast in each
 * case. Cancel dismisses the dialog without calling the listener.
 */
package com.calratra.oldphoto.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseDialogFragment;
import com.calratra.oldphoto.utils.ToastUtils;

/**
 * Asks for a lower and/or an upper size bound in KB. At least one must be filled, and a blank
 * bound is reported as -1.
 */
public class CustomFilterSizeDialog extends BaseDialogFragment {

    /**
     * May stay null; confirm then still validates the input but reports it to no one.
     */
    private SelectListener selectListener;

    /**
     * The dialog is shown at once under the class name as its tag, and the returned instance is
     * the one that takes setSelectListener.
     */
    public static CustomFilterSizeDialog createInstance(FragmentManager fragmentManager) {
        CustomFilterSizeDialog dialog = new CustomFilterSizeDialog();
        dialog.show(fragmentManager, CustomFilterSizeDialog.class.getName());
        return dialog;
    }

    @Override
    public View innerCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_custom_filter_size, container, false);
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Back presses and outside taps do not close the dialog, so the user leaves it through the
        // cancel label.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        EditText et_number = view.findViewById(R.id.dialog_et_number);
        EditText et_number_2 = view.findViewById(R.id.dialog_et_number_2);
        TextView tv_confrim = view.findViewById(R.id.dialog_tv_confirm);
        TextView tv_cancle = view.findViewById(R.id.dialog_tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so a field holding only spaces counts as blank.
                String value = et_number.getText().toString().trim();
                String value2 = et_number_2.getText().toString().trim();
                // Only the case where both fields are blank is rejected here; a single blank field
                // is allowed.
                if (TextUtils.isEmpty(value) && TextUtils.isEmpty(value2)) {
                    ToastUtils.showToast("请输入值");
                    return;
                }
                // Zero, however many digits it is written with, is rejected here.
                if (value.matches("0+") || value2.matches("0+")) {
                    ToastUtils.showToast("请输入大于0的值");
                    return;
                }
                // -1 marks a bound left empty. For example, a floor of 800 with a blank ceiling
                // yields onSelect(800, -1).
                int floorValue = -1;
                int ceilingValue = -1;
                try {
                    // With both fields filled, both are parsed, for example "100" and "2048" give
                    // onSelect(100, 2048).
                    if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(value2)) {
                        floorValue = Integer.valueOf(value);
                        ceilingValue = Integer.valueOf(value2);
                    }else {
                        // With exactly one field filled, only that one is parsed and the other
                        // stays -1, so "" and "500" give onSelect(-1, 500).
                        if (!TextUtils.isEmpty(value)) {
                            floorValue = Integer.valueOf(value);
                        }else {
                            ceilingValue = Integer.valueOf(value2);
                        }
                    }
                } catch (NumberFormatException e) {
                    // A number too large for an int.
                    ToastUtils.showToast("请输入正确的值");
                    return;
                }
                // The listener gets the values only after every check has passed.
                if (selectListener != null) {
                    selectListener.onSelect(floorValue, ceilingValue);
                }
            }
        });
    }

    public interface SelectListener {
        void onSelect(int floorValue, int ceilingValue);
    }
}
