package com.calratra.oldphoto.bean;

import java.util.Map;

/**
 * The result map of an Alipay payV2 call: resultStatus (e.g. "9000" paid, "6001" cancelled) and
 * result.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
