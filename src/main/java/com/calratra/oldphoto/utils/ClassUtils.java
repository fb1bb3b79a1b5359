package com.calratra.oldphoto.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ClassUtils {

    /**
     * The first type argument given to the direct superclass, e.g. MainViewModel for
     * MainActivity extends BaseActivity&lt;MainViewModel&gt;; null when the superclass is raw.
     */
    public static Class getActualTypeArgument(Class<?> clazz) {
        Type type = clazz.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (args.length > 0 && args[0] instanceof Class) {
                return (Class) args[0];
            }
        }
        return null;
    }
}
