/*
 * Holds the fields of an order-creation request in addition to whatever BaseReq provides. These
 * are a pay type, product id and name, a double named rice, a phone and a pay description. All six
 * are set together by the constructor and can be read or replaced one at a time through the
 * getters and setters.
 */
package com.calratra.network.req;

import com.calratra.network.common.BaseReq;

public class CreatrOrderReq extends BaseReq {

    /**
     * Plain int, so no range or set of allowed pay types is checked here.
     */
    private int payType;
    private String productId;
    private String productName;
    /**
     * Stored as a double, so decimal amounts are binary approximations, e.g. 0.1 is not held
     * exactly.
     */
    private double rice;
    private String phone;
    private String payDesc;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getRice() {
        return rice;
    }

    public void setRice(double rice) {
        this.rice = rice;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    /**
     * Stores each argument as given, with no checks, so nulls and any numeric values are accepted.
     */
    public CreatrOrderReq(int payType, String productId, String productName, double rice, String phone, String payDesc) {
        this.payType = payType;
        this.productId = productId;
        this.productName = productName;
        this.rice = rice;
        this.phone = phone;
        this.payDesc = payDesc;
    }
}
