/*
 * Writes Android log entries tagged with the calling class's simple name and prefixed with the
 * calling method and line, such as "onCreate#42 [msg]". Each public level method, with or without
 * a Throwable, checks DEBUG and forwards to one of two private log overloads. These read the
 * current stack to find the caller and pick the android.util.Log method for the level.
 */
package com.dortatix.library;

import android.util.Log;

/**
 * Log工具，类似android.util.Log
 * tag自动产生，为调用者的类名；消息格式: methodName#lineNumber [msg]
 */
public class LogUtils {
    /**
     * Compile-time switch checked by every public method; when false each call returns without
     * reading the stack or logging.
     */
    public static final boolean DEBUG = true;

    /**
     * Only the five levels passed by the wrappers are handled; any other value matches no case and
     * nothing is logged.
     */
    private static void log(int logLevel, String msg) {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // Index 4 relies on a fixed call depth: the frames of the stack query itself, this method
        // and the public wrapper come first, so reaching log by any other path would tag the wrong
        // frame.
        StackTraceElement callerTrace = trace[4];
        String className = callerTrace.getClassName();
        // Keeps the text after the last dot, so "a.b.Foo$Bar" becomes "Foo$Bar"; a name without a
        // dot stays whole because lastIndexOf gives -1 and the substring starts at 0.
        className = className.substring(className.lastIndexOf('.') + 1);
        String logMsg = callerTrace.getMethodName() + "#" + callerTrace.getLineNumber()
                + " [" + msg + "]";
        switch (logLevel) {
            case Log.VERBOSE:
                Log.v(className, logMsg);
                break;
            case Log.DEBUG:
                Log.d(className, logMsg);
                break;
            case Log.INFO:
                Log.i(className, logMsg);
                break;
            case Log.WARN:
                Log.w(className, logMsg);
                break;
            case Log.ERROR:
                Log.e(className, logMsg);
                break;
        }
    }

    private static void log(int logLevel, String msg, Throwable throwable) {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // Same depth as the two-argument overload, because the Throwable wrappers also call in
        // directly, so the caller is again at index 4.
        StackTraceElement callerTrace = trace[4];
        String className = callerTrace.getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        String logMsg = callerTrace.getMethodName() + "#" + callerTrace.getLineNumber()
                + " [" + msg + "]";
        switch (logLevel) {
            case Log.VERBOSE:
                Log.v(className, logMsg, throwable);
                break;
            case Log.DEBUG:
                Log.d(className, logMsg, throwable);
                break;
            case Log.INFO:
                Log.i(className, logMsg, throwable);
                break;
            case Log.WARN:
                Log.w(className, logMsg, throwable);
                break;
            case Log.ERROR:
                Log.e(className, logMsg, throwable);
                break;
        }
    }

    public static void d(String msg) {
        if (DEBUG) {
            log(Log.DEBUG, msg);
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            log(Log.INFO, msg);
        }
    }

    public static void w(String msg) {
        if (DEBUG) {
            log(Log.WARN, msg);
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            log(Log.ERROR, msg);
        }
    }

    public static void v(String msg) {
        if (DEBUG) {
            log(Log.VERBOSE, msg);
        }
    }

    public static void d(String msg, Throwable throwable) {
        if (DEBUG) {
            log(Log.DEBUG, msg, throwable);
        }
    }

    public static void i(String msg, Throwable throwable) {
        if (DEBUG) {
            log(Log.INFO, msg, throwable);
        }
    }

    public static void w(String msg, Throwable throwable) {
        if (DEBUG) {
            log(Log.WARN, msg, throwable);
        }
    }

    public static void e(String msg, Throwable throwable) {
        if (DEBUG) {
            log(Log.ERROR, msg, throwable);
        }
    }

    public static void v(String msg, Throwable throwable) {
        if (DEBUG) {
            log(Log.VERBOSE, msg, throwable);
        }
    }
}
