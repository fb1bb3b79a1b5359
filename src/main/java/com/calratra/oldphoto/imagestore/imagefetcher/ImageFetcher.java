package com.calratra.oldphoto.imagestore.imagefetcher;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes thumbnails of about imageSize pixels on two worker threads and keeps them in a memory
 * LruCache. An ImageView shows only the bitmap of the file it was last asked to load.
 */
public class ImageFetcher {
    private final int mImageSize;
    private final LruCache<String, Bitmap> mMemoryCache;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Object mPauseLock = new Object();
    private boolean mPauseWork;
    private volatile boolean mClosed;

    public ImageFetcher(int imageSize, int cacheSizeKb) {
        mImageSize = imageSize;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSizeKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public void loadImage(File file, ImageView imageView) {
        final String key = file.getAbsolutePath();
        imageView.setTag(key);
        Bitmap cached = mMemoryCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageDrawable(null);
        if (mClosed) {
            return;
        }
        mExecutor.execute(() -> {
            synchronized (mPauseLock) {
                while (mPauseWork && !mClosed) {
                    try {
                        mPauseLock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            if (mClosed || !key.equals(imageView.getTag())) {
                return;
            }
            Bitmap bitmap = decodeSampled(key);
            if (bitmap == null || mClosed) {
                return;
            }
            mMemoryCache.put(key, bitmap);
            mMainHandler.post(() -> {
                if (key.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }

    private Bitmap decodeSampled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= mImageSize && options.outHeight / (sample * 2) >= mImageSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * true holds queued decodes (e.g. while the list scrolls), false lets them go on.
     */
    public void setPauseWork(boolean pauseWork) {
        synchronized (mPauseLock) {
            mPauseWork = pauseWork;
            if (!pauseWork) {
                mPauseLock.notifyAll();
            }
        }
    }

    /**
     * The cache lives in memory only, so there is nothing to write out.
     */
    public void flushCache() {
    }

    /**
     * Stops the workers and drops the cache; the fetcher loads nothing afterwards.
     */
    public void closeCache() {
        mClosed = true;
        setPauseWork(false);
        mExecutor.shutdownNow();
        mMainHandler.removeCallbacksAndMessages(null);
        mMemoryCache.evictAll();
    }
}
