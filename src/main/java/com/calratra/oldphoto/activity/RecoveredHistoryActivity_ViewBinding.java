/*
 * Binds RecoveredHistoryActivity's grid and empty-text fields from a view tree, and unbind clears
 * them again. With only an activity, the binding uses the window's decor view as its source.
 */
package com.calratra.oldphoto.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseActivity_ViewBinding;

public class RecoveredHistoryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private RecoveredHistoryActivity target;

  public RecoveredHistoryActivity_ViewBinding(RecoveredHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecoveredHistoryActivity_ViewBinding(RecoveredHistoryActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails when the id is missing or has the wrong type, so both fields
    // are non-null after construction.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.recovered_rv_data, "field 'mRv'", RecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.recovered_tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    RecoveredHistoryActivity target = this.target;
    // unbind can run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mTvEmpty = null;

    super.unbind();
  }
}
