/*
 * Stand-in for org.devio.takephoto.compress.CompressImageImpl (TakePhoto library, not on Maven
 * Central), written from the app's calls. Off the main thread, each image is decoded and written
 * as a JPEG into the cache dir, lowering the quality and then halving the size until the file fits
 * the config's max size; the listener is told on the main thread, with each compress path set.
 */
package org.devio.takephoto.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.devio.takephoto.model.TImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CompressImageImpl implements CompressImage {

    private final File outDir;
    private final CompressConfig config;
    private final ArrayList<TImage> images;
    private final CompressListener listener;

    private CompressImageImpl(Context context, CompressConfig config, ArrayList<TImage> images, CompressListener listener) {
        this.outDir = context.getCacheDir();
        this.config = config;
        this.images = images;
        this.listener = listener;
    }

    public static CompressImage of(Context context, CompressConfig config, ArrayList<TImage> images, CompressListener listener) {
        return new CompressImageImpl(context, config, images, listener);
    }

    @Override
    public void compress() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String error = null;
            for (int i = 0; i < images.size() && error == null; i++) {
                error = compressOne(images.get(i), i);
            }
            String msg = error;
            main.post(() -> {
                if (msg == null) {
                    listener.onCompressSuccess(images);
                } else {
                    listener.onCompressFailed(images, msg);
                }
            });
        }).start();
    }

    /** Returns null on success, else why the image could not be compressed. */
    private String compressOne(TImage image, int index) {
        Bitmap bitmap = BitmapFactory.decodeFile(image.getOriginalPath());
        if (bitmap == null) {
            return "图片无法解析：" + image.getOriginalPath();
        }
        int quality = 90;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > config.getMaxSize()) {
            if (quality > 10) {
                quality -= 10;
            } else if (bitmap.getWidth() > 1 || bitmap.getHeight() > 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
                        Math.max(1, bitmap.getHeight() / 2), true);
            } else {
                return "图片无法压缩到" + config.getMaxSize() + "字节以内";
            }
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File file = new File(outDir, "compress_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        } catch (IOException e) {
            return "图片压缩失败：" + e.getMessage();
        }
        image.setCompressPath(file.getPath());
        return null;
    }
}
