/*
 * A single shared filter used while walking storage. filter keeps a file only if its extension,
 * compared case-insensitively, is in IMAGE_SUFFIXES and its length passes the rule named by
 * sizeType. filterDirectory reports whether a directory is hidden. The size fields are public, so
 * changing them during a scan affects only the files checked afterwards.
 */
package com.calratra.oldphoto.imagestore.filter;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Accepts image files by extension whose size in bytes fits sizeType: "all", "ceiling"
 * (below ceilingValue), "floor" (above floorValue) or "ceiling_and_floor" (between both).
 */
public class ImageFilter implements ScanningFilter {
    private static final List<String> IMAGE_SUFFIXES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    private static volatile ImageFilter sInstance;

    public String sizeType = "all";
    public long floorValue;
    public long ceilingValue;

    private ImageFilter() {
    }

    public static ImageFilter getInstance() {
        if (sInstance == null) {
            synchronized (ImageFilter.class) {
                if (sInstance == null) {
                    sInstance = new ImageFilter();
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean filter(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A name without a dot has no extension. For example, "photo.JPG" passes as jpg, while
        // "archive.tar" does not.
        if (dot < 0 || !IMAGE_SUFFIXES.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT))) {
            return false;
        }
        long size = file.length();
        switch (sizeType) {
            case "ceiling":
                // The bounds are strict: with ceilingValue 1000, a 1000-byte file is rejected.
                return size < ceilingValue;
            case "floor":
                return size > floorValue;
            case "ceiling_and_floor":
                return size > floorValue && size < ceilingValue;
            // Any other sizeType, including the default "all", accepts every size.
            default:
                return true;
        }
    }

    /**
     * Hidden directories (".thumbnails", ".trash"...) are skipped.
     */
    @Override
    public boolean filterDirectory(File dir) {
        return dir.getName().startsWith(".");
    }
}
