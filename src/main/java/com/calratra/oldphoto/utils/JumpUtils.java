/*
 * Each method starts its screen from the context kept by ContextUtils, which must be initialised
 * first.
 */
package com.calratra.oldphoto.utils;

import android.content.Context;
import android.content.Intent;

import com.calratra.oldphoto.MainActivity;
import com.calratra.oldphoto.activity.LoginActivity2;
import com.calratra.oldphoto.activity.setting.WebActivity;

/**
 * Opens screens from the application context, hence in a new task.
 */
public class JumpUtils {

    public static void goLogin() {
        LoginActivity2.startAction(ContextUtils.getContext());
    }

    public static void goMain() {
        Context context = ContextUtils.getContext();
        Intent intent = new Intent(context, MainActivity.class);
        // An application context has no task of its own, so without this flag startActivity
        // throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * type: WebActivity.TYPE_AGREEMENT (0) or TYPE_PRIVACY (1).
     */
    public static void goWeb(int type, boolean showConfirm) {
        Context context = ContextUtils.getContext();
        Intent intent = new Intent(context, WebActivity.class);
        // WebActivity reads the page type and whether to show a confirm control from these two
        // extras.
        intent.putExtra(WebActivity.EXTRA_TYPE, type);
        intent.putExtra(WebActivity.EXTRA_SHOW_CONFIRM, showConfirm);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
