/*
 * Butter Knife binding for the order detail screen. The constructor looks up each view by id and
 * assigns it to the activity's fields. It also routes clicks on the upload label, image area and
 * detail label to onViewClicked through debounced listeners. unbind reverses this once; a second
 * call throws because target has already been cleared.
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

public class AdminOrderDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AdminOrderDetailActivity target;

  private View viewUpload;

  private View viewImg;

  private View viewDetail;

  @UiThread
  public AdminOrderDetailActivity_ViewBinding(AdminOrderDetailActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdminOrderDetailActivity_ViewBinding(final AdminOrderDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.mIvTip = Utils.findRequiredViewAsType(source, R.id.item_order_iv_tip, "field 'mIvTip'", ImageView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.item_order_tv_date, "field 'mTvDate'", TextView.class);
    target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.item_order_tv_status, "field 'mTvRemark'", TextView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.admin_detail_iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mIvData = Utils.findRequiredViewAsType(source, R.id.admin_detail_iv_data, "field 'mIvData'", ImageView.class);
    // The upload label is both a field and a click target, so it is found once, cast, and kept in
    // viewUpload for unbind.
    view = Utils.findRequiredView(source, R.id.admin_detail_tv_upload, "field 'mTvUpload' and method 'onViewClicked'");
    target.mTvUpload = Utils.castView(view, R.id.admin_detail_tv_upload, "field 'mTvUpload'", TextView.class);
    viewUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.item_order_tv_amount, "field 'mTvAmount'", TextView.class);
    // The image area has no field; it is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.admin_detail_sl_img, "method 'onViewClicked'");
    viewImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_order_tv_detail, "method 'onViewClicked'");
    viewDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AdminOrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTip = null;
    target.mTvDate = null;
    target.mTvRemark = null;
    target.mIvEmpty = null;
    target.mIvData = null;
    target.mTvUpload = null;
    target.mTvAmount = null;

    // Listeners are removed because each anonymous listener holds a reference to the activity.
    viewUpload.setOnClickListener(null);
    viewUpload = null;
    viewImg.setOnClickListener(null);
    viewImg = null;
    viewDetail.setOnClickListener(null);
    viewDetail = null;

    super.unbind();
  }
}
