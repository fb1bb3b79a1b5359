/*
 * Callbacks for a download's completion path, progress, and errors.
 */
package com.calratra.network.progress;

public interface DownloadListener {


    void finish(String file);

    void progress(long max, long cur);

    void error(int status, String msg);
}
