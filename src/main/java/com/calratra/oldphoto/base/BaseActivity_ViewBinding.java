/*
 * Binds and clears the four toolbar fields of a BaseActivity. Each view is looked up as optional,
 * so a layout without it leaves the field null instead of failing. unbind nulls all four fields
 * and refuses to run twice.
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

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // Without an explicit root, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.tool_bar, "field 'mToolbar'", RelativeLayout.class);
    target.mIvLeft = Utils.findOptionalViewAsType(source, R.id.tool_bar_iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findOptionalViewAsType(source, R.id.tool_bar_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRightTitle = Utils.findOptionalViewAsType(source, R.id.tool_bar_tv_right, "field 'mTvRightTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // Clearing target first makes a second unbind fail fast with this exception rather than
    // silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mTvRightTitle = null;
  }
}
