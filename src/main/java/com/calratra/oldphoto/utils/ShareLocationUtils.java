/*
 * Sends plain text with ACTION_SEND limited by setPackage to one app, so no chooser appears; if
 * that app is absent startActivity throws ActivityNotFoundException.
 */
package com.calratra.oldphoto.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares through WeChat's own share screen.
 */
public class ShareLocationUtils {

    public static void shareWechat(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage("com.tencent.mm");
        activity.startActivity(intent);
    }
}
