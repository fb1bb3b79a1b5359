/*
 * Lets a user sign in with an account and password once an agreement box is ticked, then saves the
 * session and opens the main screen. initView pads the root below the status bar and turns part of
 * the agreement text into a tappable link. The login button calls login(), which gets a LiveData
 * from AccountViewModel and observes it. On success the username, password, serialized response
 * and token are stored through SPUtils, PhotoApplication.notifyConfigToken() runs, and
 * MainActivity opens while this screen finishes; on failure the server message is toasted.
 * startAction clears APPConfig before it starts this screen.
 */
package com.calratra.oldphoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.calratra.network.data.DataResponse;
import com.calratra.network.res.LoginRes;
import com.calratra.network.utils.GsonUtils;
import com.calratra.oldphoto.APPConfig;
import com.calratra.oldphoto.MainActivity;
import com.calratra.oldphoto.PhotoApplication;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.activity.setting.WebActivity;
import com.calratra.oldphoto.base.BaseActivity;
import com.calratra.oldphoto.utils.ResourceUtils;
import com.calratra.oldphoto.utils.SPUtils;
import com.calratra.oldphoto.utils.SpanUtils;
import com.calratra.oldphoto.utils.StatusBarUtil;
import com.calratra.oldphoto.utils.ToastUtils;
import com.calratra.oldphoto.viewmodel.AccountViewModel;

public class LoginActivity2 extends BaseActivity<AccountViewModel> {

    @BindView(R.id.et_account)
    EditText mEtAccount;
    @BindView(R.id.et_password)
    EditText mEtPwd;
    @BindView(R.id.cb_agree)
    CheckBox mCbAgree;
    @BindView(R.id.tv_agree)
    TextView mTvAgree;
    @BindView(R.id.login_ll_root)
    LinearLayout mLlRoot;

    /**
     * MineFragment uses this for logout. APPConfig.clear() runs before the intent is built.
     * FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, and
     * together they drop every activity in the task, so Back cannot return to a signed-in screen.
     */
    public static void startAction(Context context) {
        APPConfig.clear();
        Intent intent = new Intent(context, LoginActivity2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_login2;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only the top padding is replaced, by the status bar height, so the content starts below
        // it; the left, right and bottom padding from the layout are kept.
        mLlRoot.setPadding(mLlRoot.getPaddingLeft(), StatusBarUtil.getStatusBarHeight(mActivity), mLlRoot.getPaddingRight(), mLlRoot.getPaddingBottom());

        // Without LinkMovementMethod the TextView would not pass taps to the click span set up
        // below.
        mTvAgree.setMovementMethod(LinkMovementMethod.getInstance());
        // Characters 5 up to 9 of the agreement string become a link that opens WebActivity with
        // 0, the same page MineFragment opens for its user-policy entry. The same range is then
        // coloured pink, so the colour and the link must be moved together if the string changes.
        SpannableString builder = SpanUtils.setClickSpan(ResourceUtils.getString(R.string.layout_string_agree_our_assistance), 5, 9, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.startAction(mActivity, 0);
            }
        });
        builder = SpanUtils.setColorSpan(builder, 5, 9, ResourceUtils.getColor(R.color.color_pink_EF718E));
        mTvAgree.setText(builder);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViewModel() {

    }

    private void login() {
        // Nothing reaches the view model until the agreement box is ticked; otherwise a toast asks
        // the user to tick it.
        if (!mCbAgree.isChecked()) {
            ToastUtils.showToast("请勾选并同意用户协助");
            return;
        }
        final String userName = mEtAccount.getText().toString().trim();
        final String pwd = mEtPwd.getText().toString().trim();
        // If the view model returns null, no observer is attached and the tap has no visible
        // effect.
        LiveData<DataResponse<LoginRes>> data = mViewModel.login(userName, pwd);
        if (data != null){
            data.observe(this, new Observer<DataResponse<LoginRes>>() {
                @Override
                public void onChanged(DataResponse<LoginRes> loginResDataResponse) {
                    if (loginResDataResponse.isSuccess()) {
                        LoginRes loginRes = loginResDataResponse.getData();
                        String logininfo = GsonUtils.createInstance().toJson(loginRes);//对象转json字符串
                        SPUtils.setParam("username",userName);
                        SPUtils.setParam("userpassword",pwd);
                        SPUtils.setParam("logininfo",logininfo);
                        // The token comes from the user object nested in the response, and it is
                        // saved before PhotoApplication.notifyConfigToken() and the switch to
                        // MainActivity.
                        SPUtils.setParam("token",loginRes.getUserVo().getToken());
                        PhotoApplication.notifyConfigToken();
                        MainActivity.startAction(mActivity);
                        finishThis();
                    }else {
                        ToastUtils.showToast(loginResDataResponse.getMessage());
                    }
                }
            });
        }


    }

    @OnClick({R.id.tv_login, R.id.tv_registered})
    void onViewedClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_registered:
                RegisteredActivity2.startAction(mActivity);
                break;
        }
    }
}
