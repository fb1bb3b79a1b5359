/*
 * Builds the request-wide settings through RequestConfig.Build; the class has no setters. NetSDK
 * takes its base URL from it, and BaseReq copies its identifiers into every request body. The
 * builder collects the base URL, a prefix and the app and channel strings, each defaulting to the
 * empty string. build() rejects a missing or empty base URL before calling the private
 * constructor. The device name, brand, manufacturer and platform cannot be set through the
 * builder: they are read from android.os.Build when the config is created, and the platform is
 * fixed to ANDROID.
 */
package com.calratra.network.api;

public class RequestConfig
{
    private String baseUrl;
    private String apiPrefi;

    /**
     * Field initializers run before the constructor body, so the builder's values overwrite these
     * defaults. A builder setter given null leaves null here.
     */
    private String application = "";               //app标识
    private String agencyChannel = "";              //代理渠道id
    private String appMarket = "";                 //渠道平台
    private String appPackage = "";     //包名
    private String appName = "";
    private String appVersion = "";     //版本号
    private String appVersionName = "";
    /**
     * Read once when each RequestConfig is created, from the device's android.os.Build values.
     */
    private String deviceName = android.os.Build.MODEL;
    private String deviceBrand = android.os.Build.BRAND;
    private String deviceManufacturer = android.os.Build.MANUFACTURER;
    private String devicePlatform = "ANDROID";

    /**
     * Copies the nine builder fields one by one. Changing the builder afterwards does not change
     * an instance that is already built.
     */
    private RequestConfig(Build build)
    {
        this.baseUrl = build.baseUrl;
        this.apiPrefi = build.apiPrefi;
        this.application = build.application;
        this.agencyChannel = build.agencyChannel;
        this.appPackage = build.appPackage;
        this.appMarket = build.appMarket;
        this.appName = build.appName;
        this.appVersion = build.appVersion;
        this.appVersionName = build.appVersionName;
    }



    public String getBaseUrl()
    {
        return baseUrl;
    }


    public final String getApiPrefi()
    {
        return apiPrefi;
    }

    public String getApplication()
    {
        return application;
    }

    public String getAgencyChannel()
    {
        return agencyChannel;
    }

    public String getAppMarket()
    {
        return appMarket;
    }

    public String getAppPackage()
    {
        return appPackage;
    }

    public String getAppName()
    {
        return appName;
    }

    public String getAppVersion()
    {
        return appVersion;
    }

    public String getAppVersionName()
    {
        return appVersionName;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public String getDeviceBrand()
    {
        return deviceBrand;
    }

    public String getDeviceManufacturer()
    {
        return deviceManufacturer;
    }

    public String getDevicePlatform()
    {
        return devicePlatform;
    }

    /**
     * Each setter stores its value and returns this, so calls can be chained in any order before
     * build().
     */
    public static class Build
    {

        private String baseUrl;
        private String apiPrefi;

        /**
         * These defaults are used when a setter is never called, so the serialised request carries
         * empty strings rather than nulls.
         */
        private String application = "";               //app标识
        private String agencyChannel = "";              //代理渠道id
        private String appMarket = "";                 //渠道平台
        private String appPackage = "";     //包名
        private String appName = "";
        private String appVersion = "";     //版本号
        private String appVersionName = "";



        public Build setBaseUrl(String baseUrl)
        {
            this.baseUrl = baseUrl;
            return this;
        }

        public Build setApiPrefi(String apiPrefi)
        {
            this.apiPrefi = apiPrefi;
            return this;
        }

        public Build setApplication(String application)
        {
            this.application = application;
            return this;
        }

        public Build setAgencyChannel(String agencyChannel)
        {
            this.agencyChannel = agencyChannel;
            return this;
        }

        public Build setAppMarket(String appMarket)
        {
            this.appMarket = appMarket;
            return this;
        }

        public Build setAppPackage(String appPackage)
        {
            this.appPackage = appPackage;
            return this;
        }

        public Build setAppName(String appName)
        {
            this.appName = appName;
            return this;
        }

        public Build setAppVersionName(String appVersionName)
        {
            this.appVersionName = appVersionName;
            return this;
        }

        public Build setAppVersion(String appVersion)
        {
            this.appVersion = appVersion;
            return this;
        }

        public RequestConfig build()
        {

            // Only null and "" are rejected here. A single space passes, because the length is not
            // trimmed, and is left for Retrofit to reject as a base URL.
            if (baseUrl == null || baseUrl.length() < 1)
            {
                throw new IllegalArgumentException("请设置baseUrl");
            }
            return new RequestConfig(this);
        }
    }
}
