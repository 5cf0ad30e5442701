/*
 * Logs every message under ALYLog.
 */
package com.aly.analysis.utils;

import android.util.Log;

/**
 * Stand-in for the outside analytics SDK (not served by any registry): always logs, its callers check
 * the switches in ALYSDKConstant.
 */
public class LogUtils {
    private static final String TAG = "ALYLog";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
