/*
 * Keeps one WeChat SDK handle for the process, built on the first getInstance call from the
 * application context and the configured app id, and answers whether the WeChat client is
 * installed.
 */
package com.calratra.oldphoto.utils;

import android.content.Context;

import com.calratra.oldphoto.APPConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat SDK access for sharing, created once per process.
 */
public class WechatShareManager {

    /**
     * Set on the first call only; contexts passed to later calls are ignored.
     */
    private static WechatShareManager sInstance;
    private final IWXAPI mApi;

    private WechatShareManager(Context context) {
        mApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), APPConfig.getWXpayId());
    }

    public static synchronized WechatShareManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WechatShareManager(context);
        }
        return sInstance;
    }

    public boolean installWXClient() {
        return mApi.isWXAppInstalled();
    }
}
