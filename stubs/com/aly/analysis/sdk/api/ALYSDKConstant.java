/*
 * Two public log switches.
 */
package com.aly.analysis.sdk.api;

/**
 * Stand-in for the outside analytics SDK (not served by any registry): its two log switches.
 */
public class ALYSDKConstant {
    public static boolean sLogEnabled = false;
    public static boolean sDebugLog = false;
}
