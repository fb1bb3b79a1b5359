/*
 * Registration screen. The user must tick the agreement box before registering, and a successful
 * registration closes the screen. A failed one shows the server's message. Part of the agreement
 * text is a tinted link that opens WebActivity page 0. The login button's click arrives through
 * the generated binding, which calls onViewedClick.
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
import com.calratra.network.res.RegisterRes;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.activity.setting.WebActivity;
import com.calratra.oldphoto.base.BaseActivity;
import com.calratra.oldphoto.utils.ResourceUtils;
import com.calratra.oldphoto.utils.SpanUtils;
import com.calratra.oldphoto.utils.StatusBarUtil;
import com.calratra.oldphoto.utils.ToastUtils;
import com.calratra.oldphoto.viewmodel.AccountViewModel;

public class RegisteredActivity2 extends BaseActivity<AccountViewModel> {

    public static void startAction(Context context) {
        Intent intent = new Intent(context, RegisteredActivity2.class);
        context.startActivity(intent);
    }

    @BindView(R.id.et_account)
    EditText mEtAccount;
    @BindView(R.id.et_password)
    EditText mEtPwd;
    @BindView(R.id.cb_agree)
    CheckBox mCbAgree;
    @BindView(R.id.tv_agree)
    TextView mTvAgree;
    @BindView(R.id.register_ll_root)
    LinearLayout mLlRoot;

    @OnClick(R.id.tv_login)
    void onViewedClick(View view) {
        // The agreement check comes first, so no request is sent while the box is unticked.
        if (!mCbAgree.isChecked()) {
            ToastUtils.showToast("请勾选并同意用户协助");
            return;
        }
        // Both fields are trimmed, so surrounding spaces are never sent to the server.
        String account = mEtAccount.getText().toString().trim();
        String pwd = mEtPwd.getText().toString().trim();

        // Every click adds another observer to the login LiveData, and its callback does nothing.
        mViewModel.getLoginLD().observe(this, new Observer<DataResponse<LoginRes>>() {
            @Override
            public void onChanged(DataResponse<LoginRes> loginResDataResponse) {

            }
        });

        // register may return null, and then nothing is observed and the click has no visible
        // effect.
        LiveData<DataResponse<RegisterRes>> liveData = mViewModel.register(account, pwd);
        if (liveData != null) {
            // Success finishes this screen. Any other response shows its message and leaves the
            // form filled in for another try.
            liveData.observe(this, dataResponse -> {
                if (dataResponse.isSuccess()) {
                    finishThis();
                } else {
                    ToastUtils.showToast(dataResponse.getMessage());
                }
            });
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_registered2;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only the top padding changes: it becomes the status bar height so the content starts
        // below the status bar.
        mLlRoot.setPadding(mLlRoot.getPaddingLeft(),
                StatusBarUtil.getStatusBarHeight(mActivity),
                mLlRoot.getPaddingRight(),
                mLlRoot.getPaddingBottom());

        // The movement method is set before the spannable text so the click span receives taps.
        mTvAgree.setMovementMethod(LinkMovementMethod.getInstance());
        String result = ResourceUtils.getString(R.string.layout_string_agree_our_assistance);
        // The click span and the colour span below use the same 5 to 9 range, so the tappable text
        // and the pink text match.
        SpannableString spannableString = SpanUtils.setClickSpan(result,
                5, 9, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WebActivity.startAction(mActivity, 0);
                    }
                });
        spannableString = SpanUtils.setColorSpan(spannableString, 5, 9, ResourceUtils.getColor(R.color.color_pink_EF718E));
        mTvAgree.setText(spannableString);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onLeftImageClick(View view) {
        finishThis();
    }
}
