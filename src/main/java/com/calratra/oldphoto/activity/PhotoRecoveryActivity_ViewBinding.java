/*
 * Binds PhotoRecoveryActivity's views by id into its fields and wires the immediate recovery
 * button to onViewClicked through a debouncing listener. unbind nulls those fields, detaches the
 * listener and then calls the base binding.
 */
package com.calratra.oldphoto.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseActivity_ViewBinding;
import com.calratra.oldphoto.ui.CheckImageView;

public class PhotoRecoveryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PhotoRecoveryActivity target;

  private View viewResumeImmediately;

  public PhotoRecoveryActivity_ViewBinding(PhotoRecoveryActivity target) {
    // Searches the window's decor view for each id.
    this(target, target.getWindow().getDecorView());
  }

  public PhotoRecoveryActivity_ViewBinding(PhotoRecoveryActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mView = Utils.findRequiredViewAsType(source, R.id.recovery_view_bg, "field 'mView'", ImageView.class);
    target.mCbAllSelect = Utils.findRequiredViewAsType(source, R.id.cb_all_select, "field 'mCbAllSelect'", CheckImageView.class);
    target.mRvData = Utils.findRequiredViewAsType(source, R.id.recovery_rv_data, "field 'mRvData'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.recovery_tv_resume_immediately, "method 'onViewClicked'");
    // Kept in a field so that unbind can remove its listener.
    viewResumeImmediately = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoRecoveryActivity target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mView = null;
    target.mCbAllSelect = null;
    target.mRvData = null;

    viewResumeImmediately.setOnClickListener(null);
    viewResumeImmediately = null;

    super.unbind();
  }
}
