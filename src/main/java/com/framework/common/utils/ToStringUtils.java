/*
 * Builds readable strings from objects by reflection. Both public methods feed appendFields, which
 * walks one class's declared fields, skips static and synthetic ones, and returns whether nothing
 * has been written yet. toString passes that flag from class to class so the ", " separators stay
 * right across the hierarchy.
 */
package com.framework.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 对象转字符串 by reflection, for toString of beans.
 */
public class ToStringUtils {

    /**
     * All instance fields, the class's own and its superclasses': {@code Name{a=1, b=x}}.
     */
    public static String toString(Object object) {
        if (object == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(object.getClass().getSimpleName()).append('{');
        boolean first = true;
        // Walks from the runtime class up to, but not including, Object. For B extends A, B's
        // fields come before A's: B{b=2, a=1}.
        for (Class<?> cls = object.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            first = appendFields(sb, object, cls, first);
        }
        return sb.append('}').toString();
    }

    /**
     * Only the instance fields declared by the object's own class: {@code [a=1, b=x]}.
     */
    public static String toStringByReflection(Object object) {
        if (object == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        appendFields(sb, object, object.getClass(), true);
        return sb.append(']').toString();
    }

    private static boolean appendFields(StringBuilder sb, Object object, Class<?> cls, boolean first) {
        for (Field field : cls.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(field.getName()).append('=');
            try {
                // Needed to read private fields. If access or the read fails, the value is printed
                // as '?'.
                field.setAccessible(true);
                sb.append(field.get(object));
            } catch (Exception e) {
                sb.append('?');
            }
        }
        // The flag is returned unchanged when cls declares no instance fields.
        return first;
    }
}
