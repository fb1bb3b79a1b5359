package com.calratra.oldphoto.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat APP payment parameters, parsed from an order's paymentData JSON.
 */
public class WxPayAppOrderResult {

    private String appid;
    private String partnerid;
    private String prepayid;
    // WeChat names this field "package", a Java keyword.
    @SerializedName(value = "package", alternate = {"packageValue"})
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
