/*
 * Nested beans mirror the login JSON. userVo holds the token, a map of switches, the payment
 * ConfigBean and the membership ProductFeatureBean. The classes have only getters, so their values
 * come from deserialisation, and any field missing from the response stays null or zero.
 */
package com.calratra.network.res;

import java.util.Map;

/**
 * Stored whole as JSON ("logininfo") and read back by APPConfig.
 */
public class LoginRes {

    private UserVoBean userVo;

    public UserVoBean getUserVo() {
        return userVo;
    }

    /**
     * getMap, getConfig and getProductFeature return null when the response lacks that part, so
     * callers should check before reading a switch such as isChargeXf.
     */
    public static class UserVoBean {

        private String token;
        /**
         * Switches as "0"/"1": isChargeXf, isChargeHf, isQQ.
         */
        private Map<String, String> map;
        private ConfigBean config;
        private ProductFeatureBean productFeature;

        public String getToken() {
            return token;
        }

        public Map<String, String> getMap() {
            return map;
        }

        public ConfigBean getConfig() {
            return config;
        }

        public ProductFeatureBean getProductFeature() {
            return productFeature;
        }

        public static class ConfigBean {

            private int isCharge;
            private int isAlipay;
            private int isWchat;
            private String wxAppid;
            private String kfqq;

            public int getIsCharge() {
                return isCharge;
            }

            public int getIsAlipay() {
                return isAlipay;
            }

            public int getIsWchat() {
                return isWchat;
            }

            public String getWxAppid() {
                return wxAppid;
            }

            public String getKfqq() {
                return kfqq;
            }
        }

        /**
         * expireTime is the membership's end in epoch milliseconds.
         */
        public static class ProductFeatureBean {

            /**
             * A missing expireTime reads as 0, which is earlier than any current time in
             * milliseconds.
             */
            private long expireTime;
            private String userid;

            public long getExpireTime() {
                return expireTime;
            }

            public String getUserid() {
                return userid;
            }
        }
    }
}
