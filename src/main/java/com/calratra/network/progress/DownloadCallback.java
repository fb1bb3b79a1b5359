/*
 * Writes a successful response body to a given file and reports to an optional listener. The body
 * is read in 1024-byte chunks, and the listener hears of each chunk and, after flushing, of the
 * finished file's absolute path. Read, write and close errors are wrapped as a Throwable carrying
 * only the message and sent to onFailure, which calls the superclass and then the listener with
 * status -1.
 */
package com.calratra.network.progress;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadCallback extends UploadCallback<ResponseBody> {
    private File file;
    private DownloadListener listener;

    public DownloadCallback(File file, DownloadListener listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
        InputStream in = null;
        FileOutputStream out = null;
        BufferedInputStream bis = null;
        try {
            //获取数据
            in = response.body().byteStream();
            out = new FileOutputStream(file);
            bis = new BufferedInputStream(in);
            // The declared body length goes to the listener unchanged, including any
            // unknown-length value the body reports.
            long count = response.body().contentLength();
            byte[] bytes = new byte[1024];
            int len = 0;
            while ((len = bis.read(bytes)) != -1) {
                out.write(bytes, 0, len);
                if (listener != null) {
                    // The second argument is this chunk's size, not a running total: a 3000-byte
                    // body gives 1024, 1024, then 952.
                    listener.progress(count, len);
                }
            }
            //刷新缓存区的数据
            out.flush();
            if (listener != null) {
                listener.finish(file.getAbsolutePath());
            }
            //关闭流
            bis.close();
        } catch (FileNotFoundException e) {
            onFailure(call, new Throwable(e.getMessage()));
        } catch (IOException e) {
            onFailure(call, new Throwable(e.getMessage()));
        } finally {
            // The streams are closed here whether or not the copy succeeded, and a close error
            // also goes through onFailure.
            try {
                if (out != null)
                    out.close();
                if (in != null)
                    in.close();
            } catch (IOException e) {
                onFailure(call, new Throwable(e.getMessage()));
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        super.onFailure(call, t);
        if (listener != null) {
            // t.getMessage() may be null, and that null is passed on as is.
            listener.error(-1, t.getMessage());
        }
    }
}
