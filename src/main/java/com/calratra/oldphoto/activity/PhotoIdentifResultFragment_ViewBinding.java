/*
 * Binds the result fragment's photo, list, pay button and remark fields from the fragment's root
 * view. Pay-button clicks are routed to onViewClicked through a debouncing listener. The pay view
 * is looked up once and serves as both the mTvPay field and the click source. unbind nulls the
 * four fields, detaches the listener and throws if it is called again.
 */
package com.calratra.oldphoto.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseFragment_ViewBinding;

public class PhotoIdentifResultFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PhotoIdentifResultFragment target;

  /**
   * Kept so unbind can detach the pay button's listener.
   */
  private View view16a0;

  public PhotoIdentifResultFragment_ViewBinding(PhotoIdentifResultFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.identif_result_iv_photo, "field 'mIvPhoto'", ImageView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.identif_result_rv_data, "field 'mRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.identif_result_tv_pay, "field 'mTvPay' and method 'onViewClicked'");
    // One lookup serves both the field and the listener; the cast requires the view at this id to
    // be a TextView.
    target.mTvPay = Utils.castView(view, R.id.identif_result_tv_pay, "field 'mTvPay'", TextView.class);
    view16a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.identif_result_et_remark, "field 'mEtRemark'", EditText.class);
  }

  @Override
  public void unbind() {
    PhotoIdentifResultFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPhoto = null;
    target.mRv = null;
    target.mTvPay = null;
    target.mEtRemark = null;

    view16a0.setOnClickListener(null);
    view16a0 = null;

    super.unbind();
  }
}
