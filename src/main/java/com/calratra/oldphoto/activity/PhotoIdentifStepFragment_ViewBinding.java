/*
 * Binds the fragment's four views by id and fails at bind time if any of them is missing or of the
 * wrong type. unbind clears the same fields before the base binding releases its own.
 */
package com.calratra.oldphoto.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseFragment_ViewBinding;

public class PhotoIdentifStepFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PhotoIdentifStepFragment target;

  public PhotoIdentifStepFragment_ViewBinding(PhotoIdentifStepFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.indentif_iv_photo, "field 'mIvPhoto'", ImageView.class);
    target.mIvProgress = Utils.findRequiredViewAsType(source, R.id.indentif_iv_progress, "field 'mIvProgress'", ImageView.class);
    target.mFl = Utils.findRequiredViewAsType(source, R.id.indentif_fl_progress, "field 'mFl'", FrameLayout.class);
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.indentif_tv_result, "field 'mTvResult'", TextView.class);
  }

  @Override
  public void unbind() {
    PhotoIdentifStepFragment target = this.target;
    // A second unbind throws because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPhoto = null;
    target.mIvProgress = null;
    target.mFl = null;
    target.mTvResult = null;

    // The superclass releases its own bindings only after this class's fields are cleared.
    super.unbind();
  }
}
