/*
 * isApkPromotion compares the installing package, which prepare reads once and caches in static
 * fields, with Google Play's. process combines it with a SharedPreferences flag so that
 * "apk_install" is sent at most once while that flag lasts.
 */
package com.statistics.promotion;

import android.content.Context;
import android.content.SharedPreferences;

import com.aly.analysis.core.AnalysisCore;
import com.aly.analysis.sdk.api.ALYAnalysisApi;

/**
 * Reports, once per device, that the app was installed from outside Google Play (an APK promotion).
 */
public class PromotionHelper {
    private static final String GOOGLE_PLAY = "com.android.vending";
    private static final String REPORTED = "apk_install_reported";
    private static String installer;
    private static boolean prepared;

    /**
     * Reads and keeps the package that installed the app.
     */
    public static void prepare() {
        // Needs initSdk to have set the context first; before that getContext is null and this
        // throws a NullPointerException.
        Context context = AnalysisCore.getInstance().getContext();
        installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        prepared = true;
    }

    public static boolean isApkPromotion() {
        if (!prepared) {
            prepare();
        }
        // A null installer, which Android gives when none is recorded, counts as an APK promotion.
        return !GOOGLE_PLAY.equals(installer);
    }

    /**
     * Sends the "apk_install" event the first time it runs for an APK promotion, else does nothing.
     */
    public static synchronized void process() {
        if (!isApkPromotion()) {
            return;
        }
        Context context = AnalysisCore.getInstance().getContext();
        SharedPreferences prefs = context.getSharedPreferences("promotion", Context.MODE_PRIVATE);
        if (prefs.getBoolean(REPORTED, false)) {
            return;
        }
        // The flag is committed before the event is logged, and the method is synchronized, so
        // repeated or concurrent calls send at most one event.
        prefs.edit().putBoolean(REPORTED, true).commit();
        ALYAnalysisApi.logEvent("apk_install", context.getPackageName());
    }
}
