package com.calratra.network.data;

import android.os.Handler;
import android.os.Looper;

import com.calratra.network.api.NetSDK;
import com.calratra.network.common.CommError;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;

/**
 * Runs the call synchronously on the caller's thread and returns its DataResponse. Failures come
 * back as unsuccessful responses, never as exceptions.
 */
public class DataResponseCallAdapter<R> implements CallAdapter<R, R> {

    private final Type responseType;

    public DataResponseCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public R adapt(Call<R> call) {
        try {
            return handle(call.execute());
        } catch (Exception t) {
            return handle(t);
        }
    }

    /**
     * The parsed body, or an error response when the HTTP call failed or had no body. Code 20001
     * (user gone) also tells NetSDK's login listeners, on the main thread.
     */
    @SuppressWarnings("unchecked")
    static <R> R handle(Response<R> response) {
        R body = response.body();
        if (!response.isSuccessful() || body == null) {
            return (R) new DataResponse<>(CommError.ERR_REQEST_CODE, CommError.ERR_REQEST_MSG);
        }
        if (((ApiResponse) body).code == CommError.ERR_NOT_EXIT_USER_CODE) {
            new Handler(Looper.getMainLooper()).post(NetSDK::needLogin);
        }
        return body;
    }

    /**
     * A body that does not parse gives ERR_TYPE, a failed connection ERR_REQEST_999.
     */
    @SuppressWarnings("unchecked")
    static <R> R handle(Throwable t) {
        if (t instanceof JsonParseException || t instanceof MalformedJsonException || t instanceof EOFException) {
            return (R) new DataResponse<>(CommError.ERR_TYPE_CODE, CommError.ERR_TYPE_MSG);
        } else if (t instanceof IOException) {
            return (R) new DataResponse<>(CommError.ERR_REQEST_CODE_999, CommError.ERR_REQEST_MSG_999);
        }
        return (R) new DataResponse<>(CommError.ERR_OTHER_CODE, String.valueOf(t.getMessage()));
    }
}
