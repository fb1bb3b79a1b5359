/*
 * Connects RegisteredActivity2's fields and its login-button click to a view tree, and unbind
 * undoes both. The button view is kept in tvLoginView only so unbind can take its listener off
 * again.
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

public class RegisteredActivity2_ViewBinding extends BaseActivity_ViewBinding {
  private RegisteredActivity2 target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View tvLoginView;

  public RegisteredActivity2_ViewBinding(RegisteredActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisteredActivity2_ViewBinding(RegisteredActivity2 target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup fails at bind time when the id is missing, so these fields are non-null
    // until unbind.
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPwd'", EditText.class);
    target.mCbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'mCbAgree'", CheckBox.class);
    target.mTvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'mTvAgree'", TextView.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.register_ll_root, "field 'mLlRoot'", LinearLayout.class);
    // The description names the method that handles this view's click, and it is used if the
    // lookup fails.
    View view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewedClick'");
    tvLoginView = view;
    // DebouncingOnClickListener passes clicks to doClick through ButterKnife's debounce, so fast
    // repeated taps are filtered out before onViewedClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewedClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RegisteredActivity2 target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtAccount = null;
    target.mEtPwd = null;
    target.mCbAgree = null;
    target.mTvAgree = null;
    target.mLlRoot = null;

    // The listener is removed before tvLoginView is dropped, so the button no longer refers back
    // to the activity.
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;

    super.unbind();
  }
}
