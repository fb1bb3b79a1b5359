/*
 * Plain holder for account data with public mutable fields and no logic; most times are strings,
 * expireTime is a long.
 */
package com.calratra.oldphoto.bean;

public class AccountInfo {
    public long id;
    public String username;
    public String email;
    public String phone;
    public String password;
    public String createTime;
    public String updateTime;
    public String userid;
    public String nickName;
    public String feature;
    public long expireTime;
    public String token;
    public String application;
    public Object productIds;
}
