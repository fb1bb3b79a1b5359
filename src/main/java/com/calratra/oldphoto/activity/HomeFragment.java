/*
 * Home tab fragment. It pads its scroll root below the status bar, decides whether two entry
 * points are visible, and opens a screen for each tapped tile. The six restoration tiles open
 * ArtificialRestorationActivity, each with its own PhotoOprType. The phone recovery tile opens
 * PhotoRecoveryActivity. Visibility of the system album label and the phone recovery tile follows
 * APPConfig.isChargeHf() and is set when the view is created.
 */
package com.calratra.oldphoto.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calratra.oldphoto.APPConfig;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.activity.ArtificialRestorationActivity.PhotoOprType;
import com.calratra.oldphoto.base.BaseFragment;
import com.calratra.oldphoto.utils.StatusBarUtil;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.mian_sv_root)
    NestedScrollView mSvRoot;
    @BindView(R.id.main_tv_sys_album)
    TextView mainTvSysAlbum;
    @BindView(R.id.main_iv_phone_recovery)
    ImageView mainIvPhoneRecovery;

    @Override
    protected int layoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(@Nullable View view, @Nullable Bundle savedInstanceState) {
        // Only the top padding changes, to the status bar height, so the content starts below the
        // bar; left, right and bottom keep their layout values.
        mSvRoot.setPadding(mSvRoot.getPaddingLeft(), StatusBarUtil.getStatusBarHeight(mActivity), mSvRoot.getPaddingRight(), mSvRoot.getPaddingBottom());
        // GONE rather than INVISIBLE, so the hidden items take no space in the scroll content;
        // when hidden, the recovery tile cannot be tapped.
        if (APPConfig.isChargeHf()) {
            mainTvSysAlbum.setVisibility(View.VISIBLE);
            mainIvPhoneRecovery.setVisibility(View.VISIBLE);
        } else {
            mainTvSysAlbum.setVisibility(View.GONE);
            mainIvPhoneRecovery.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initViewModel() {

    }

    /**
     * Every id listed here is bound to this handler by HomeFragment_ViewBinding, so ids added here
     * need a matching case below.
     */
    @OnClick({R.id.main_iv_old_photo_tip, R.id.main_iv_over_shoot, R.id.main_iv_night, R.id.main_iv_noise, R.id.main_iv_fog, R.id.main_iv_black_white, R.id.main_iv_phone_recovery})
    void onViewClicked(View view) {
        // The type passed is the only difference between the six restoration calls.
        switch (view.getId()) {
            case R.id.main_iv_old_photo_tip:
                ArtificialRestorationActivity.startAction(mActivity, PhotoOprType.TYPE_ARTIFICIAL);
                break;
            case R.id.main_iv_over_shoot:
                ArtificialRestorationActivity.startAction(mActivity, PhotoOprType.TYPE_OVER_SHOOT);
                break;
            case R.id.main_iv_night:
                ArtificialRestorationActivity.startAction(mActivity, PhotoOprType.TYPE_NIGHT);
                break;
            case R.id.main_iv_noise:
                ArtificialRestorationActivity.startAction(mActivity, PhotoOprType.TYPE_NOISE);
                break;
            case R.id.main_iv_fog:
                ArtificialRestorationActivity.startAction(mActivity, PhotoOprType.TYPE_FOG);
                break;
            case R.id.main_iv_black_white:
                ArtificialRestorationActivity.startAction(mActivity, PhotoOprType.TYPE_BLACK_WHITE);
                break;
            // The recovery screen takes no type and is reachable only when the tile is visible.
            case R.id.main_iv_phone_recovery:
                PhotoRecoveryActivity.startAction(mActivity);
                break;
        }
    }

}
