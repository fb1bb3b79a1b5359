package com.calratra.oldphoto.utils;

import android.content.Context;

/**
 * Keeps the application context for the other utilities.
 */
public class ContextUtils {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
