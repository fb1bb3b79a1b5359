/*
 * Shows the profile tab with the status-bar padding, a circular portrait and the account id built
 * from APPConfig.getUserName(). It routes six menu entries to the policy pages, a customer-service
 * dialog, the order list, account deletion or logout.
 */
package com.calratra.oldphoto.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calratra.oldphoto.APPConfig;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.activity.setting.WebActivity;
import com.calratra.oldphoto.base.BaseFragment;
import com.calratra.oldphoto.utils.ResourceUtils;
import com.calratra.oldphoto.utils.StatusBarUtil;
import com.calratra.oldphoto.utils.ViewUtils;

public class MineFragment extends BaseFragment {

    @BindView(R.id.mine_iv_portrait)
    ImageView mIvPortrait;
    @BindView(R.id.mine_tv_username)
    TextView mTvUserName;
    @BindView(R.id.mine_ll_root)
    LinearLayout mLlToor;

    @Override
    protected int layoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // As in LoginActivity2, only the top padding is replaced by the status bar height.
        mLlToor.setPadding(mLlToor.getPaddingLeft(), StatusBarUtil.getStatusBarHeight(mActivity), mLlToor.getPaddingRight(), mLlToor.getPaddingBottom());
        ViewUtils.setCircleView(mIvPortrait);
    }

    @Override
    protected void initData() {
        // The string resource is a format pattern whose placeholder is filled with the user name.
        // The name is read once here, in initData.
        mTvUserName.setText(String.format(ResourceUtils.getString(R.string.layout_string_account_id), APPConfig.getUserName()));
    }

    @Override
    protected void initViewModel() {

    }

    @OnClick({R.id.mine_tv_user_policy, R.id.mine_tv_privacy_argement, R.id.mine_tv_online_service, R.id.mine_tv_logout, R.id.mine_tv_order, R.id.mine_tv_destroy_account})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mine_tv_user_policy://用户协议
                // The numbers 0 and 1 choose which page WebActivity shows. The login screen's
                // agreement link also uses 0.
                WebActivity.startAction(mActivity, 0);
                break;
            case R.id.mine_tv_privacy_argement://隐私协议
                WebActivity.startAction(mActivity, 1);
                break;
            case R.id.mine_tv_online_service://在线服务
                // The dialog gets this fragment's child FragmentManager, not the activity's.
                CustomServerDialog.createInstance(getChildFragmentManager());
                break;
            case R.id.mine_tv_logout://退出登录
                // LoginActivity2.startAction already clears APPConfig and the task. The explicit
                // finish() also ends the hosting activity.
                LoginActivity2.startAction(mActivity);
                mActivity.finish();
                break;
            case R.id.mine_tv_order://我的订单
                MyOrderActivity.startAction(mActivity);
                break;
            case R.id.mine_tv_destroy_account:
                DestroyAccountActivity.startAction(mActivity);
                break;
            default:
                break;
        }
    }
}
