package com.calratra.oldphoto.imagestore.imagefetcher;

import android.content.Context;

public class ImageFetcherUtils {

    /**
     * A new fetcher sized for a four-column grid, caching up to 1/8 of the heap.
     */
    public static ImageFetcher getImageFetcher(Context context) {
        int imageSize = context.getResources().getDisplayMetrics().widthPixels / 4;
        int cacheSizeKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        return new ImageFetcher(imageSize, cacheSizeKb);
    }
}
