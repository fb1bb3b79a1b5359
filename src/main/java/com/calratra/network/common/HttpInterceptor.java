/*
 * Works as the OkHttp application interceptor for NetSDK's client. It logs each request's URL and
 * body and adds an authentication header when NetSDK holds a non-blank token. It then logs the
 * response headers and either the download file name or a copy of the body text.
 */
package com.calratra.network.common;

import com.calratra.network.api.NetSDK;
import com.calratra.network.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * 打印请求与响应日志，并添加 authentication 请求头
 */
public class HttpInterceptor implements Interceptor
{
    public static final String TAG = "NetSDK";

    @Override
    public synchronized Response intercept(Chain chain) throws IOException
    {
        Charset charset = Charset.forName("utf-8");

        Request originalRequest = chain.request();
        LogUtils.d(TAG, "url:"+originalRequest.url());

        Buffer requestBuffer = new Buffer();
        if (originalRequest.body() != null){
            // The body is written into a separate buffer and decoded as UTF-8 only for the log
            // line.
            originalRequest.body().writeTo(requestBuffer);
            LogUtils.d(TAG,"body:" + requestBuffer.readString(charset));
        }else{
            LogUtils.d(TAG,"body == null:");
        }

        Request.Builder headerBuild = originalRequest.newBuilder();
        // The token is trimmed only for this check: a token of spaces sends no header, while a
        // non-blank token is sent untrimmed.
        if(NetSDK.getToken() != null && NetSDK.getToken().trim().length() > 0){
            // addHeader appends, so a request that already has an authentication header ends up
            // with two values.
            headerBuild.addHeader("authentication",NetSDK.getToken());
        }
        Response originalResponse = chain.proceed(headerBuild.build());

        try {
            StringBuffer headerInfo = new StringBuffer();
            for (String headName : originalResponse.headers().names()) {
                headerInfo.append(headName + "=" + originalResponse.header(headName)).append(" ");
            }

            LogUtils.d(TAG, " header: " + headerInfo.toString());

            // This is an exact string match. A Content-Type such as application/octet-stream with
            // a parameter appended does not match, so that body is read and logged as text.
            if("application/octet-stream".equals(originalResponse.header("Content-Type"))){
                LogUtils.d(TAG, "response file: " + originalResponse.header("Content-Disposition"));
            }else{
                //读取返回数据
                ResponseBody responseBody = originalResponse.peekBody(Long.MAX_VALUE);
                // peekBody, above, copies the body, so the response returned below can still be
                // read by Retrofit.
                InputStreamReader inputStreamReader = new InputStreamReader(responseBody.byteStream(), charset);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line = bufferedReader.readLine();
                StringBuilder result = new StringBuilder();
                // Line breaks are dropped in the log. On an empty body the first readLine returns
                // null, which append writes as the text null.
                do {
                    result.append(line);
                    line = bufferedReader.readLine();
                }while (line != null);

                LogUtils.d(TAG, "response: " + result.toString());
            }

        }catch (Exception e){
            // A logging failure is only printed, so the response is still returned to the caller.
            e.printStackTrace();
            LogUtils.d(e.getMessage());
        }

        return originalResponse;
    }
}
