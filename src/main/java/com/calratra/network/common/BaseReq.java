/*
 * Serves as the base request body. Its public fields copy the app and device identifiers from
 * NetSDK's RequestConfig when the object is created, and the Gson converter writes them into the
 * JSON body.
 */
package com.calratra.network.common;

import com.calratra.network.api.NetSDK;

public class BaseReq
{
    /**
     * Each initializer calls NetSDK.getReqConfig(), so creating a BaseReq before NetSDK.init
     * throws NullPointerException.
     */
    public String application = NetSDK.getReqConfig().getApplication();               //app标识
    public String agencyChannel = NetSDK.getReqConfig().getAgencyChannel();              //代理渠道id
    public String appMarket = NetSDK.getReqConfig().getAppMarket();                 //渠道平台
    public String appPackage = NetSDK.getReqConfig().getAppPackage();     //包名
    public String appName = NetSDK.getReqConfig().getAppName();
    public String appVersion = NetSDK.getReqConfig().getAppVersion();     //版本号
    public String appVersionName = NetSDK.getReqConfig().getAppVersionName();
    public String deviceName = NetSDK.getReqConfig().getDeviceName();
    public String deviceBrand = NetSDK.getReqConfig().getDeviceBrand();
    public String deviceManufacturer = NetSDK.getReqConfig().getDeviceManufacturer();
    public String devicePlatform = NetSDK.getReqConfig().getDevicePlatform();
}
