/*
 * Copies the fields declared by an object's runtime class into a map from field name to value,
 * logging each one; inherited fields are not included, and a null argument throws at getClass.
 */
package com.du.metastar.common.utils;

import logging.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ReflectUtils {

    /**
     * 转化成Map
     *
     */
    public static HashMap<String, Object> toFieldMap(Object o) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Class<?> clazz = o.getClass();
        // getDeclaredFields includes private and static fields. Each one is made accessible for
        // the read and then reset to its previous flag; an access failure is logged and that field
        // is skipped.
        for (Field field : clazz.getDeclaredFields()) {
            String name = field.getName();
            try {
                boolean f = field.isAccessible();
                field.setAccessible(true);
                Object obj = field.get(o);
                map.put(name, obj);
                Logger.log("传入的对象中包含一个如下的变量：" + name + " = " + obj);
                field.setAccessible(f);
            } catch (IllegalArgumentException e) {
                Logger.logException(e);
            } catch (IllegalAccessException e) {
                Logger.logException(e);
            }
        }
        return map;
    }
}
