/*
 * Callbacks run in order on initSdk's thread.
 */
package com.aly.analysis.sdk.api;

/**
 * Stand-in for the outside analytics SDK (not served by any registry): what initSdk calls back on its
 * background thread.
 */
public interface SdkInitListener {
    /**
     * @param typeStr "1" when isApkPromotion() said so, else "0"
     * @param pkgName the app's package name
     */
    void doBackgroundOnInting(String typeStr, String pkgName);

    boolean isApkPromotion();

    void doSomethingAfterInit();
}
