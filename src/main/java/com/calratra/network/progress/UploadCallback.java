package com.calratra.network.progress;

import com.calratra.network.common.CommError;
import com.calratra.network.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes a successful response with a body to onSuccess; an HTTP error or a missing body goes to
 * onFailure with ERR_REQEST_MSG.
 */
public abstract class UploadCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(call, response);
        } else {
            onFailure(call, new Throwable(CommError.ERR_REQEST_MSG));
        }
    }

    public abstract void onSuccess(Call<T> call, Response<T> response);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        LogUtils.e(String.valueOf(t.getMessage()));
    }
}
