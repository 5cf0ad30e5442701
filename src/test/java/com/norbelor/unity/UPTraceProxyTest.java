/*
 * Tests the Unity bridge UPTraceProxy. Init goes through the Unity activity or through a plain
 * one, then logging, counts, identities, logins and payments are checked as they reach the SDK,
 * along with how logMap turns its JSON into an event. Results are read from the logged events and
 * log lines.
 */
package com.norbelor.unity;

import static com.norbelor.Events.awaitInit;
import static com.norbelor.Events.fields;
import static com.norbelor.Events.last;
import static com.norbelor.Events.lastMap;
import static com.norbelor.Events.logged;
import static com.norbelor.Events.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityThread;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UPTraceProxyTest {

    /** Forgets the activity that an earlier test left in the proxy and in the player stand-in. */
    @Before
    public void forgetActivity() {
        // The field name must match UnityProxyBase's static field, or this reflection call throws.
        ReflectionHelpers.setStaticField(UnityProxyBase.class, "activityRef", null);
        UnityPlayer.currentActivity = null;
    }

    @Test
    public void unityCallsReachTheSdkThroughTheUnityActivity() throws Exception {
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        UPTraceProxy.initTrace("GameObject", "OnEvent", "g1", "ch", 0);
        awaitInit();
        // The text is matched exactly as the proxy writes it, with its game id, channel and zone.
        assertTrue(logged(UnityProxyBase.TAG, "iniAndroidSDK(g1,ch,0) Susscess"));
        // This line is written under LogUtils's ALYLog tag.
        assertTrue(logged("ALYLog", "has found the unityplayer UnitySendMessage method"));

        UPTraceProxy.logKey("k1");
        UPTraceProxy.logString("k2", "v");
        UPTraceProxy.countKey("k3");
        UPTraceProxy.countKey("k3");
        UPTraceProxy.setCustomerId("customer");
        // Game id and channel come from initTrace; zone 0 gives defaultZone true.
        assertEquals("g1 ch true", fields(last("k1"), "gameId", "channel", "defaultZone"));
        assertEquals("v", last("k2").getString("value"));
        assertEquals(2, last("k3").getInt("count"));
        assertEquals("customer", UPTraceProxy.getCustomerId());
        // The user id read through the bridge is the one the events carry.
        assertEquals(last("k1").getString("userId"), UPTraceProxy.getUserId());
        assertEquals("android-1", UPTraceProxy.getOpenId());

        UPTraceProxy.guestLogin("p1");
        assertEquals("guest p1", fields(lastMap("login"), "loginType", "playerId"));
        UPTraceProxy.facebookLogin("p2", "fb-open", "fb-token");
        assertEquals("facebook fb-open fb-token", fields(lastMap("login"), "loginType", "openId", "openToken"));
        UPTraceProxy.twitterLogin("p3", "12", "name", "token");
        // The twitterId string is sent as a number in the nested JSON.
        assertEquals(12, new JSONObject(lastMap("login").getString("twitter")).getLong("twitterId"));
        UPTraceProxy.twitterLogin("p3", "not a number", "name", "token");
        // An id that is not a number becomes 0 instead of failing the login.
        assertEquals(0, new JSONObject(lastMap("login").getString("twitter")).getLong("twitterId"));
        UPTraceProxy.portalLogin("p4", "portal-1");
        assertEquals("portal portal-1", fields(lastMap("login"), "loginType", "portalId"));

        UPTraceProxy.logPayment("o1", "0.99", "USD");
        UPTraceProxy.logPaymentWithServer("g1", "o2", "1.99", "EUR");
        // Payments keep call order; server is false for logPayment and true for
        // logPaymentWithServer.
        assertEquals("o1 false", fields(sent("payment").get(0).getJSONObject("map"), "orderId", "server"));
        assertEquals("o2 true", fields(sent("payment").get(1).getJSONObject("map"), "orderId", "server"));
    }

    @Test
    public void withoutUnityTheUnpausedActivityIsUsedAndInitFailsWhenAllArePaused() throws Exception {
        // No Unity player here, so getCurrentActivity has to choose among the activities that are
        // not paused.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        setPaused(true);
        assertNull(UnityProxyBase.getCurrentActivity());
        UPTraceProxy.initTrace("GameObject", "OnEvent", "g1", "ch", 0);
        // Init then fails, with the failure logged and nothing thrown.
        assertTrue(logged(UnityProxyBase.TAG, "iniAndroidSDK(g1,ch,0) Fail"));
        // Here both identities read as empty strings.
        assertEquals("", UPTraceProxy.getOpenId());
        assertEquals("", UPTraceProxy.getUserId());

        setPaused(false);
        assertSame(activity, UnityProxyBase.getCurrentActivity());
        UPTraceProxy.initTrace("GameObject", "OnEvent", "g1", "ch", 0);
        awaitInit();
        assertTrue(logged(UnityProxyBase.TAG, "iniAndroidSDK(g1,ch,0) Susscess"));
    }

    @Test
    public void logMapSendsOnlyWholePairsWithTheLastValueOfAKey() throws Exception {
        UPTraceProxy.logMap("m", "{\"array\":[{\"k\":\"a\",\"v\":\"1\"},{\"k\":\"b\",\"v\":\"2\"},"
                + "{\"k\":\"a\",\"v\":\"3\"},{\"k\":\"\",\"v\":\"4\"},{\"k\":\"c\"}]}");
        JSONObject map = lastMap("m");
        // The pairs a=1, b=2, a=3, an empty key with 4, and c without v leave {a: 3, b: 2}. The
        // later a wins and the two incomplete pairs are dropped, giving "3 2" and a length of 2.
        assertEquals("3 2 2", fields(map, "a", "b") + " " + map.length());

        UPTraceProxy.logMap("n", "{\"array\":[]}");
        UPTraceProxy.logMap("n", "{}");
        UPTraceProxy.logMap("n", "");
        UPTraceProxy.logMap("n", "{array");
        // An empty array, no array, empty text and bad JSON each send nothing and throw nothing.
        assertTrue(sent("n").isEmpty());
    }

    /** Robolectric leaves ActivityThread's paused flags alone: set them as the framework does. */
    private static void setPaused(boolean paused) {
        // mActivities holds one record per live activity, so all of them are set at once; the
        // field names follow the framework's ActivityThread.
        Map<?, ?> records = ReflectionHelpers.getField(ActivityThread.currentActivityThread(), "mActivities");
        for (Object record : records.values()) {
            ReflectionHelpers.setField(record, "paused", paused);
        }
    }
}
