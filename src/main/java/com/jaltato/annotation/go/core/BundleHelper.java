/*
 * Keeps one process-wide helper that maps a field's boxed type name to the matching typed Bundle
 * put call and, on read, returns the stored value or a zero default. put and get must use the same
 * key; the type string only picks which put is used and which default an absent key yields.
 */
package com.jaltato.annotation.go.core;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Writes and reads builder values in a Bundle by the Java type name of the field. A value never
 * written reads back as the default of a primitive type (0, false) or as null.
 */
public class BundleHelper {
    private static final BundleHelper INSTANCE = new BundleHelper();

    private BundleHelper() {
    }

    public static BundleHelper getInstance() {
        return INSTANCE;
    }

    public void put(Bundle bundle, String type, String key, Object value) {
        if (bundle == null) {
            return;
        }
        // A null value deletes the key, so a later get falls back to the type's default instead of
        // an old value.
        if (value == null) {
            bundle.remove(key);
            return;
        }
        // Only boxed class names match a case; any other name, including a primitive name such as
        // "int", goes to the fallback. The value must be an instance of the named class or the
        // cast throws ClassCastException.
        switch (type) {
            case "java.lang.Integer":
                bundle.putInt(key, (Integer) value);
                break;
            case "java.lang.Long":
                bundle.putLong(key, (Long) value);
                break;
            case "java.lang.Float":
                bundle.putFloat(key, (Float) value);
                break;
            case "java.lang.Double":
                bundle.putDouble(key, (Double) value);
                break;
            case "java.lang.Boolean":
                bundle.putBoolean(key, (Boolean) value);
                break;
            case "java.lang.Byte":
                bundle.putByte(key, (Byte) value);
                break;
            case "java.lang.Short":
                bundle.putShort(key, (Short) value);
                break;
            case "java.lang.Character":
                bundle.putChar(key, (Character) value);
                break;
            case "java.lang.String":
                bundle.putString(key, (String) value);
                break;
            default:
                if (value instanceof Parcelable) {
                    bundle.putParcelable(key, (Parcelable) value);
                } else if (value instanceof Serializable) {
                    bundle.putSerializable(key, (Serializable) value);
                } else {
                    // Neither Parcelable nor Serializable: only its text is kept, so get later
                    // returns a String, not the original object.
                    bundle.putString(key, String.valueOf(value));
                }
                break;
        }
    }

    public Object get(Bundle bundle, String type, String key) {
        // A present key is returned as stored whatever type is passed; e.g. after put(b,
        // "java.lang.Long", "id", 5L), get(b, "java.lang.Long", "id") gives 5L, and before it 0L.
        if (bundle != null && bundle.containsKey(key)) {
            return bundle.get(key);
        }
        switch (type) {
            case "java.lang.Integer":
                return 0;
            case "java.lang.Long":
                return 0L;
            case "java.lang.Float":
                return 0f;
            case "java.lang.Double":
                return 0d;
            case "java.lang.Boolean":
                return false;
            case "java.lang.Byte":
                return (byte) 0;
            case "java.lang.Short":
                return (short) 0;
            case "java.lang.Character":
                return '\0';
            default:
                return null;
        }
    }
}
