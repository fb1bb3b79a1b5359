/*
 * Each method reads from the context kept by ContextUtils, so ContextUtils.init must run before
 * any of them.
 */
package com.calratra.oldphoto.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Package information and manifest meta-data of this app.
 */
public class AppInfoUtils {

    public static PackageInfo getAppInfo() {
        Context context = ContextUtils.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is installed, so this is not expected; it is rethrown
            // unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static String getAppName() {
        Context context = ContextUtils.getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppPackage() {
        return ContextUtils.getContext().getPackageName();
    }

    public static int getAppVersionCode() {
        return getAppInfo().versionCode;
    }

    /**
     * The value of a &lt;meta-data&gt; entry of the application, as a string; null when absent.
     */
    public static String metadata(String key) {
        Context context = ContextUtils.getContext();
        try {
            // GET_META_DATA is needed; without it metaData is null.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Values of any type come back through String.valueOf, e.g. an integer 7 gives "7".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
