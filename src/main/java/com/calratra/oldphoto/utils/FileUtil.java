package com.calratra.oldphoto.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FileUtil {

    /**
     * A byte count for display, e.g. 512 gives "512B", 1536 gives "1.50KB".
     */
    public static String calucFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        }
        if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024f * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024f * 1024 * 1024));
    }

    /**
     * Copies src to dest, creating dest's folder when missing; false when the copy failed.
     */
    public static boolean copyFile(File src, File dest) {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Free bytes of the internal storage holding the app's files.
     */
    public static long getAvailableInternalMemorySize() {
        return ContextUtils.getContext().getFilesDir().getUsableSpace();
    }

    public static String getDownloadDir() {
        return getDir("download");
    }

    /**
     * Folder recovered photos are copied to.
     */
    public static String getRecorderDir() {
        return getDir("recover");
    }

    private static String getDir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "OldPhoto" + File.separator + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The extension with its dot, in lower case, e.g. ".jpg" for "IMG_1.JPG"; "" when the name has none.
     */
    public static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot).toLowerCase(Locale.ROOT);
    }

    /**
     * The suffix of a file name without its dot, e.g. "png"; "" when there is none.
     */
    public static String getFileSuffix(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /**
     * The file name at the end of a URL, without its query, e.g. "a.jpg" for "http://h/img/a.jpg?x=1".
     */
    public static String getNameByUrl2(String url) {
        int query = url.indexOf('?');
        if (query >= 0) {
            url = url.substring(0, query);
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
