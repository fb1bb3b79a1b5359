/*
 * Account deletion screen on top of BaseActivity with a LoginViewModel. Tapping the destroy label
 * calls logout() on the view model. initViewModel watches two LiveData values: the loading flag
 * shows or hides a wait dialog, and logoutLD carries the result. On success the screen shows a
 * toast, opens LoginActivity2 and finishes itself; on failure it shows the response's message and
 * stays open.
 */
package com.calratra.oldphoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.calratra.network.data.DataResponse;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseActivity;
import com.calratra.oldphoto.utils.ToastUtils;
import com.calratra.oldphoto.viewmodel.LoginViewModel;
import com.kongzue.dialog.v2.WaitDialog;

public class DestroyAccountActivity extends BaseActivity<LoginViewModel> {
    @BindView(R.id.destroy_tv_con)
    TextView mTvCon;
    @BindView(R.id.destroy_tv_con_1)
    TextView mTvCon1;


    /**
     * Starts the screen with a plain intent and no extras.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, DestroyAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_destroy_account;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The title is set to empty text and both info texts are hidden, so only the destroy label
        // shows.
        setTitleCenterText("");
        mTvCon.setVisibility(View.GONE);
        mTvCon1.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViewModel() {
        mViewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The Boolean is unboxed here, so a null value posted to the loading LiveData
                // would throw.
                if (aBoolean) {
                    WaitDialog.show(mActivity, "");
                } else {
                    WaitDialog.dismiss();
                }
            }
        });

        mViewModel.logoutLD.observe(this, new Observer<DataResponse<Object>>() {
            @Override
            public void onChanged(DataResponse<Object> objectDataResponse) {
                // Success is decided only by isSuccess(); the response body is not read.
                if (objectDataResponse.isSuccess()) {
                    ToastUtils.showToast("账号注销成功");
                    // The login screen is opened before this activity finishes, so the user lands
                    // there instead of on the previous screen.
                    LoginActivity2.startAction(mActivity);
                    mActivity.finish();
                } else {
                    ToastUtils.showToast(objectDataResponse.getMessage());
                }
            }
        });
    }


    @Override
    protected void onLeftImageClick(View v) {
        // The left title-bar image closes this screen through the base class helper.
        finishThis();
    }

    @OnClick(R.id.destroy_tv_account)
    void onViewClicked() {
        mViewModel.logout();
    }
}
