/*
 * Static logging helpers that write to the Android log under one fixed tag. Each method logs only
 * if the static isDebug flag is set or Log.isLoggable allows its level. The varargs overloads join
 * their arguments with no separator.
 */
package org.onepf.oms.a;

import android.text.TextUtils;
import android.util.Log;

public final class b {
    private static String tag = "OpenIAB";
    /**
     * When true, every method logs whatever level Log.isLoggable reports.
     */
    private static boolean isDebug;

    public static void a(String msg) {
        if (isDebug || Log.isLoggable(tag, Log.INFO)) Log.i(tag, msg);
    }

    public static void a(String msg, Throwable ex) {
        if (isDebug || Log.isLoggable(tag, Log.ERROR)) Log.e(tag, msg, ex);
    }

    public static void a(Throwable tr, Object... args) {
        // Arguments are joined with an empty separator, so ("id=", 5) logs "id=5".
        if (isDebug || Log.isLoggable(tag, Log.ERROR)) Log.e(tag, TextUtils.join("", args), tr);
    }

    public static void a(boolean enabled) {
        // The flag is static, so it affects every later call in the process.
        isDebug = enabled;
    }

    public static void a(Object... args) {
        if (isDebug || Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, TextUtils.join("", args));
        }
    }

    public static void b(String msg) {
        if (isDebug || Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, msg);
        }
    }

    public static void b(String msg, Throwable ex) {
        if (isDebug || Log.isLoggable(tag, Log.WARN)) Log.w(tag, msg, ex);
    }

    public static void b(Object... args) {
        if (isDebug || Log.isLoggable(tag, Log.INFO)) Log.i(tag, TextUtils.join("", args));
    }

    public static void c(String msg) {
        if (isDebug || Log.isLoggable(tag, Log.ERROR)) Log.e(tag, msg);
    }

    @Deprecated
    public static void c(Object... args) {
        // Passes the array on as the varargs, so this logs at debug level.
        a(args);
    }

    public static void d(String msg) {
        if (isDebug || Log.isLoggable(tag, Log.WARN)) Log.w(tag, msg);
    }

    public static void d(Object... args) {
        if (isDebug || Log.isLoggable(tag, Log.ERROR)) Log.e(tag, TextUtils.join("", args));
    }

    public static void e(Object... args) {
        if (isDebug || Log.isLoggable(tag, Log.WARN)) Log.w(tag, TextUtils.join("", args));
    }
}
