package com.calratra.network.data;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

/**
 * For a method returning a plain ApiResponse: runs the call synchronously, like
 * DataResponseCallAdapter.
 */
public class ApiResponseCallAdapter<R> implements CallAdapter<R, R> {

    @Override
    public Type responseType() {
        return ApiResponse.class;
    }

    @Override
    public R adapt(Call<R> call) {
        try {
            return DataResponseCallAdapter.handle(call.execute());
        } catch (Exception t) {
            return DataResponseCallAdapter.handle(t);
        }
    }
}
