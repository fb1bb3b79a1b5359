/*
 * Hides the soft keyboard of whatever window holds the given view; its window token identifies
 * that window, and flags 0 ask for no special hide behaviour.
 */
package com.calratra.oldphoto.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboradUtils {

    public static void hideKeyborad(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
