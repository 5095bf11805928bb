package org.onepf.oms.a;

import android.text.TextUtils;
import android.util.Log;

public final class b {
    private static String a = "OpenIAB";
    /**
     * When true, every method below logs whatever Log.isLoggable reports for the tag. It is set
     * through a(boolean).
     */
    private static boolean b;

    public static void a(String args) {
        if (b || Log.isLoggable(a, Log.INFO)) Log.i(a, args);
    }

    public static void a(String msg, Throwable ex) {
        if (b || Log.isLoggable(a, Log.ERROR)) Log.e(a, msg, ex);
    }

    /**
     * Arguments are joined with no separator, so ("id=", 3) logs "id=3".
     */
    public static void a(Throwable tr, Object... args) {
        if (b || Log.isLoggable(a, Log.ERROR)) Log.e(a, TextUtils.join("", args), tr);
    }

    public static void a(boolean d) {
        b = d;
    }

    public static void a(Object... args) {
        if (b || Log.isLoggable(a, Log.DEBUG)) {
            Log.d(a, TextUtils.join("", args));
        }
    }

    public static void b(String args) {
        if (b || Log.isLoggable(a, Log.DEBUG)) {
            Log.d(a, args);
        }
    }

    public static void b(String msg, Throwable ex) {
        if (b || Log.isLoggable(a, Log.WARN)) Log.w(a, msg, ex);
    }

    public static void b(Object... args) {
        if (b || Log.isLoggable(a, Log.INFO)) Log.i(a, TextUtils.join("", args));
    }

    public static void c(String args) {
        if (b || Log.isLoggable(a, Log.ERROR)) Log.e(a, args);
    }

    /**
     * Forwards to a(Object...), which logs at debug level.
     */
    @Deprecated
    public static void c(Object... args) {
        a(args);
    }

    public static void d(String args) {
        if (b || Log.isLoggable(a, Log.WARN)) Log.w(a, args);
    }

    public static void d(Object... args) {
        if (b || Log.isLoggable(a, Log.ERROR)) Log.e(a, TextUtils.join("", args));
    }

    public static void e(Object... args) {
        if (b || Log.isLoggable(a, Log.WARN)) Log.w(a, TextUtils.join("", args));
    }
}
