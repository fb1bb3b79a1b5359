/*
 * Both checks pass a fixed package name to APPConfig.checkApkExist and return its answer.
 */
package com.calratra.oldphoto.utils;

import com.calratra.oldphoto.APPConfig;

/**
 * Whether the payment apps are installed.
 */
public class CheckUtils {

    public static boolean hasAliPay() {
        return APPConfig.checkApkExist("com.eg.android.AlipayGphone");
    }

    public static boolean hasWeixin() {
        return APPConfig.checkApkExist("com.tencent.mm");
    }
}
