/*
 * Both methods place spans with exclusive bounds, so text typed at either edge stays outside them.
 */
package com.calratra.oldphoto.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

/**
 * Spans over [start, end) of a text. A click span needs LinkMovementMethod on its TextView.
 */
public class SpanUtils {

    /**
     * start and end must lie within text, 0 <= start <= end <= length, or setSpan throws.
     */
    public static SpannableString setClickSpan(String text, int start, int end, View.OnClickListener listener) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Adds to the given object and returns it, so it can wrap the result of setClickSpan.
     */
    public static SpannableString setColorSpan(SpannableString spannable, int start, int end, int color) {
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
