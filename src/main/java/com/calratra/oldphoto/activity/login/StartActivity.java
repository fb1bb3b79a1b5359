/*
 * Runs the launch screen: on first run it shows a terms dialog with two tappable links, and once
 * the terms are accepted or were accepted earlier it requests fine location permission through
 * RxPermissions. A denial opens a dialog that sends the user to the app's system settings or asks
 * again, and returning from settings re-requests through onResume and the isGoSetting flag. A
 * grant asks the view model for server config, whose observer stores the isShowVerification flag
 * and then either logs in with saved credentials or opens the login screen. Every exit path
 * finishes this activity.
 */
package com.calratra.oldphoto.activity.login;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calratra.oldphoto.APPConfig;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.base.BaseActivity;
import com.calratra.oldphoto.utils.JumpUtils;
import com.calratra.oldphoto.utils.SPUtils;
import com.calratra.oldphoto.utils.ToastUtils;
import com.calratra.oldphoto.viewmodel.LoginViewModel;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.Map;

public class StartActivity extends BaseActivity<LoginViewModel> {




    /**
     * Filled in initView and reused by every request path: terms confirm, return from settings and
     * the cancel button of the settings dialog.
     */
    private String[] permissions;
    /**
     * Set true only when the settings page is launched; onResume reads it to re-request once on
     * return.
     */
    private boolean isGoSetting;
    /**
     * Kept so the dialog's own button handlers can dismiss it.
     */
    private CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        // Defaults to true when nothing is stored, so a fresh install sees the terms dialog; only
        // the confirm button writes false.
        boolean first_enter = (boolean) SPUtils.getParam("first_enter", true);
        if (first_enter) {
            showUserXieyiDialog();
        } else {
            initPermissions(permissions);
        }
        // Cleared here so onResume re-requests only after the settings dialog has set the flag.
        isGoSetting = false;
    }

    private void showUserXieyiDialog() {
        customDialog = CustomDialog.show(this, R.layout.dialog_user_xieyi, (dialog, v) -> {
            TextView tvPrompt = v.findViewById(R.id.tv_prompt);
            // The string resource must contain both bracketed titles; each span covers the exact
            // range indexOf finds, e.g. a title found at 10 gives start 10 and end 16, since each
            // title is 6 characters.
            final String text = getResources().getString(R.string.app_user_xieyi);
            tvPrompt.setText(text);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(text);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The first link calls JumpUtils.goWeb with 0 and the second with 1.
                    JumpUtils.goWeb(0, false);
                }
            };
            String s1 = "《用户协议》";
            int start = text.indexOf(s1);
            int end = start + s1.length();
            ssb.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrompt.setText(ssb);
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_blue_500)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the ClickableSpans are drawn but taps on them are never
            // delivered.
            tvPrompt.setMovementMethod(LinkMovementMethod.getInstance());
            tvPrompt.setText(ssb);

            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    JumpUtils.goWeb(1, false);
                }
            };
            String s2 = "《隐私政策》";
            int start2 = text.indexOf(s2);
            int end2 = start2 + s2.length();
            ssb.setSpan(clickableSpan2, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrompt.setText(ssb);
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_blue_500)), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrompt.setMovementMethod(LinkMovementMethod.getInstance());
            tvPrompt.setText(ssb);

            // Declining closes the screen without storing anything, so first_enter stays true and
            // the dialog returns on the next launch.
            v.findViewById(R.id.dialog_tv_cancle).setOnClickListener(view -> {
                customDialog.doDismiss();
                mActivity.finish();
            });
            // Accepting starts the permission request and stores first_enter false, so later
            // launches go straight to the request.
            v.findViewById(R.id.dialog_tv_confirm).setOnClickListener(view -> {
                customDialog.doDismiss();
                initPermissions(permissions);
                SPUtils.setParam("first_enter", false);
            });
        });
        // Back and outside taps can't close the dialog, so the user must pick one of the two
        // buttons.
        customDialog.setCanCancel(false);
    }

    private void initPermissions(String... permissions) {
        // RxPermissions request emits true only when every requested permission is granted.
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .request(permissions)
                .subscribe(granted -> {
                    if (granted) {
                        //申请成功
                        getConfig();
                    } else {
                        //权限拒绝了
                        showGoSettingDialog();
                    }
                });
    }

    @Override
    protected void initData() {

    }

    private void getConfig() {
        // The reply is delivered to the configLiveData observer registered in initViewModel.
        mViewModel.findConfig();
    }

    @Override
    protected void initViewModel() {
        mViewModel.configLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                Map<String, String> map = response.getData().getResultMap();
                // Reset to false on every successful config, then set true only when
                // isVerification is exactly "1"; a missing key, an empty value or any other value
                // leaves it false.
                SPUtils.setParam("isShowVerification", false);
                if (map.containsKey("isVerification")) {
                    String isVerification = map.get("isVerification");
                    if (!TextUtils.isEmpty(isVerification) && "1".equals(isVerification)) {
                        SPUtils.setParam("isShowVerification", true);
                    }
                }
                String userName = APPConfig.getUserName();
                String userPassword = APPConfig.getUserPassword();
                // Auto-login needs both saved values non-empty; otherwise the login screen opens
                // and this one finishes.
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPassword)) {
                    mViewModel.login(userName, userPassword);
                } else {
                    JumpUtils.goLogin();
                    finish();
                }
            } else {
                // A failed config only shows a toast; the screen stays open and nothing retries
                // the request here.
                ToastUtils.showToast("服务器错误");
            }
        });
        // On success this screen finishes, so Back from the main screen does not return here. On
        // failure the server message is shown and the login screen opens instead.
        mViewModel.loginLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                JumpUtils.goMain();
                finish();
            } else {
                ToastUtils.showToast(response.getMessage());
                JumpUtils.goLogin();
                finish();
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_start;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only on the resume after the settings page; clearing the flag stops later resumes
        // from requesting again.
        if (isGoSetting) {
            initPermissions(permissions);
            isGoSetting = false;
        }
    }

    private void showGoSettingDialog() {
        // This is a static setting of the dialog library, so the value 2 stays in force for
        // dialogs shown afterwards.
        DialogSettings.style = 2;
        SelectDialog.show(this,
                "温馨提示",
                "使用本软件前需要开启上述权限，请去设置界面开启",
                "去开启",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's settings page and marks the trip so onResume asks
                        // again; the cancel button asks again at once, so a denial always leads
                        // back to the system prompt or this dialog.
                        Intent appDetailSettingIntent = getAppDetailSettingIntent(StartActivity.this);
                        startActivity(appDetailSettingIntent);
                        isGoSetting = true;
                    }
                },
                "取消",
                (dialog, which1) -> initPermissions(permissions))
                .setCanCancel(true);
    }

    /**
     * 获取应用详情页面intent
     */
    public static Intent getAppDetailSettingIntent(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from any Context, not only an
        // Activity.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and later use the standard details action with a package: URI; API 8 and earlier
        // use the legacy InstalledAppDetails component with the package name as an extra, so every
        // API level gets an action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return localIntent;
    }
}
