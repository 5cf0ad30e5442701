/*
 * Asserts nothing. With logging routed to standard output, each event the bridge sends shows up as
 * a JSON line on the console, next to the printed getter results.
 */
package com.norbelor.example;

import android.app.Activity;
import android.provider.Settings;

import com.norbelor.unity.UPTraceProxy;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part: starts the Unity player activity and calls the bridge as Unity's C# would.
 * Run it with: mvn test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        // Routes every android Log call to standard output as it happens, which is how the event
        // lines become visible.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // the device's own id, which Robolectric's emulated device leaves unset
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        UPTraceProxy.initTrace("AnalyticsObject", "OnAnalytics", "1000", "google", 0);
        // Nothing waits for the init thread here, so an "apk_install" line, if any, may print
        // among these events.
        UPTraceProxy.logKey("level_start");
        UPTraceProxy.logString("level_end", "win");
        // The k and v pairs become one map, so this sends {item: sword, coins: 300}.
        UPTraceProxy.logMap("shop", "{\"array\":[{\"k\":\"item\",\"v\":\"sword\"},{\"k\":\"coins\",\"v\":\"300\"}]}");
        UPTraceProxy.countKey("launch");
        // The second call logs a count of 2.
        UPTraceProxy.countKey("launch");
        UPTraceProxy.setCustomerId("customer-7");
        System.out.println("getCustomerId: " + UPTraceProxy.getCustomerId());
        System.out.println("getUserId: " + UPTraceProxy.getUserId());
        System.out.println("getOpenId: " + UPTraceProxy.getOpenId());
        UPTraceProxy.twitterLogin("player-7", "4242", "unity_user", "token");
        UPTraceProxy.logPayment("order-1", "0.99", "USD");
    }
}
