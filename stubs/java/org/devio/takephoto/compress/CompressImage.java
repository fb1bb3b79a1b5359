/*
 * Stand-in for org.devio.takephoto.compress.CompressImage (TakePhoto library, not on Maven
 * Central), written from the app's calls: a compression job and the listener told how it ended.
 */
package org.devio.takephoto.compress;

import org.devio.takephoto.model.TImage;

import java.util.ArrayList;

public interface CompressImage {

    void compress();

    interface CompressListener {
        void onCompressSuccess(ArrayList<TImage> images);

        void onCompressFailed(ArrayList<TImage> images, String msg);
    }
}
