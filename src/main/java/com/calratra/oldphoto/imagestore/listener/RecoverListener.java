/*
 * Contract for a photo-recovery job: a start call, per-item progress, and a final result code.
 */
package com.calratra.oldphoto.imagestore.listener;

public interface RecoverListener {

    void onStart();

    void onProgress(long total,long progress,Object object);

    void onFinish(int code);
}
