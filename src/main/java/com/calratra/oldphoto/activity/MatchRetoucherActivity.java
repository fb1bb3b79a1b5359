/*
 * Shows a screen titled "匹配修图师" with the number from APPConfig.getQQ() in mTvQQ, and lets the user
 * copy that number to the clipboard. Tapping the left title image closes the screen.
 */
package com.calratra.oldphoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calratra.oldphoto.APPConfig;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseActivity;
import com.calratra.oldphoto.utils.ClipboardUtils;
import com.calratra.oldphoto.utils.ToastUtils;

public class MatchRetoucherActivity extends BaseActivity {

    @BindView(R.id.tv_retoucher_level)
    TextView mTvLevel;
    @BindView(R.id.tv_retoucher_qq)
    TextView mTvQQ;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, MatchRetoucherActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_match_retoucher;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleCenterText("匹配修图师");
        // mTvLevel is bound but never set here, so it shows whatever text the layout defines.
        mTvQQ.setText(APPConfig.getQQ());
    }

    @Override
    protected void onLeftImageClick(View view) {
        finishThis();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViewModel() {

    }

    @OnClick({R.id.tv_copy_qq})
    void onViewClicked() {
        // Copies the text mTvQQ currently shows rather than reading APPConfig again, then confirms
        // with a toast.
        ClipboardUtils.copy(mActivity, mTvQQ.getText().toString());
        ToastUtils.showToast("已复制QQ号");
    }

}
