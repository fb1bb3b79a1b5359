package com.calratra.network.req;

import com.calratra.network.common.BaseReq;

/**
 * Asks the backend to send an SMS code to the user name (a phone number).
 */
public class VerificationReq extends BaseReq {

    private String username;

    public VerificationReq(String username) {
        this.username = username;
    }
}
