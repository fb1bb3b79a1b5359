/*
 * Adapts Retrofit call return types for this network layer. get picks an adapter from the declared
 * return type: exactly ApiResponse, a DataResponse, or a LiveData whose element type is passed on.
 */
package com.calratra.network.data;

import androidx.lifecycle.LiveData;

import com.calratra.network.utils.LogUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class CommonCallAdapterFactory extends CallAdapter.Factory {


    /**
     * Compares type itself for ApiResponse but the raw class for the other two, so only a plain
     * ApiResponse return type takes the first branch.
     */
    @Override
    public CallAdapter<?, ?> get(Type type,
                                 Annotation[] annotations,
                                 Retrofit retrofit) {
        LogUtils.d("测试     " + (type == null ? "kongkong " : type.getClass()));
        Class rawType = getRawType(type);
        if (type == ApiResponse.class) {
            return new ApiResponseCallAdapter<>();
        } else if (rawType == DataResponse.class) {
            return new DataResponseCallAdapter(type);
        } else if (rawType == LiveData.class) {
            // LiveData must be declared with a type argument, e.g. LiveData<Foo> yields Foo here.
            Type observableType = getParameterUpperBound(0, (ParameterizedType) type);
            return new LiveDataCallAdapterFactory.LiveDataCallAdapter(observableType);
        }
        // Returning null tells Retrofit this factory does not handle the type.
        return null;
    }
}
