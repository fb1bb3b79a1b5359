/*
 * Binds MainActivity's mVp and mBnv to views by id through ButterKnife's Utils, after the base
 * binding has run, and clears them again on unbind.
 */
package com.calratra.oldphoto;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.calratra.oldphoto.base.BaseActivity_ViewBinding;
import com.calratra.oldphoto.ui.viewpager.NoSlideViewPager;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The one-argument form uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mVp = Utils.findRequiredViewAsType(source, R.id.main_vp_data, "field 'mVp'", NoSlideViewPager.class);
    target.mBnv = Utils.findRequiredViewAsType(source, R.id.main_bnv_bottom, "field 'mBnv'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails here because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVp = null;
    target.mBnv = null;

    super.unbind();
  }
}
