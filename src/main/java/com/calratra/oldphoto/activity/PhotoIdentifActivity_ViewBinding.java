/*
 * Binds PhotoIdentifActivity's view pager field from a root view, using the window's decor view
 * for the one-argument constructor. unbind clears the field and fails if it is called a second
 * time.
 */
package com.calratra.oldphoto.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseActivity_ViewBinding;
import com.calratra.oldphoto.ui.viewpager.NoSlideViewPager;

public class PhotoIdentifActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PhotoIdentifActivity target;

  public PhotoIdentifActivity_ViewBinding(PhotoIdentifActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhotoIdentifActivity_ViewBinding(PhotoIdentifActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mVpData = Utils.findRequiredViewAsType(source, R.id.identif_vp_data, "field 'mVpData'", NoSlideViewPager.class);
  }

  @Override
  public void unbind() {
    PhotoIdentifActivity target = this.target;
    // target is nulled on the first unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpData = null;

    super.unbind();
  }
}
