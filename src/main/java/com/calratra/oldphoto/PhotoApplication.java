/*
 * Application entry point that keeps static handles to itself and its context and reads the
 * debuggable flag. The rest of the setup runs only in the main process, detected by comparing the
 * process name read from /proc with the package name. That setup covers UMConfigure, the NetSDK
 * request config, passing the token stored by APPConfig into NetSDK after NetSDK.init, and the
 * need-login handler.
 */
package com.calratra.oldphoto;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;
import android.text.TextUtils;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.calratra.network.api.NetSDK;
import com.calratra.network.api.RequestConfig;
import com.calratra.oldphoto.activity.LoginActivity2;
import com.calratra.oldphoto.imagestore.ScanConfig;
import com.calratra.oldphoto.utils.AppInfoUtils;
import com.calratra.oldphoto.utils.ContextUtils;
import com.calratra.oldphoto.utils.FileUtil;
import com.calratra.oldphoto.utils.ToastUtils;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class PhotoApplication extends MultiDexApplication {

    /**
     * Volatile and assigned only while still null. getContext returns null until onCreate has run.
     */
    private static volatile Context context;
    private static boolean debug;
    private static PhotoApplication photoApplication;

    public static Context getContext() {
        return context;
    }

    public static PhotoApplication getIntance() {
        return photoApplication;
    }

    public static boolean isDebug() {
        return debug;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        photoApplication = this;
        if (context == null) {
            context = this;
        }
        // debug mirrors the FLAG_DEBUGGABLE bit of the installed app, so it is true for debuggable
        // builds.
        debug = isApkDebugable();
        if (mainProcess()) {
            ContextUtils.init(context);
            ScanConfig.setRecoveryPath(FileUtil.getRecorderDir());
            UMConfigure.init(this, AppInfoUtils.metadata("UMENG_KEY"), AppInfoUtils.metadata("UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, "");
            // The oldphoto.baseUrl system property can override the base URL. The other values
            // come from AppInfoUtils lookups.
            RequestConfig requestConfig = new RequestConfig.Build()
                    .setBaseUrl(System.getProperty("oldphoto.baseUrl", "http://api.photo-service.example:8096"))
                    .setApplication("zpxf")
                    .setAgencyChannel(AppInfoUtils.metadata("AGENCY_CHANNEL"))
                    .setAppMarket(AppInfoUtils.metadata("UMENG_CHANNEL"))
                    .setAppPackage(AppInfoUtils.getAppPackage())
                    .setAppName(AppInfoUtils.getAppName())
                    .setAppVersion(String.valueOf(AppInfoUtils.getAppVersionCode()))
                    .setAppVersionName(AppInfoUtils.getAppInfo().versionName)
                    .build();

            NetSDK.init(new NetSDK.Build().init(this.context).setRequestConfig(requestConfig).build());
            notifyConfigToken();
            // When NetSDK reports that login is needed, a toast is shown and the login screen is
            // started from the application context.
            NetSDK.setNeedLoginListener(() -> {
                ToastUtils.showToast("用户名不存在，请重新登录！");
                LoginActivity2.startAction(context);
            });

        }
    }


    private boolean isApkDebugable() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private boolean mainProcess() {
        Context context = getApplicationContext();
        String pkgName = context.getPackageName();
        String processName = getProcessName(Process.myPid());
        // A process name that could not be read counts as the main process, so setup still runs
        // instead of being skipped.
        return null == processName || processName.equals(pkgName);
    }

    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // cmdline ends in NUL characters, and trim strips them because they sort below the
                // space character, leaving the bare name to compare with the package name.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    public static void notifyConfigToken(){
        NetSDK.setToken(APPConfig.getToken());
    }
}
