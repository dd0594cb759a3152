package com.framework.common.utils;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * 日志工具, 经 android.util.Log 输出.
 * <p>
 * Two call forms are used by the code: the Log form {@code d(tag, message)} and the printf form
 * {@code debug(format, args...)}. When the first argument holds a '%' and the rest are given, it is
 * taken as a format and logged under the default tag; otherwise the first argument is the tag and
 * the rest are joined into the message. A single argument is a message under the default tag.
 */
public class Logger {
    /** 调试开关, AppConfig.initEnvironment sets it for the test flavor. Callers check it themselves. */
    public static boolean DEBUG = false;

    private static final String TAG = "Logger";
    /** Log drops the tail of longer lines, so bodies are printed in pieces of this size. */
    private static final int MAX_LINE = 4000;

    /**
     * 是否输出调试日志 (the DEBUG switch).
     */
    public static boolean isEnabled() {
        return DEBUG;
    }

    // ---------------------------------------------------------------- Log form

    public static void v(String tag, Object... args) {
        print(Log.VERBOSE, tag, args);
    }

    public static void d(String tag, Object... args) {
        print(Log.DEBUG, tag, args);
    }

    public static void i(String tag, Object... args) {
        print(Log.INFO, tag, args);
    }

    public static void w(String tag, Object... args) {
        print(Log.WARN, tag, args);
    }

    public static void e(String tag, Object... args) {
        print(Log.ERROR, tag, args);
    }

    /**
     * 严重错误 (a broken contract between classes).
     */
    public static void f(String format, Object... args) {
        print(Log.ASSERT, format, args);
    }

    // ---------------------------------------------------------------- printf form

    public static void verbose(String format, Object... args) {
        print(Log.VERBOSE, format, args);
    }

    public static void verbosef(String format, Object... args) {
        print(Log.VERBOSE, format, args);
    }

    public static void debug(String format, Object... args) {
        print(Log.DEBUG, format, args);
    }

    public static void debugf(String format, Object... args) {
        print(Log.DEBUG, format, args);
    }

    public static void debugFormat(String format, Object... args) {
        print(Log.DEBUG, format, args);
    }

    public static void log(String format, Object... args) {
        print(Log.DEBUG, format, args);
    }

    public static void logFormat(String format, Object... args) {
        print(Log.DEBUG, format, args);
    }

    public static void printf(String format, Object... args) {
        print(Log.DEBUG, format, args);
    }

    public static void info(String format, Object... args) {
        print(Log.INFO, format, args);
    }

    public static void warn(String format, Object... args) {
        print(Log.WARN, format, args);
    }

    public static void warning(String format, Object... args) {
        print(Log.WARN, format, args);
    }

    public static void error(String format, Object... args) {
        print(Log.ERROR, format, args);
    }

    public static void errorFormat(String format, Object... args) {
        print(Log.ERROR, format, args);
    }

    // ---------------------------------------------------------------- exceptions

    public static void error(Throwable t) {
        exception(t);
    }

    public static void exception(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void exception(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    public static void printException(Throwable t) {
        exception(t);
    }

    public static void logException(Throwable t) {
        exception(t);
    }

    public static void printStackTrace(Throwable t) {
        exception(t);
    }

    /**
     * 打印http响应内容, 过长时分段输出.
     *
     * @param tag         日志标签
     * @param body        响应内容
     * @param title       说明
     * @param contentType 响应类型
     */
    public static void logBody(String tag, String body, String title, String contentType) {
        Log.d(tag, title + " [" + contentType + "]");
        if (body == null) {
            Log.d(tag, "null");
            return;
        }
        for (int start = 0; start < body.length(); start += MAX_LINE) {
            Log.d(tag, body.substring(start, Math.min(body.length(), start + MAX_LINE)));
        }
    }

    private static void print(int priority, String first, Object... args) {
        if (args == null || args.length == 0) {
            Log.println(priority, TAG, String.valueOf(first));
            return;
        }
        // A trailing throwable is printed with its stack trace.
        Throwable t = args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
        if (first != null && first.indexOf('%') >= 0) {
            try {
                Log.println(priority, TAG, String.format(first, args));
                return;
            } catch (IllegalFormatException e) {
                // not a format: fall through and take it as the tag
            }
        }
        StringBuilder message = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (args[i] == t) {
                continue;
            }
            if (message.length() > 0) {
                message.append(' ');
            }
            message.append(args[i]);
        }
        if (t != null) {
            message.append('\n').append(Log.getStackTraceString(t));
        }
        Log.println(priority, String.valueOf(first), message.toString());
    }
}
