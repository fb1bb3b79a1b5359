/*
 * Holds the process-wide network state in static fields and builds the HTTP stack once.
 * init(Build) passes the builder to the private constructor, which copies the context, debug flag
 * and RequestConfig into statics. The private init() then reads that config's base URL to build
 * one OkHttpClient with HttpInterceptor, a Retrofit instance using Gson and
 * CommonCallAdapterFactory, and the HttpApiService proxy. getReqConfig is non-null only after this
 * runs, so BaseReq objects can be created only after it. The token stored here is read by
 * HttpInterceptor on each request, and needLogin fires every registered NeedLoginListener.
 */
package com.calratra.network.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.calratra.network.common.HttpApiService;
import com.calratra.network.common.HttpInterceptor;
import com.calratra.network.data.CommonCallAdapterFactory;
import com.calratra.network.listener.NeedLoginListener;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetSDK
{
    private static NetSDK sNetSDK;
    /**
     * The leading slash makes Retrofit resolve endpoint paths from the host root. A base URL whose
     * path is /app/, combined with /webapi/user/login, gives /webapi/user/login on the same host.
     */
    public static final String API_PREFIX = "/webapi/";
    private static boolean sDebugFlag;
    private static Context sContext;
    private static HttpApiService sHttpApiService;
    private static RequestConfig mReqConfig;
    private static String sToken;

    private static OkHttpClient sHttpClient;
    private static Retrofit sRetrofit;
    /**
     * Milliseconds; 10000 gives a 10-second connect timeout and a 10-second read timeout.
     */
    private static final int DEFAULT_TIMEOUT = 10000;
    public static final String sMultipartName = "file";


    //需要登录时的监听
    public static CopyOnWriteArrayList<NeedLoginListener> loginListeners = new CopyOnWriteArrayList<>();


    /**
     * A null listener is ignored. The same listener added twice is stored twice and notified
     * twice.
     */
    public synchronized static void setNeedLoginListener(NeedLoginListener listener)
    {
        if (listener != null)
            loginListeners.add(listener);
    }

    /**
     * CopyOnWriteArrayList.remove drops only the first matching entry, so a listener added twice
     * stays registered once.
     */
    public synchronized static void removeLoginListener(NeedLoginListener listener)
    {
        if (listener != null)
            loginListeners.remove(listener);
    }

    /**
     * Calls every registered listener on the caller's thread, in the order they were added. The
     * loop walks a snapshot, so a listener that removes itself does not make the next one skipped.
     */
    public synchronized static void needLogin()
    {
        for (NeedLoginListener listener : loginListeners)
        {
            listener.needLogin();
        }
    }

    /**
     * Only a call made while sNetSDK is null builds anything; a later call is ignored and cannot
     * replace the config. This method does not call Build.build(), so the null checks there run
     * only if the caller calls build() first.
     */
    public static void init(Build build)
    {
        if (sNetSDK == null)
        {
            synchronized (NetSDK.class)
            {
                sNetSDK = new NetSDK(build);
                // Must follow the constructor, because init() reads mReqConfig. A null
                // requestConfig fails there with NullPointerException.
                init();
            }
        }
    }

    private static void init()
    {
        //创建httpclient
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        //移除默认的okhttp拦截
        builder.interceptors().clear();

        sHttpClient = builder.addInterceptor(new HttpInterceptor())
                .build();

        sRetrofit = new Retrofit.Builder()
                .client(sHttpClient)
                .baseUrl(mReqConfig.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new CommonCallAdapterFactory())
                .build();
        sHttpApiService = sRetrofit.create(HttpApiService.class);
    }


    /**
     * Returns null until init has run.
     */
    public static HttpApiService getsHttpApiService()
    {
        return sHttpApiService;
    }

    /**
     * A null or blank token makes HttpInterceptor send no authentication header.
     */
    public static void setToken(String token)
    {
        sToken = token;
    }

    public static String getToken()
    {
        return sToken;
    }

    public static NetSDK getInstance()
    {
        return sNetSDK;
    }


    /**
     * The instance holds no state of its own; every value goes into the static fields that the
     * getters return.
     */
    private NetSDK(Build build)
    {
        sDebugFlag = build.debugFlag;
        mReqConfig = build.requestConfig;
        sContext = build.context;
    }

    public static Context getContext()
    {
        return sContext;
    }

    public static boolean isDebugFlag()
    {
        return sDebugFlag;
    }

    public static RequestConfig getReqConfig()
    {
        return mReqConfig;
    }

    public static class Build
    {

        private Context context;
        private boolean debugFlag;
        private RequestConfig requestConfig;

        /**
         * The debug flag defaults to the manifest's debuggable flag, so setDebugFlag has to be
         * called after this to take effect. Only the application context is kept, not the Context
         * passed in.
         */
        public Build init(Context context)
        {
            this.context = context.getApplicationContext();
            this.debugFlag = isApkDebugable(context);
            return this;
        }

        public Build setDebugFlag(boolean debugFlag)
        {
            this.debugFlag = debugFlag;
            return this;
        }

        public Build setRequestConfig(RequestConfig requestConfig)
        {
            this.requestConfig = requestConfig;
            return this;
        }

        /**
         * Returns the same builder after checking that the context and request config were set.
         */
        public Build build()
        {

            if (this.context == null)
            {
                throw new NullPointerException(" context 不能为空 ");
            }
            if (requestConfig == null)
            {
                throw new IllegalArgumentException(" 请配置网络请求 ");
            }
            return this;
        }

        private boolean isApkDebugable(Context context)
        {
            // Tests the FLAG_DEBUGGABLE bit of the application flags; any other bits are ignored.
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

    }


}
