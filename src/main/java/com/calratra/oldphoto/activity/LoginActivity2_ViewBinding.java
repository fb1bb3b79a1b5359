/*
 * Binds LoginActivity2's five @BindView fields and its click handler to views under a root view,
 * and undoes that in unbind. The one-argument constructor uses the window's decor view as that
 * root. Taps on tv_login and tv_registered both go through a DebouncingOnClickListener to
 * onViewedClick, which tells them apart by view id. unbind may run only once, because a second
 * call finds target already null and throws IllegalStateException.
 */
package com.calratra.oldphoto.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseActivity_ViewBinding;

public class LoginActivity2_ViewBinding extends BaseActivity_ViewBinding {
    private LoginActivity2 target;

    private View tvLoginView;
    private View tvRegisteredView;

    public LoginActivity2_ViewBinding(LoginActivity2 target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity2_ViewBinding(final LoginActivity2 target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails with a message naming the field if the id is missing from
        // the layout or is the wrong type, so the layout must contain all five views.
        target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
        target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPwd'", EditText.class);
        target.mCbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'mCbAgree'", CheckBox.class);
        target.mTvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'mTvAgree'", TextView.class);
        target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.login_ll_root, "field 'mLlRoot'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewedClick'");
        tvLoginView = view;
        // The debouncing listener ignores a quick second tap, which keeps a double tap from
        // sending two login requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewedClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_registered, "method 'onViewedClick'");
        tvRegisteredView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewedClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so any later unbind hits the check above instead of
        // touching the activity again.
        this.target = null;

        target.mEtAccount = null;
        target.mEtPwd = null;
        target.mCbAgree = null;
        target.mTvAgree = null;
        target.mLlRoot = null;

        tvLoginView.setOnClickListener(null);
        tvLoginView = null;
        tvRegisteredView.setOnClickListener(null);
        tvRegisteredView = null;

        // The base binding is released last, after this class has cleared its own fields and
        // listeners.
        super.unbind();
    }
}
