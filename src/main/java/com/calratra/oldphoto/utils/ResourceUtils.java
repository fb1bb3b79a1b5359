/*
 * Looks resources up through the application context from ContextUtils, so themed attributes
 * resolve against the app's theme, not an activity's; ContextCompat gives the same call on older
 * API levels.
 */
package com.calratra.oldphoto.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resources of the application context.
 */
public class ResourceUtils {

    public static int getColor(int resId) {
        return ContextCompat.getColor(ContextUtils.getContext(), resId);
    }

    public static float getDimen(int resId) {
        return ContextUtils.getContext().getResources().getDimension(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(ContextUtils.getContext(), resId);
    }

    public static String getString(int resId) {
        return ContextUtils.getContext().getString(resId);
    }
}
