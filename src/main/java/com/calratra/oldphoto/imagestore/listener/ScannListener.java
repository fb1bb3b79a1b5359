/*
 * Contract for a file scan: a start call, each match as it is found, and a final code with a
 * result list.
 */
package com.calratra.oldphoto.imagestore.listener;

import com.calratra.oldphoto.imagestore.bean.ScannResult;

import java.util.List;

public interface ScannListener {

    void onStart();

    void notifyData(ScannResult result);

    void onFinish(int code, List<ScannResult> resultList);
}
