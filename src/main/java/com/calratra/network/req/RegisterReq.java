/*
 * A registration request filled through setters rather than a constructor, so any field left unset
 * stays null. Besides the BaseReq fields, it carries the user name, password, verification flag
 * and SMS code.
 */
package com.calratra.network.req;

import com.calratra.network.common.BaseReq;

/**
 * isVerification "1" asks the backend to check verifyCode, the code it sent by SMS.
 */
public class RegisterReq extends BaseReq {

    private String username;
    private String password;
    private String isVerification;
    private String verifyCode;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIsVerification(String isVerification) {
        this.isVerification = isVerification;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
