/*
 * Entry screen that decides where the app starts. On the first launch it shows the user-agreement
 * dialog, and confirming it requests permissions. Later launches request permissions right away.
 * Once the permission result arrives, whether granted or not, it loads the remote config and saves
 * the verification flag. It then logs in with stored credentials or sends the user to
 * LoginActivity2. A successful login saves the credentials, the login info and the token, then
 * opens MainActivity. isGoSetting lets a trip to the system settings screen trigger a new
 * permission request when the activity resumes.
 */
package com.calratra.oldphoto.activity;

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
import androidx.lifecycle.Observer;

import com.calratra.network.data.DataResponse;
import com.calratra.network.res.ConfigRes;
import com.calratra.network.res.LoginRes;
import com.calratra.network.utils.GsonUtils;
import com.calratra.oldphoto.APPConfig;
import com.calratra.oldphoto.MainActivity;
import com.calratra.oldphoto.PhotoApplication;
import com.calratra.oldphoto.R;
import com.calratra.oldphoto.activity.setting.WebActivity;
import com.calratra.oldphoto.base.BaseActivity;
import com.calratra.oldphoto.utils.SPUtils;
import com.calratra.oldphoto.utils.ToastUtils;
import com.calratra.oldphoto.viewmodel.AccountViewModel;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.Map;

public class SplashActivity extends BaseActivity<AccountViewModel> {

    /**
     * Used both by the first request and by every retry after the settings screen or the dialogs.
     */
    private String[] permissions;
    private CustomDialog customDialog;

    @Override
    protected int layoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        /**
         * 读写存储权限： android.permission.WRITE_EXTERNAL_STORAGE
         * 相机权限：android.permission.CAMERA
         */
        permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // "first_enter" defaults to true, so the agreement dialog shows until it is confirmed
        // once.
        boolean frist = (boolean) SPUtils.getParam("first_enter", true);
        if (frist) {
            showUserXieyiDialog();
        } else {
            initPermissions(permissions);
        }

    }

    @Override
    protected void initData() {

    }

    /**
     * Set when the user is sent to system settings, and read in onResume.
     */
    private boolean isGoSetting;

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after use, so later resumes do not request again.
        if (isGoSetting) {
            initPermissions(permissions);
            isGoSetting = false;
        }
    }

    private void getConfig() {
        mViewModel.getConfig().observe(this, new Observer<DataResponse<ConfigRes>>() {
            @Override
            public void onChanged(DataResponse<ConfigRes> configResDataResponse) {
                // On failure only a toast appears and no navigation happens, so the user stays on
                // this screen.
                if (configResDataResponse.isSuccess()) {
                    Map<String, String> resultMap = configResDataResponse.getData().getResultMap();

                    // The flag is reset to false first, so a true saved on an earlier run does not
                    // last. Only the exact value "1" sets it back, and "0" or a missing key leaves
                    // it false.
                    SPUtils.setParam("isShowVerification", false);
                    if (resultMap.containsKey("isVerification")) {
                        String s = resultMap.get("isVerification");
                        if (!TextUtils.isEmpty(s) && "1".equals(s)) {
                            SPUtils.setParam("isShowVerification", true);
                        }
                    }
                    String userName = APPConfig.getUserName();
                    String userPassword = APPConfig.getUserPassword();
                    // Auto-login needs both a stored name and a stored password. If either is
                    // empty, the user goes straight to the login screen.
                    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPassword)) {
                        mViewModel.login(userName, userPassword).observe(SplashActivity.this, loginResDataResponse -> {
                            if (loginResDataResponse.isSuccess()) {
                                LoginRes data = loginResDataResponse.getData();
                                String json = GsonUtils.createInstance().toJson(data);
                                SPUtils.setParam("username", userName);
                                SPUtils.setParam("userpassword", userPassword);
                                SPUtils.setParam("logininfo",json);
                                // The token is saved before notifyConfigToken is called and before
                                // MainActivity opens.
                                SPUtils.setParam("token",data.getUserVo().getToken());
                                PhotoApplication.notifyConfigToken();
                                MainActivity.startAction(mActivity);
                                finishThis();
                            } else {
                                // The stored login no longer works: the user logs in again.
                                ToastUtils.showToast(loginResDataResponse.getMessage());
                                LoginActivity2.startAction(mActivity);
                                finishThis();
                            }
                        });
                    } else {
                        LoginActivity2.startAction(mActivity);
                        finishThis();
                    }
                } else {
                    ToastUtils.showToast(configResDataResponse.getMessage());
                }
            }
        });
    }

    private void showUserXieyiDialog() {
        // The dialog text is built in one SpannableStringBuilder that gains a clickable span and a
        // colour span for each of the two marked titles. setText is called again after each
        // change, and the last call shows all four spans.
        customDialog = CustomDialog.show(SplashActivity.this, R.layout.dialog_user_xieyi, (dialog, v) -> {
            TextView dialogTv = v.findViewById(R.id.dialog_tv_info);
            String string = getResources().getString(R.string.app_user_xieyi);
            dialogTv.setText(string);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(string);
            // indexOf finds the first match. The string resource must contain each title, or start
            // is -1 and setSpan throws.
            int start1 = string.indexOf("《用户协议》");
            int end1 = start1 + "《用户协议》".length();
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebActivity.startAction(mActivity, 0);
                }
            }, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialogTv.setText(builder);

            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_blue_500)), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what delivers taps on the text to the ClickableSpans.
            dialogTv.setMovementMethod(LinkMovementMethod.getInstance());
            dialogTv.setText(builder);

            int start2 = string.indexOf("《隐私政策》");
            int end2 = start2 + "《隐私政策》".length();
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebActivity.startAction(mActivity, 1);
                }
            }, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialogTv.setText(builder);

            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_blue_500)), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialogTv.setMovementMethod(LinkMovementMethod.getInstance());
            dialogTv.setText(builder);


            // Declining closes the app without clearing "first_enter", so the dialog appears again
            // on the next launch.
            v.findViewById(R.id.dialog_tv_cancle).setOnClickListener(v1 -> {
                customDialog.doDismiss();
                mActivity.finish();
            });
            v.findViewById(R.id.dialog_tv_confirm).setOnClickListener(v1 -> {
                customDialog.doDismiss();
                initPermissions(permissions);
                // "first_enter" is cleared only on confirm, so later launches go straight to the
                // permission request.
                SPUtils.setParam("first_enter", false);
            });
        });
        // The dialog cannot be cancelled, so the user has to press one of the two buttons.
        customDialog.setCanCancel(false);
    }

    private void initPermissions(String... permissions) {
        RxPermissions rxPermissions = new RxPermissions(this);

        // The value is true only if every requested permission was granted. getConfig runs either
        // way, and a denial only adds a toast.
        rxPermissions.request(permissions).subscribe(aBoolean -> {
            if (!aBoolean) {
                ToastUtils.showToast("使用本软件需要开启相机和读写存储设备权限，请去设置界面手动开启");
            }
            getConfig();
        });
    }

    private void showGoSettingDialog() {
        DialogSettings.style = 2;

        SelectDialog.show(this, "温馨提示", "使用本软件前需要开启相机和读写存储设备权限，请去设置界面开启", "去开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // isGoSetting is set when the settings screen opens, so onResume requests the
                // permissions again once the user comes back.
                Intent appDetailSettingIntent = SplashActivity.getAppDetailSettingIntent(mActivity);
                startActivity(appDetailSettingIntent);
                isGoSetting = true;
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling requests the permissions again right away.
                initPermissions(permissions);
            }
        }).setCanCancel(true);
    }

    /**
     * 跳到应用程序详情界面
     * 在2.3（2.3.3） 以上可以使用
     */
    public static Intent getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        // NEW_TASK lets the intent start from a context that is not an activity.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // GINGERBREAD and newer open the details page through a package: URI. FROYO and older name
        // the settings class directly and pass the package name as an extra.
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
