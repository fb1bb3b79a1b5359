/*
 * Answers account and feature questions from values kept by SPUtils. Most methods read the
 * "logininfo" JSON, parse it with a new Gson into LoginRes, and look at the user's string map,
 * config or product feature. When the JSON is empty or the part is missing, they fall back to
 * false, "0", an empty string or a fixed default. Other methods read single keys such as username,
 * token or readprotocol directly. Every call parses the stored JSON again, so a value written to
 * SPUtils shows up on the next call.
 */
package com.calratra.oldphoto;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calratra.network.res.LoginRes;
import com.calratra.oldphoto.utils.SPUtils;

import java.util.Map;

public class APPConfig {

    /**
     * True only when the stored username equals the fixed admin name, so an empty or missing
     * username gives false.
     */
    public static boolean isAdmini() {
        String username = getUserName();
        if (!TextUtils.isEmpty(username) && "hcadmin".equals(username)) {
            return true;
        }
        return false;
    }

    /**
     * Reads the "isChargeXf" entry of the user map and is true only for the exact string "1".
     * getUserVo() is used without a null check, so the stored JSON needs a userVo object.
     */
    public static boolean isChargeXf() {
        String baseUserInfoParam = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(baseUserInfoParam)) {
            LoginRes loginRes = new Gson().fromJson(baseUserInfoParam, LoginRes.class);
            Map<String, String> map = loginRes.getUserVo().getMap();
            if (map != null && map.containsKey("isChargeXf") && "1".equals(map.get("isChargeXf"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same lookup as isChargeXf, on the "isChargeHf" key.
     */
    public static boolean isChargeHf() {
        String baseUserInfoParam = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(baseUserInfoParam)) {
            LoginRes loginRes = new Gson().fromJson(baseUserInfoParam, LoginRes.class);
            Map<String, String> map = loginRes.getUserVo().getMap();
            if (map != null && map.containsKey("isChargeHf") && "1".equals(map.get("isChargeHf"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same lookup on the "isQQ" key.
     */
    public static boolean isGoQQ() {
        String baseUserInfoParam = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(baseUserInfoParam)) {
            LoginRes loginRes = new Gson().fromJson(baseUserInfoParam, LoginRes.class);
            Map<String, String> map = loginRes.getUserVo().getMap();
            if (map != null && map.containsKey("isQQ") && "1".equals(map.get("isQQ"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the raw map value, which may be any string, or null if the key maps to null. It
     * returns "0" only when the JSON, the map or the key is missing.
     */
    public static String getChargeHf() {
        String baseUserInfoParam = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(baseUserInfoParam)) {
            LoginRes loginRes = new Gson().fromJson(baseUserInfoParam, LoginRes.class);
            Map<String, String> map = loginRes.getUserVo().getMap();
            if (map != null && map.containsKey("isChargeHf")) {
                return map.get("isChargeHf");
            }
        }
        return "0";
    }

    public static String getChargeXf() {
        String baseUserInfoParam = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(baseUserInfoParam)) {
            LoginRes loginRes = new Gson().fromJson(baseUserInfoParam, LoginRes.class);
            Map<String, String> map = loginRes.getUserVo().getMap();
            if (map != null && map.containsKey("isChargeXf")) {
                return map.get("isChargeXf");
            }
        }
        return "0";
    }

    /**
     * A true "is_city_free" flag overrides the login data and makes the answer false. Otherwise
     * the answer is true only when config.isCharge is exactly 1.
     */
    public static boolean isToll() {
        boolean isCityFree = (Boolean) SPUtils.getParam("is_city_free", false);
        if (isCityFree) {
            return false;
        }
        String baseUserInfoParam = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(baseUserInfoParam)) {
            LoginRes loginRes = new Gson().fromJson(baseUserInfoParam, LoginRes.class);
            LoginRes.UserVoBean.ConfigBean config = loginRes.getUserVo().getConfig();
            if (config != null) {
                int isCharge = config.getIsCharge();
                if (isCharge == 1) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * The cast expects "isShowVerification" to be stored as a Boolean, with false as the default
     * when it is absent.
     */
    public static boolean isShowVerification() {
        return (Boolean) SPUtils.getParam("isShowVerification", false);
    }

    public static boolean isShowAlipay() {
        String baseUserInfoParam = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(baseUserInfoParam)) {
            LoginRes loginRes = new Gson().fromJson(baseUserInfoParam, LoginRes.class);
            LoginRes.UserVoBean.ConfigBean config = loginRes.getUserVo().getConfig();
            if (config != null) {
                int isAlipay = config.getIsAlipay();
                if (isAlipay == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * If isShowAlipay is false, the answer is true whatever else holds. Otherwise it is true only
     * when the package checked into wxInstall is installed, isShowWxPay is true, and the package
     * checked into alipayInstall is not installed; for example, with both packages installed the
     * answer is false. All four checks run before the branch, so each call parses the login JSON
     * twice.
     */
    public static boolean isUseWxPay() {
        boolean showAlipay = isShowAlipay();
        boolean showWxPay = isShowWxPay();
        boolean alipayInstall = checkApkExist("com.eg.android.AlipayGphone");
        boolean wxInstall = checkApkExist("com.tencent.mm");
        if (showAlipay) {
            return wxInstall && showWxPay && !alipayInstall;
        } else {
            return true;
        }
    }

    /**
     * 检测是否安装了指定包名的应用
     */
    public static boolean checkApkExist(String packname) {
        if (packname == null || "".equals(packname))
            return false;
        try {
            // getApplicationInfo throws NameNotFoundException for a package the package manager
            // does not know, which leads to the false branch below. GET_UNINSTALLED_PACKAGES also
            // covers packages that were uninstalled but whose data was kept.
            PhotoApplication.getContext().getPackageManager().getApplicationInfo(packname, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isShowWxPay() {
        String baseUserInfoParam = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(baseUserInfoParam)) {
            LoginRes loginRes = new Gson().fromJson(baseUserInfoParam, LoginRes.class);
            LoginRes.UserVoBean.ConfigBean config = loginRes.getUserVo().getConfig();
            if (config != null) {
                int isWchat = config.getIsWchat();
                if (isWchat == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return 这个方法获取微信wxAppid
     */
    public static String getWXpayId() {
        // Returns whatever config.getWxAppid() holds when config exists, and an empty string
        // otherwise.
        String rtn = "";
        String baseUserInfoParam = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(baseUserInfoParam)) {
            LoginRes loginRes = new Gson().fromJson(baseUserInfoParam, LoginRes.class);
            LoginRes.UserVoBean.ConfigBean config = loginRes.getUserVo().getConfig();
            if (config != null) {
                rtn = config.getWxAppid();
                return rtn;
            }
        }
        return rtn;
    }

    /**
     * @return 这个方法获取qq
     */
    public static String getQQ() {
        String baseUserInfoParam = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(baseUserInfoParam)) {
            LoginRes loginRes = new Gson().fromJson(baseUserInfoParam, LoginRes.class);
            LoginRes.UserVoBean.ConfigBean config = loginRes.getUserVo().getConfig();
            if (config != null) {
                String kfqq = config.getKfqq();
                if (!TextUtils.isEmpty(kfqq)) {
                    return kfqq;
                }
            }
        }
        // Fixed fallback used when there is no login JSON, no config, or an empty kfqq.
        return "123456789";
    }

    public static boolean isVip() {
        String baseUserInfoParam = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(baseUserInfoParam)) {
            LoginRes loginRes = new Gson().fromJson(baseUserInfoParam, LoginRes.class);
            LoginRes.UserVoBean.ProductFeatureBean productFeatureBean = loginRes.getUserVo().getProductFeature();
            if (productFeatureBean != null) {
                long expireTime = productFeatureBean.getExpireTime();
                // expireTime is compared with System.currentTimeMillis(), so it is in epoch
                // milliseconds. An expiry equal to the current time already counts as expired.
                if (expireTime > System.currentTimeMillis()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * The user id comes from the product feature block, not from the username key, and without
     * that block the result is an empty string.
     */
    public static String getUserId() {
        String rtn = "";
        String baseUserInfoParam = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(baseUserInfoParam)) {
            LoginRes loginRes = new Gson().fromJson(baseUserInfoParam, LoginRes.class);
            LoginRes.UserVoBean.ProductFeatureBean productFeatureBean = loginRes.getUserVo().getProductFeature();
            if (productFeatureBean != null) {
                rtn = productFeatureBean.getUserid();
                return rtn;
            }
        }
        return "";
    }


    public static String getUserName() {
        return (String) SPUtils.getParam("username", "");
    }

    public static String getUserPassword() {
        return (String) SPUtils.getParam("userpassword", "");
    }


    public static boolean isReadProtocol() {
        return (Boolean) SPUtils.getParam("readprotocol", false);
    }


    public static boolean isReadFirstDialog() {
        return (Boolean) SPUtils.getParam("first_help", false);
    }


    /**
     * 获取token
     *
     * @return token
     */
    public static String getToken() {
        return (String) SPUtils.getParam("token", "");
    }

    /**
     * 清空用户名、密码、协议阅读状态和token
     */
    public static void clear() {
        // "logininfo", "first_help" and other keys are left alone, so the methods that read the
        // login JSON keep answering from it until it is overwritten.
        SPUtils.setParam("username", "");
        SPUtils.setParam("userpassword", "");
        SPUtils.setParam("readprotocol", false);
        SPUtils.setParam("token", "");
    }
}
