/*
 * Builds Gson instances in three setups, each call returning a new object: the default, one that
 * also writes null fields, and one that reads and writes only @Expose fields without HTML
 * escaping.
 */
package com.calratra.network.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class GsonUtils {


    public static Gson createInstance() {
        return new Gson();
    }

    /**
     * With serializeNulls, a null field is written as "name": null instead of being left out of
     * the JSON.
     */
    public static Gson createGson() {
        return new GsonBuilder()
                .serializeNulls()
                .create();
    }

    public static Gson getGson() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .disableHtmlEscaping()
                .create();
    }


    /**
     * 目前对所有类型都不提供 TypeAdapter，始终返回 null
     *
     * @param <T>
     */
    class NullStringToEmptyAdatperFactory<T> implements TypeAdapterFactory {

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            if (type.getRawType() != String.class) {
            }
            return null;
        }
    }
}
