/*
 * Carries the user name and password, on top of the BaseReq fields, for a login.
 */
package com.calratra.network.req;

import com.calratra.network.common.BaseReq;

public class LoginReq extends BaseReq {

    private String username;
    private String password;

    public LoginReq(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
