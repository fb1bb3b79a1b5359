/*
 * Connects HomeFragment's scroll root, album label and phone recovery tile to the fragment's
 * layout, and sends taps on seven tiles to onViewClicked(View). The only constructor needs an
 * explicit source view, which is the fragment's inflated root. Each tapped view is kept in a
 * private field so unbind() can remove its listener. unbind() nulls the three fragment fields and
 * the seven listeners, then runs the base unbind, and throws if it is called twice.
 */
package com.calratra.oldphoto.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseFragment_ViewBinding;

public class HomeFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Null after unbind(); used to detect a second call.
   */
  private HomeFragment target;

  /**
   * These seven references exist only so unbind() can detach listeners; all but the phone recovery
   * view have no field on the fragment.
   */
  private View mainIvPhoneRecoveryView;

  private View mainIvOldPhotoTipView;

  private View mainIvOverShootView;

  private View mainIvNightView;

  private View mainIvNoiseView;

  private View mainIvFogView;

  private View mainIvBlackWhiteView;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    // The base fragment binding runs first on the same source view.
    super(target, source);

    this.target = target;

    // Fails with an exception if the view is missing from the layout or has another type.
    target.mSvRoot = Utils.findRequiredViewAsType(source, R.id.mian_sv_root, "field 'mSvRoot'", NestedScrollView.class);
    target.mainTvSysAlbum = Utils.findRequiredViewAsType(source, R.id.main_tv_sys_album, "field 'mainTvSysAlbum'", TextView.class);
    View view;
    // One lookup serves both as the fragment's field and as the click target, which is why the
    // description names both.
    view = Utils.findRequiredView(source, R.id.main_iv_phone_recovery, "field 'mainIvPhoneRecovery' and method 'onViewClicked'");
    target.mainIvPhoneRecovery = Utils.castView(view, R.id.main_iv_phone_recovery, "field 'mainIvPhoneRecovery'", ImageView.class);
    mainIvPhoneRecoveryView = view;
    // The debouncing listener drops taps that arrive before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The restoration tiles have a handler but no field, so the fragment cannot reach them
    // directly.
    view = Utils.findRequiredView(source, R.id.main_iv_old_photo_tip, "method 'onViewClicked'");
    mainIvOldPhotoTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_iv_over_shoot, "method 'onViewClicked'");
    mainIvOverShootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_iv_night, "method 'onViewClicked'");
    mainIvNightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_iv_noise, "method 'onViewClicked'");
    mainIvNoiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_iv_fog, "method 'onViewClicked'");
    mainIvFogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_iv_black_white, "method 'onViewClicked'");
    mainIvBlackWhiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the three fields set above are cleared; the fragment keeps no other references from
    // this class.
    target.mSvRoot = null;
    target.mainTvSysAlbum = null;
    target.mainIvPhoneRecovery = null;

    // Removing the listeners lets the views stop referencing the fragment through the anonymous
    // listeners.
    mainIvPhoneRecoveryView.setOnClickListener(null);
    mainIvPhoneRecoveryView = null;
    mainIvOldPhotoTipView.setOnClickListener(null);
    mainIvOldPhotoTipView = null;
    mainIvOverShootView.setOnClickListener(null);
    mainIvOverShootView = null;
    mainIvNightView.setOnClickListener(null);
    mainIvNightView = null;
    mainIvNoiseView.setOnClickListener(null);
    mainIvNoiseView = null;
    mainIvFogView.setOnClickListener(null);
    mainIvFogView = null;
    mainIvBlackWhiteView.setOnClickListener(null);
    mainIvBlackWhiteView = null;

    // The base unbind runs after this class has cleared its own bindings.
    super.unbind();
  }
}
