/*
 * Stand-in for org.devio.takephoto.compress.CompressConfig (TakePhoto library, not on Maven
 * Central), written from the app's calls: the size in bytes a compressed image must not exceed.
 */
package org.devio.takephoto.compress;

public class CompressConfig {

    private int maxSize;

    public int getMaxSize() {
        return maxSize;
    }

    public static class Builder {

        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
