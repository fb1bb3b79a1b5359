/*
 * Wraps a Retrofit Call in LiveData. adapt enqueues the call and returns an empty MutableLiveData
 * at once. Later the callback posts whatever DataResponseCallAdapter.handle builds from the
 * response or the failure. postValue is used because it works from whichever thread the callback
 * runs on.
 */
package com.calratra.network.data;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveDataCallAdapterFactory {

    /**
     * Starts the call at once on OkHttp's threads and posts its DataResponse (or the error
     * response) when it completes.
     */
    public static class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<R>> {

        private final Type responseType;

        public LiveDataCallAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public LiveData<R> adapt(Call<R> call) {
            // Starts with no value, so observers get nothing until the call completes.
            MutableLiveData<R> liveData = new MutableLiveData<>();
            call.enqueue(new Callback<R>() {
                @Override
                public void onResponse(Call<R> call, Response<R> response) {
                    // Through handle, a body with code 20001 also posts NetSDK.needLogin to the
                    // main thread.
                    liveData.postValue(DataResponseCallAdapter.handle(response));
                }

                @Override
                public void onFailure(Call<R> call, Throwable t) {
                    // handle turns every failure into an error DataResponse, so observers always
                    // get a value and never an exception.
                    liveData.postValue(DataResponseCallAdapter.handle(t));
                }
            });
            return liveData;
        }
    }
}
