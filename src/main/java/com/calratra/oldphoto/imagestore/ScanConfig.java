package com.calratra.oldphoto.imagestore;

/**
 * Where recovered photos are copied; set once by PhotoApplication, read by RecoverTask.
 */
public class ScanConfig {
    private static String sRecoveryPath;

    public static void setRecoveryPath(String recoveryPath) {
        sRecoveryPath = recoveryPath;
    }

    public static String getRecoveryPath() {
        return sRecoveryPath;
    }
}
