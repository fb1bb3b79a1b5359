/*
 * Draws two drawables over the whole view and splits them at a vertical divider kept as a fraction
 * of the width. Setters and touches only change state and call invalidate; onDraw clips each
 * drawable to its side and draws the line over both.
 */
package com.calratra.oldphoto.ui.bifacial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Before/after comparison: the left drawable is drawn up to a vertical divider and the right one
 * beyond it; dragging a finger moves the divider. Both drawables are scaled to fill the view
 * (centre crop). The divider starts in the middle.
 */
public class BifacialView extends View {
    private Drawable mDrawableLeft;
    private Drawable mDrawableRight;
    /**
     * Divider position as a fraction of the width, 0 at the left edge, 1 at the right.
     */
    private float mDividerRatio = 0.5f;
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BifacialView(Context context) {
        this(context, null);
    }

    public BifacialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDividerPaint.setColor(Color.WHITE);
        mDividerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setDrawableLeft(Drawable drawable) {
        mDrawableLeft = drawable;
        invalidate();
    }

    public void setDrawableRight(Drawable drawable) {
        mDrawableRight = drawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float dividerX = width * mDividerRatio;
        if (mDrawableRight != null) {
            canvas.save();
            // save and restore keep this clip from reaching the left drawable.
            canvas.clipRect(dividerX, 0, width, height);
            drawCropped(canvas, mDrawableRight, width, height);
            canvas.restore();
        }
        if (mDrawableLeft != null) {
            canvas.save();
            canvas.clipRect(0, 0, dividerX, height);
            drawCropped(canvas, mDrawableLeft, width, height);
            canvas.restore();
        }
        canvas.drawLine(dividerX, 0, dividerX, height, mDividerPaint);
    }

    private void drawCropped(Canvas canvas, Drawable drawable, int width, int height) {
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size, such as colours, are stretched to the view.
        if (dw <= 0 || dh <= 0) {
            drawable.setBounds(0, 0, width, height);
        } else {
            // The larger scale covers both directions, with the overflow split off both sides: a
            // 400x300 image in a 200x200 view gets scale 0.667, size 267x200, left -33.
            float scale = Math.max((float) width / dw, (float) height / dh);
            int sw = Math.round(dw * scale);
            int sh = Math.round(dh * scale);
            int left = (width - sw) / 2;
            int top = (height - sh) / 2;
            drawable.setBounds(left, top, left + sw, top + sh);
        }
        drawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the parent from taking over the drag; the case falls through so the press
                // itself also moves the divider.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                if (getWidth() > 0) {
                    // x maps to a clamped 0..1 fraction, e.g. 300 in a 600-wide view gives 0.5.
                    mDividerRatio = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
                    invalidate();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
