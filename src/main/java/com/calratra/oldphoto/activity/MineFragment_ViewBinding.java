/*
 * Binds a MineFragment to its layout. The constructor looks up the portrait image, the user name
 * text and the root layout by id and stores them in the fragment's fields. It then finds six
 * clickable views and routes each one's clicks to the fragment's single onViewClicked, which tells
 * them apart by the view it receives. unbind reverses this by clearing the fragment's fields and
 * the six listeners before handing off to the parent binding, and it may run only once per
 * binding.
 */
package com.calratra.oldphoto.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseFragment_ViewBinding;

public class MineFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Held only so unbind can clear the fragment's fields. It becomes null after unbind, which is
   * how a second unbind is detected.
   */
  private MineFragment target;

  /**
   * Each of these six view fields is kept so unbind can detach its click listener; the fragment
   * itself holds no reference to these views.
   */
  private View tvLogout;

  private View tvUserPolicy;

  private View tvPrivacyArgement;

  private View tvOnlineService;

  private View tvOrder;

  private View tvDestroyAccount;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    // The parent binding runs first, so any views the base fragment declares are bound before
    // these.
    super(target, source);

    this.target = target;

    target.mIvPortrait = Utils.findRequiredViewAsType(source, R.id.mine_iv_portrait, "field 'mIvPortrait'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.mine_tv_username, "field 'mTvUserName'", TextView.class);
    target.mLlToor = Utils.findRequiredViewAsType(source, R.id.mine_ll_root, "field 'mLlToor'", LinearLayout.class);
    View view;
    // findRequiredView fails if the id is missing from the layout, so every id looked up here must
    // exist in the fragment's layout.
    view = Utils.findRequiredView(source, R.id.mine_tv_logout, "method 'onViewClicked'");
    tvLogout = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on the logout row, for
    // example, reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_tv_user_policy, "method 'onViewClicked'");
    tvUserPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_tv_privacy_argement, "method 'onViewClicked'");
    tvPrivacyArgement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_tv_online_service, "method 'onViewClicked'");
    tvOnlineService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_tv_order, "method 'onViewClicked'");
    tvOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_tv_destroy_account, "method 'onViewClicked'");
    tvDestroyAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Guards against a second unbind, because the first one already nulled the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPortrait = null;
    target.mTvUserName = null;
    target.mLlToor = null;

    // Each listener is cleared before its reference is dropped, so the view no longer holds an
    // anonymous listener that captures the fragment.
    tvLogout.setOnClickListener(null);
    tvLogout = null;
    tvUserPolicy.setOnClickListener(null);
    tvUserPolicy = null;
    tvPrivacyArgement.setOnClickListener(null);
    tvPrivacyArgement = null;
    tvOnlineService.setOnClickListener(null);
    tvOnlineService = null;
    tvOrder.setOnClickListener(null);
    tvOrder = null;
    tvDestroyAccount.setOnClickListener(null);
    tvDestroyAccount = null;

    // The parent's fields are cleared last, after this class's own.
    super.unbind();
  }
}
