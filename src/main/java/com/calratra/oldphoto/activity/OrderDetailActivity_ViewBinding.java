/*
 * Binds OrderDetailActivity's photo, contrast and download views by id and sends download clicks,
 * debounced, to onViewClicked. unbind clears the three fields and the listener, then the parent's
 * bindings, and it throws if run twice.
 */
package com.calratra.oldphoto.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseActivity_ViewBinding;

public class OrderDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OrderDetailActivity target;

  /**
   * Kept apart from the activity's field so unbind can still remove the listener after that field
   * is cleared.
   */
  private View tvDownloadView;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // mTvContrast gets no click listener here; the activity sets its touch listener in
    // initListener.
    target.mIvData = Utils.findRequiredViewAsType(source, R.id.detail_iv_photo, "field 'mIvData'", ImageView.class);
    target.mTvContrast = Utils.findRequiredViewAsType(source, R.id.detail_tv_contrast, "field 'mTvContrast'", TextView.class);
    View view;
    // One lookup serves both the field and the click method, so the description names both for the
    // error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.detail_tv_download, "field 'mTvDownload' and method 'onViewClicked'");
    // castView fails if the view found is not a TextView.
    target.mTvDownload = Utils.castView(view, R.id.detail_tv_download, "field 'mTvDownload'", TextView.class);
    tvDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvData = null;
    target.mTvContrast = null;
    target.mTvDownload = null;

    tvDownloadView.setOnClickListener(null);
    tvDownloadView = null;

    super.unbind();
  }
}
