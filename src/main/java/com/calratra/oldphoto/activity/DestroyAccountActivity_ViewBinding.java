/*
 * Connects DestroyAccountActivity's two info text fields to its layout and sends taps on the
 * destroy label to onViewClicked(). The destroy label is kept only in this class so unbind() can
 * remove its listener. unbind() clears the activity's fields and the listener, then runs the base
 * unbind, and throws if it is called twice.
 */
package com.calratra.oldphoto.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseActivity_ViewBinding;

public class DestroyAccountActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DestroyAccountActivity target;

  /**
   * Kept only so unbind() can detach the click listener; the activity has no field for this view.
   */
  private View mTvAccountView;

  @UiThread
  public DestroyAccountActivity_ViewBinding(DestroyAccountActivity target) {
    // Uses the window's decor view as the lookup root for the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DestroyAccountActivity_ViewBinding(DestroyAccountActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails with an exception if either text view is missing from the layout or has another type.
    target.mTvCon = Utils.findRequiredViewAsType(source, R.id.destroy_tv_con, "field 'mTvCon'", TextView.class);
    target.mTvCon1 = Utils.findRequiredViewAsType(source, R.id.destroy_tv_con_1, "field 'mTvCon1'", TextView.class);
    View view;
    // The activity's handler takes no View argument, so the tapped view is not passed along.
    view = Utils.findRequiredView(source, R.id.destroy_tv_account, "method 'onViewClicked'");
    mTvAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DestroyAccountActivity target = this.target;
    // A null target means unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCon = null;
    target.mTvCon1 = null;

    // Removing the listener stops the view from holding a reference to the activity.
    mTvAccountView.setOnClickListener(null);
    mTvAccountView = null;

    super.unbind();
  }
}
