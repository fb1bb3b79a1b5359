/*
 * Binds MatchRetoucherActivity's two text fields and sends taps on tv_copy_qq to onViewClicked.
 * onViewClicked takes no argument, so the listener drops the clicked view. unbind clears the
 * fields and the listener, and a second call throws.
 */
package com.calratra.oldphoto.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseActivity_ViewBinding;

public class MatchRetoucherActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MatchRetoucherActivity target;

  private View tvCopyQqView;

  public MatchRetoucherActivity_ViewBinding(MatchRetoucherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MatchRetoucherActivity_ViewBinding(final MatchRetoucherActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_retoucher_level, "field 'mTvLevel'", TextView.class);
    target.mTvQQ = Utils.findRequiredViewAsType(source, R.id.tv_retoucher_qq, "field 'mTvQQ'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_copy_qq, "method 'onViewClicked'");
    tvCopyQqView = view;
    // The debouncing listener ignores a rapid second tap, so one quick double tap copies the
    // number and shows the toast only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MatchRetoucherActivity target = this.target;
    // A second unbind finds target null and throws IllegalStateException instead of clearing
    // anything twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvLevel = null;
    target.mTvQQ = null;

    tvCopyQqView.setOnClickListener(null);
    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // activity through the captured target.
    tvCopyQqView = null;

    super.unbind();
  }
}
