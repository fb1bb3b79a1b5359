/*
 * Wraps android.util.Log so that, while NetSDK's debug flag is set, each message is prefixed with
 * the caller's method, file and line, and nothing is logged when the flag is off. isDebug captures
 * the caller from a fresh stack trace into static fields, and createLog reads those fields right
 * after, so the two steps must stay in that order within one call. These fields are shared by
 * every thread. Single-argument methods log under the fixed tag, and two-argument ones log under
 * the tag passed in.
 */
package com.calratra.network.utils;

import android.util.Log;

import com.calratra.network.api.NetSDK;

public class LogUtils {
    private final static String TAG = "calratra";
    static int lineNumber;
    static String methodName;
    static String className;
    static String content;


    private LogUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Produces method(file:line)message, for example onCreate(MainActivity.java:42)started, and
     * then turns any backslash-u escapes in it into real characters.
     */
    private static String createLog(String log) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(methodName);
        buffer.append("(");
        buffer.append(content);
        buffer.append(":");
        buffer.append(lineNumber);
        buffer.append(")");
        buffer.append(log);
        return unicodeToUTF_8(buffer.toString());
    }

    private static void getMethodNames(StackTraceElement[] sElements) {
        // 0 is isDebug and 1 the logging method, so 2 is the caller.
        content = sElements[2].getFileName();
        // className is always the fixed tag. The two-argument logging methods shadow it with their
        // own parameter.
        className = TAG;
        methodName = sElements[2].getMethodName();
        lineNumber = sElements[2].getLineNumber();
    }

    private static boolean isDebug() {
        boolean isDebug = NetSDK.isDebugFlag();
        if (isDebug) {
            getMethodNames(new Throwable().getStackTrace());
        }
        return isDebug;
    }

    public static void i(String message) {
        if (isDebug())
            Log.i(className, createLog(message));
    }

    public static void d(String message) {
        if (isDebug())
            Log.d(className, createLog(message));
    }

    public static void e(String message) {
        if (isDebug())
            Log.e(className, createLog(message));
    }

    public static void v(String message) {
        if (isDebug())
            Log.v(className, createLog(message));
    }


    public static void i(String className, String message) {
        if (isDebug())
            Log.i(className, createLog(message));
    }

    public static void d(String className, String message) {
        if (isDebug())
            Log.d(className, createLog(message));
    }

    public static void e(String className, String message) {
        if (isDebug())
            Log.e(className, createLog(message));
    }

    public static void v(String className, String message) {
        if (isDebug())
            Log.v(className, createLog(message));
    }


    public static String unicodeToUTF_8(String input) {
        if (input == null)
            return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < input.length(); ) {
            char mChar = input.charAt(i);
            // The check i + 5 < length makes sure all six characters of an escape exist, so a
            // backslash-u too near the end is copied as plain text.
            if (i + 5 < input.length() && mChar == '\\' && input.charAt(i + 1) == 'u') {
                String str = input.substring(i + 2, i + 6);
                try {
                    sb.append((char) Integer.parseInt(str, 16));
                } catch (NumberFormatException e) {
                    // Not an escape: the six characters stay as they are.
                    sb.append(input, i, i + 6);
                }
                i = i + 6;
            } else {
                sb.append(input.charAt(i));
                i++;
            }
        }
        return sb.toString();
    }
}
