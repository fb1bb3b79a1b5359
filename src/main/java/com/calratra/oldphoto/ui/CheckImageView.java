package com.calratra.oldphoto.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A check box drawn as an image: the checked state is the view's selected state, so a src
 * selector with state_selected shows the checked and unchecked pictures.
 */
public class CheckImageView extends AppCompatImageView {

    public CheckImageView(Context context) {
        super(context);
    }

    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void changeStatus(boolean checked) {
        setSelected(checked);
    }
}
