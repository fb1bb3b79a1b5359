/*
 * Wires PhotoDisplayActivity's views and its recovery click to a root view, and undoes that wiring
 * in unbind. The one-argument constructor uses the window's decor view as the root. The
 * two-argument one looks up each required view by id, assigns it to the matching activity field,
 * and attaches a debouncing listener that forwards clicks to onViewClicked. unbind clears the
 * fields and the listener, and a second call throws.
 */
package com.calratra.oldphoto.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseActivity_ViewBinding;
import com.calratra.oldphoto.ui.CheckImageView;

public class PhotoDisplayActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PhotoDisplayActivity target;

  /**
   * Kept so unbind can remove the click listener it attached to the recovery view.
   */
  private View view16dc;

  public PhotoDisplayActivity_ViewBinding(PhotoDisplayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhotoDisplayActivity_ViewBinding(final PhotoDisplayActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mCbSelect = Utils.findRequiredViewAsType(source, R.id.display_cb_select, "field 'mCbSelect'", CheckImageView.class);
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.display_iv_photo, "field 'mIvPhoto'", ImageView.class);
    target.mFlBottom = Utils.findRequiredViewAsType(source, R.id.display_fl_bottom, "field 'mFlBottom'", FrameLayout.class);
    target.mTvWaterMark = Utils.findRequiredViewAsType(source, R.id.display_tv_water_mark, "field 'mTvWaterMark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.display_tv_recovery, "method 'onViewClicked'");
    view16dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoDisplayActivity target = this.target;
    // The first unbind nulls target, so calling unbind again fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbSelect = null;
    target.mIvPhoto = null;
    target.mFlBottom = null;
    target.mTvWaterMark = null;

    view16dc.setOnClickListener(null);
    view16dc = null;

    super.unbind();
  }
}
