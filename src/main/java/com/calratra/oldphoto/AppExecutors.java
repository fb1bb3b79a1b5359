package com.calratra.oldphoto;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads for network and other blocking work. A cached pool, so a long poll does not
 * hold up the requests queued after it.
 */
public class AppExecutors {

    private static final ExecutorService NETWORK_IO = Executors.newCachedThreadPool();

    public static void runNetworkIO(Runnable runnable) {
        NETWORK_IO.execute(runnable);
    }
}
