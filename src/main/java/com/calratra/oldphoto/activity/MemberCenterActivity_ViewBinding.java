/*
 * Binds seven views of MemberCenterActivity and routes taps on member_tv_pay to onViewClicked,
 * passing the tapped view so the activity can check its id. The month, season and year layouts and
 * texts are bound only as fields; no click handlers are attached to them here. unbind nulls every
 * field and removes the pay listener, and it may run only once.
 */
package com.calratra.oldphoto.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseActivity_ViewBinding;

public class MemberCenterActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MemberCenterActivity target;

  private View tvPayView;

  public MemberCenterActivity_ViewBinding(MemberCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberCenterActivity_ViewBinding(final MemberCenterActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each id must exist in the layout with the declared type, or binding fails with a message
    // naming the field.
    target.mRlMonth = Utils.findRequiredViewAsType(source, R.id.member_rl_month, "field 'mRlMonth'", RelativeLayout.class);
    target.mRlSeason = Utils.findRequiredViewAsType(source, R.id.member_rl_season, "field 'mRlSeason'", RelativeLayout.class);
    target.mRlYear = Utils.findRequiredViewAsType(source, R.id.member_rl_year, "field 'mRlYear'", RelativeLayout.class);
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.member_tv_month, "field 'mTvMonth'", TextView.class);
    target.mTvSeason = Utils.findRequiredViewAsType(source, R.id.member_tv_season, "field 'mTvSeason'", TextView.class);
    target.mTvYear = Utils.findRequiredViewAsType(source, R.id.member_tv_year, "field 'mTvYear'", TextView.class);
    target.mRvData = Utils.findRequiredViewAsType(source, R.id.member_rv_data, "field 'mRvData'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.member_tv_pay, "method 'onViewClicked'");
    tvPayView = view;
    // The debouncing listener ignores a fast second tap on the pay button, so a double tap does
    // not create two orders.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MemberCenterActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared first, so a repeated unbind throws at the check above.
    this.target = null;

    target.mRlMonth = null;
    target.mRlSeason = null;
    target.mRlYear = null;
    target.mTvMonth = null;
    target.mTvSeason = null;
    target.mTvYear = null;
    target.mRvData = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // activity through the captured target.
    tvPayView.setOnClickListener(null);
    tvPayView = null;

    super.unbind();
  }
}
