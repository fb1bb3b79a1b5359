package com.calratra.network.res;

import java.util.Map;

/**
 * The app's settings from the backend, e.g. isVerification.
 */
public class ConfigRes {

    private Map<String, String> resultMap;

    public Map<String, String> getResultMap() {
        return resultMap;
    }
}
