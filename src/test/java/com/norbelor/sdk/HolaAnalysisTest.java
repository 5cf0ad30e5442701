/*
 * Checks HolaAnalysis against the SDK state its calls leave behind, reading results back from the
 * logged events. It covers what init sets, the one-time APK install report, the event shapes,
 * counts, extra parameters, and the identities and user id listeners.
 */
package com.norbelor.sdk;

import static com.norbelor.Events.awaitInit;
import static com.norbelor.Events.last;
import static com.norbelor.Events.lastMap;
import static com.norbelor.Events.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.aly.analysis.sdk.api.ALYSDKConstant;
import com.aly.analysis.sdk.api.GetUerIdListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HolaAnalysisTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void initSetsGameChannelAndZoneAndForcesLogFlagsOff() throws Exception {
        // Both switches start on, so the check after init shows that init turned them off.
        ALYSDKConstant.sLogEnabled = true;
        ALYSDKConstant.sDebugLog = true;
        HolaAnalysis.init(app, "g1", "gp");
        awaitInit();
        assertFalse(ALYSDKConstant.sLogEnabled || ALYSDKConstant.sDebugLog);
        HolaAnalysis.log("start");
        JSONObject event = last("start");
        assertEquals("g1", event.getString("gameId"));
        assertEquals("gp", event.getString("channel"));
        // Plain init gives defaultZone true.
        assertTrue(event.getBoolean("defaultZone"));

        // A later init replaces the first one; zone 7 makes defaultZone false.
        HolaAnalysis.initWithZone(app, "g1", "gp", 7);
        awaitInit();
        HolaAnalysis.log("start");
        assertFalse(last("start").getBoolean("defaultZone"));
    }

    @Test
    public void apkInstallIsReportedOnceAndNeverForGooglePlay() throws Exception {
        // The Google Play installer means no APK promotion, so no "apk_install" event is sent.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        HolaAnalysis.init(app, "g1", "gp");
        awaitInit();
        assertTrue(sent("apk_install").isEmpty());

        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.example.store");
        HolaAnalysis.init(app, "g1", "gp");
        awaitInit();
        HolaAnalysis.init(app, "g1", "gp");
        awaitInit();
        // Two inits with another store as the installer still send only one event, because the
        // first sets the SharedPreferences flag.
        assertEquals(1, sent("apk_install").size());
    }

    @Test
    public void logSendsKeyValueMapAndList() throws Exception {
        HolaAnalysis.log(app, "k1");
        HolaAnalysis.log("k2", "v");
        HolaAnalysis.log("k3", Collections.singletonMap("a", "1"));
        HolaAnalysis.log("k4", Collections.singletonList(Collections.singletonMap("b", "2")));
        // A key alone carries no value field.
        assertFalse(last("k1").has("value"));
        assertEquals("v", last("k2").getString("value"));
        assertEquals("1", lastMap("k3").getString("a"));
        // The list of maps is sent as a JSON array named list.
        assertEquals("2", last("k4").getJSONArray("list").getJSONObject(0).getString("b"));
    }

    @Test
    public void countSendsTheRunningCount() throws Exception {
        HolaAnalysis.count("c");
        HolaAnalysis.count(app, "c");
        // Counts add up per key across both overloads: 1, then 2.
        assertEquals(2, last("c").getInt("count"));
    }

    @Test
    public void commonParametersGoWithEveryEventUntilCleared() throws Exception {
        HolaAnalysis.setExtra(Collections.singletonMap("level", "1"));
        // setExtra merges, so the second "level" replaces the first.
        HolaAnalysis.setExtra(app, Collections.singletonMap("level", "2"));
        HolaAnalysis.setCustomerId("customer");
        HolaAnalysis.log("e");
        // The extras go with every event as an "extra" object.
        assertEquals("2", last("e").getJSONObject("extra").getString("level"));
        assertEquals("customer", last("e").getString("customerId"));
        assertEquals("customer", HolaAnalysis.getCustomerId());
        assertEquals(Collections.singletonMap("level", "2"), HolaAnalysis.getExtraMap());

        HolaAnalysis.clearExtra();
        assertTrue(HolaAnalysis.getExtraMap().isEmpty());
    }

    @Test
    public void identitiesAreKeptAndTheUserIdReachesListeners() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        List<String> heard = new ArrayList<>();
        GetUerIdListener listener = heard::add;
        HolaAnalysis.registGetUserIdListener(listener);
        // Registering when a user id is already known, as after an earlier init in this process,
        // tells the listener at once. That call is cleared so only init's call is counted.
        heard.clear();
        HolaAnalysis.init(app, "g9", "gp");
        awaitInit();
        // Init tells each registered listener the user id once.
        assertEquals(Collections.singletonList(HolaAnalysis.getUserId()), heard);
        HolaAnalysis.log("e");
        assertEquals(HolaAnalysis.getUserId(), last("e").getString("userId"));
        // openId is the device's ANDROID_ID, set above.
        assertEquals("android-1", last("e").getString("openId"));
        assertEquals("android-1", HolaAnalysis.getOpenId(app));
        assertEquals("android-1", HolaAnalysis.getOpenId());
        // The product id is the game id given to init.
        assertEquals("g9", HolaAnalysis.getProductId());

        HolaAnalysis.unregistGetUserIdListener(listener);
        HolaAnalysis.init(app, "g9", "gp");
        awaitInit();
        // Once unregistered, the listener hears nothing from a further init.
        assertEquals(1, heard.size());
    }
}
