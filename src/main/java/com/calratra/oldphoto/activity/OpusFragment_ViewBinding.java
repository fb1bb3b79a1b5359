/*
 * Binds OpusFragment's scroll view and RecyclerView fields by id after the parent binding runs.
 * unbind nulls them and then calls the parent's unbind, and it throws if called twice.
 */
package com.calratra.oldphoto.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseFragment_ViewBinding;

public class OpusFragment_ViewBinding extends BaseFragment_ViewBinding {
  private OpusFragment target;

  @UiThread
  public OpusFragment_ViewBinding(OpusFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mSvRoot = Utils.findRequiredViewAsType(source, R.id.opus_sv_root, "field 'mSvRoot'", NestedScrollView.class);
    target.mLvData = Utils.findRequiredViewAsType(source, R.id.opus_lv_data, "field 'mLvData'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OpusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSvRoot = null;
    target.mLvData = null;

    super.unbind();
  }
}
