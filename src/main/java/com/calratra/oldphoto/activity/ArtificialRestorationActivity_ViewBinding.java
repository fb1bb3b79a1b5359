/*
 * Connects views in the restoration screen's layout to fields of ArtificialRestorationActivity,
 * and sends taps on three thumbnail images and an upload label to its onViewClicked(View). Both
 * constructors fill the activity's fields and attach click listeners straight away, so the views
 * must already be inflated under the source view. Each clickable view is also kept in a private
 * field of this class, which lets unbind() detach its listener later. unbind() clears the
 * activity's fields, removes the listeners and then hands over to the base binding; calling it a
 * second time throws.
 */
package com.calratra.oldphoto.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseActivity_ViewBinding;
import com.calratra.oldphoto.ui.bifacial.BifacialView;

public class ArtificialRestorationActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the activity until unbind(); null means the bindings are already cleared and guards
   * against a second unbind.
   */
  private ArtificialRestorationActivity target;

  /**
   * These view references serve only to remove click listeners in unbind(), including for views
   * that have no field on the activity.
   */
  private View mIvShow1View;

  private View mIvShow2View;

  private View mIvShow3View;

  private View mTvUploadView;

  @UiThread
  public ArtificialRestorationActivity_ViewBinding(ArtificialRestorationActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArtificialRestorationActivity_ViewBinding(ArtificialRestorationActivity target,
      View source) {
    // The base binding runs first and fills the fields it declares before this class binds its
    // own.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is missing or the view has a
    // different type; the quoted text names the field in that message.
    target.mIvShow = Utils.findRequiredViewAsType(source, R.id.artifical_iv_show, "field 'mIvShow'", BifacialView.class);
    target.mLlShow = Utils.findRequiredViewAsType(source, R.id.artifical_ll_show, "field 'mLlShow'", LinearLayout.class);
    target.mTvIntroducedInfo = Utils.findRequiredViewAsType(source, R.id.artifical_tv_introduced_info, "field 'mTvIntroducedInfo'", TextView.class);
    View view;
    // A single lookup serves both the field and the click handler, which is why the description
    // names both uses.
    view = Utils.findRequiredView(source, R.id.artifical_iv_show1, "field 'mIvShow1' and method 'onViewClicked'");
    target.mIvShow1 = Utils.castView(view, R.id.artifical_iv_show1, "field 'mIvShow1'", ImageView.class);
    mIvShow1View = view;
    // The debouncing listener drops repeat taps that arrive before the previous one has been
    // handled, so rapid double taps reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.artifical_iv_show2, "field 'mIvShow2' and method 'onViewClicked'");
    target.mIvShow2 = Utils.castView(view, R.id.artifical_iv_show2, "field 'mIvShow2'", ImageView.class);
    mIvShow2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.artifical_iv_show3, "field 'mIvShow3' and method 'onViewClicked'");
    target.mIvShow3 = Utils.castView(view, R.id.artifical_iv_show3, "field 'mIvShow3'", ImageView.class);
    mIvShow3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFlShow1 = Utils.findRequiredViewAsType(source, R.id.artifical_fl_show1, "field 'mFlShow1'", FrameLayout.class);
    target.mFlShow2 = Utils.findRequiredViewAsType(source, R.id.artifical_fl_show2, "field 'mFlShow2'", FrameLayout.class);
    target.mFlShow3 = Utils.findRequiredViewAsType(source, R.id.artifical_fl_show3, "field 'mFlShow3'", FrameLayout.class);
    // The upload label has a click handler but no field on the activity, so only this class keeps
    // a reference to it.
    view = Utils.findRequiredView(source, R.id.artifical_tv_upload, "method 'onViewClicked'");
    mTvUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ArtificialRestorationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before the listeners are removed; the views stay reachable through the
    // private references until the next step.
    target.mIvShow = null;
    target.mLlShow = null;
    target.mTvIntroducedInfo = null;
    target.mIvShow1 = null;
    target.mIvShow2 = null;
    target.mIvShow3 = null;
    target.mFlShow1 = null;
    target.mFlShow2 = null;
    target.mFlShow3 = null;

    // Removing each listener stops the views from holding the anonymous classes, which in turn
    // hold the activity.
    mIvShow1View.setOnClickListener(null);
    mIvShow1View = null;
    mIvShow2View.setOnClickListener(null);
    mIvShow2View = null;
    mIvShow3View.setOnClickListener(null);
    mIvShow3View = null;
    mTvUploadView.setOnClickListener(null);
    mTvUploadView = null;

    // The base unbind runs last, after this class has cleared everything it set.
    super.unbind();
  }
}
