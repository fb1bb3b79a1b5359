/*
 * Both touch entry points return false while swiping is off, so the pager neither steals gestures
 * from its pages nor scrolls on its own.
 */
package com.calratra.oldphoto.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages change only through setCurrentItem unless swiping is enabled.
 */
public class NoSlideViewPager extends ViewPager {
    /**
     * Off by default: swiping stays disabled until setPadingEnable(true).
     */
    private boolean mPadingEnable = false;

    public NoSlideViewPager(Context context) {
        super(context);
    }

    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPadingEnable(boolean enable) {
        mPadingEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mPadingEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPadingEnable && super.onTouchEvent(ev);
    }
}
