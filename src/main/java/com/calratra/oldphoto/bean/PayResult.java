package com.calratra.oldphoto.bean;

import java.util.Map;

/**
 * The result map of an Alipay payV2 call: resultStatus (e.g. "9000" paid, "6001" cancelled).
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
