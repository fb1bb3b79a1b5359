/*
 * Three public setters edit the activity window's flags and system UI visibility; the two colour
 * setters share one helper that lays content under the status bar and paints the bar.
 */
package com.calratra.oldphoto.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform lacks the dimension.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Draws the content under a fully transparent status bar.
     */
    public static void setTransparentForWindow(Activity activity) {
        setStatusBarColor(activity, Color.TRANSPARENT);
    }

    /**
     * Draws the content under a half-dark status bar.
     */
    public static void setTranslucent(Activity activity) {
        // Alpha 112 of 255 is about 44% black.
        setStatusBarColor(activity, Color.argb(112, 0, 0, 0));
    }

    /**
     * Dark status bar icons, for light screens (Android 6 and later).
     */
    public static void setDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // A translucent-status flag would overlay the system's own scrim and ignore the colour,
        // and the colour applies only while the window draws system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // ORs into the current flags so others stay set; content then starts at the top of the
        // screen.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color);
    }
}
