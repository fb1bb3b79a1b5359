/*
 * Toasts must be shown from a looper thread, so calls off the main thread are posted to the main
 * looper; on the main thread the toast shows at once.
 */
package com.calratra.oldphoto.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast from any thread.
 */
public class ToastUtils {

    public static void showToast(String message) {
        Runnable show = () -> Toast.makeText(ContextUtils.getContext(), message, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
