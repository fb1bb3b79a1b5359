/*
 * Stand-in for com.donkingliang.imageselector.utils.ImageSelector (ImageSelector library, not on
 * Maven Central), written from the app's calls: builder().start(activity, requestCode) opens this
 * stand-in's own picker, ImageSelectorActivity, whose result carries the chosen paths under
 * SELECT_RESULT.
 */
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelector {

    /** Result extra: ArrayList<String> of the chosen image paths. */
    public static final String SELECT_RESULT = "select_result";
    /** Result extra: whether the image was just taken with the camera (never, here). */
    public static final String IS_CAMERA_IMAGE = "is_camera_image";

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The stand-in picker always picks one stored image by a tap: it has no camera entry and no
     * preview, so useCamera, setSingle and canPreview are accepted and change nothing.
     */
    public static class Builder {

        public Builder useCamera(boolean useCamera) {
            return this;
        }

        public Builder setSingle(boolean single) {
            return this;
        }

        public Builder canPreview(boolean canPreview) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), requestCode);
        }
    }
}
