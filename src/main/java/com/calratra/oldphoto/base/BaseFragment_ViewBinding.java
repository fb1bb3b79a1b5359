/*
 * Binding for BaseFragment's four toolbar fields, built against the fragment's view. Views are
 * looked up as optional, so missing ones leave null fields. unbind clears them and throws if
 * called a second time, which BaseFragment avoids by dropping its Unbinder reference.
 */
package com.calratra.oldphoto.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calratra.oldphoto.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  @UiThread
  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    // The quoted field name only labels error messages from the lookup and cast.
    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.tool_bar, "field 'mToolbar'", RelativeLayout.class);
    target.mIvLeft = Utils.findOptionalViewAsType(source, R.id.tool_bar_iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tool_bar_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRightTitle = Utils.findOptionalViewAsType(source, R.id.tool_bar_tv_right, "field 'mTvRightTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mTvRightTitle = null;
  }
}
