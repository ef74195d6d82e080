/*
 * Uses reflection to read the type arguments a class passes to its direct generic superclass, and
 * can create one of them with its no-argument constructor; most failures end in a null result
 * instead of an exception.
 */
package com.du.metastar.common.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import logging.Logger;

public class GenericTypeUtils {

    public static Class<?> getClassForName(String name) {
        Class<?> clz = null;
        try {
            clz = Class.forName(name);
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
        return clz;
    }

    public static <T> Type getGenericSuperType(Object obj, int index) {
        Class entityClass = null;
        try {
            // For class A extends B<String, Integer>, index 1 yields Integer.class; a non-generic
            // superclass, an out-of-range index or an argument that is not a plain Class throws
            // inside the try and gives null.
            entityClass = (Class)((ParameterizedType) Objects.requireNonNull(obj.getClass().getGenericSuperclass())).getActualTypeArguments()[index];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entityClass;
    }

    public static Type[] getGenericSuperTypes(Object obj) {
        Type genType = obj.getClass().getGenericSuperclass();
        Type[] params = null;
        ParameterizedType rtType = null;
        try {
            // Returns null, not an empty array, when the superclass is not parameterized.
            if (ParameterizedType.class.isAssignableFrom(Objects.requireNonNull(genType).getClass())) {
                rtType = (ParameterizedType) genType;
                params = rtType.getActualTypeArguments();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    @SuppressWarnings("unchecked")
    public static <T> T createGenericInstance(Object obj, int index) {
        T t = null;
        try {
            // Only the three listed exceptions are caught, so an out-of-range index or a null
            // superclass still reaches the caller.
            Type type = (Class<T>) ((ParameterizedType) Objects.requireNonNull(obj.getClass().getGenericSuperclass())).getActualTypeArguments()[index];
            t = (T) ((Class<T>) type).newInstance();
        } catch (InstantiationException e) {
            Logger.log(obj.getClass().getSimpleName(), "实例化异常");
        } catch (IllegalAccessException e) {
            Logger.log(obj.getClass().getSimpleName(), "拒绝访问");
        } catch (ClassCastException e) {
            Logger.log(obj.getClass().getSimpleName(), "转换异常");
        }
        return t;
    }

}
