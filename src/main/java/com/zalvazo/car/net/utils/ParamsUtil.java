/*
 * Converts a request object into a string map by reflection. It walks the object's class and each
 * superclass up to, but not including, Object, so inherited fields are sent as well.
 */
package com.zalvazo.car.net.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数工具
 */
public class ParamsUtil {

    /**
     * 把参数对象的字段转成表单参数：字段名为键，值的字符串为值；静态字段和值为 null 的字段不放入。
     * 返回的 Map 可以继续 put。
     */
    public static Map<String, String> createFromObject(Object param) {
        Map<String, String> map = new HashMap<String, String>();
        for (Class<?> cls = param.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(param);
                    // Subclass fields are visited before superclass fields, so for a repeated
                    // field name the first non-null value found going upward is kept. A null
                    // subclass field lets a non-null superclass field of the same name through.
                    if (value != null && !map.containsKey(field.getName())) {
                        map.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    // The checked exception is rethrown unchecked, so callers need no try block.
                    throw new RuntimeException(e);
                }
            }
        }
        return map;
    }
}
