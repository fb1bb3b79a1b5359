package com.calratra.oldphoto.imagestore.filter;

import java.io.File;

public interface ScanningFilter {
    /**
     * true: the file is a scan hit.
     */
    boolean filter(File file);

    /**
     * true: the directory and all its contents are skipped.
     */
    boolean filterDirectory(File dir);
}
