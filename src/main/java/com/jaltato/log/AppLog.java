package com.jaltato.log;

import android.util.Log;

import java.util.Arrays;

/**
 * The app's log front. Everything goes to logcat under one tag, and only while logging is enabled
 * (the application turns it on for the test flavor only).
 */
public class AppLog {
    private static final String TAG = "AppLog";
    private static volatile boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void verbose(String msg, Object... args) {
        print(Log.VERBOSE, msg, args);
    }

    public static void debug(String msg, Object... args) {
        print(Log.DEBUG, msg, args);
    }

    public static void info(String msg, Object... args) {
        print(Log.INFO, msg, args);
    }

    public static void warn(String msg, Object... args) {
        print(Log.WARN, msg, args);
    }

    public static void error(String msg, Object... args) {
        print(Log.ERROR, msg, args);
    }

    /**
     * Same as info.
     */
    public static void i(String msg, Object... args) {
        print(Log.INFO, msg, args);
    }

    /**
     * Same as debug.
     */
    public static void d(String msg, Object... args) {
        print(Log.DEBUG, msg, args);
    }

    public static void log(String msg, Object... args) {
        print(Log.DEBUG, msg, args);
    }

    public static void logFormat(String format, Object... args) {
        print(Log.DEBUG, format, args);
    }

    public static void json(String json) {
        print(Log.DEBUG, json);
    }

    /**
     * Logs the exception with its stack trace.
     */
    public static void e(Throwable throwable) {
        if (enabled && throwable != null) {
            Log.e(TAG, throwable.getMessage(), throwable);
        }
    }

    public static void error(Throwable throwable) {
        e(throwable);
    }

    /**
     * Logs the given name with the place it was called from.
     */
    public static void trace(String name) {
        if (enabled) {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            String where = stack.length > 1 ? stack[1].toString() : "";
            Log.v(TAG, name + " at " + where);
        }
    }

    private static void print(int priority, String msg, Object... args) {
        if (!enabled) {
            return;
        }
        Log.println(priority, TAG, format(msg, args));
    }

    /**
     * Formats msg with args when it holds format specifiers; otherwise (a tag followed by a
     * message, say) the args are appended one after another.
     */
    private static String format(String msg, Object... args) {
        if (msg == null) {
            msg = "null";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        if (msg.indexOf('%') >= 0) {
            try {
                return String.format(msg, args);
            } catch (RuntimeException e) {
                return msg + " " + Arrays.toString(args);
            }
        }
        StringBuilder sb = new StringBuilder(msg);
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        return sb.toString();
    }
}
