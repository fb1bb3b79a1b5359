/*
 * Converts dp to pixels with the app context's density.
 */
package com.calratra.oldphoto.utils;

import android.content.Context;

public class DipUtils {

    public static int dip2Px(float dp) {
        float density = ContextUtils.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest, e.g. 10 dp at density 2.75 gives 28.
        return (int) (dp * density + 0.5f);
    }

    public static int getSceenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
