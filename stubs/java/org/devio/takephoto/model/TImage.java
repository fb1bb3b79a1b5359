/*
 * Stand-in for org.devio.takephoto.model.TImage (TakePhoto library, not on Maven Central), written
 * from the app's calls: one image to compress, its original path and, once compressed, the path of
 * the compressed copy.
 */
package org.devio.takephoto.model;

public class TImage {

    /** Where the image came from; the app only passes OTHER. */
    public enum FromType {
        OTHER
    }

    private final String originalPath;
    private String compressPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String path, FromType fromType) {
        return new TImage(path);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
