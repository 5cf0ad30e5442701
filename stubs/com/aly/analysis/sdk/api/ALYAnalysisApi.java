/*
 * All state is static and lasts for the process. Each initSdk replaces the game, channel and zone,
 * reuses the stored user id and starts a new "ALYAnalysis-init" thread. Events are logged even
 * before init; a common field whose value is null, such as userId before init, is left out,
 * because org.json's put removes a key given null.
 */
package com.aly.analysis.sdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.aly.analysis.core.AnalysisCore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the outside analytics SDK (not served by any registry). It keeps the SDK's state and
 * "sends" each event as one JSON line to android's Log under the tag "ALYAnalysis", with the common
 * fields. The user id is a random UUID kept in SharedPreferences, standing in for the server's answer.
 */
public class ALYAnalysisApi {
    public static final String TAG = "ALYAnalysis";

    private static String gameId;
    private static String channel;
    private static boolean defaultZone;
    private static String userId;
    private static String customerId;
    private static boolean privacyDisabled;
    private static final Map<String, String> extra = new HashMap<String, String>();
    private static final Map<String, Integer> counts = new HashMap<String, Integer>();
    private static final List<GetUerIdListener> userIdListeners = new ArrayList<GetUerIdListener>();

    public static synchronized void initSdk(Context context, String gameId, String channel, boolean defaultZone,
                               final SdkInitListener listener) {
        final Context app = context.getApplicationContext();
        AnalysisCore.getInstance().setContext(app);
        ALYAnalysisApi.gameId = gameId;
        ALYAnalysisApi.channel = channel;
        ALYAnalysisApi.defaultZone = defaultZone;
        SharedPreferences prefs = app.getSharedPreferences("aly_analysis", Context.MODE_PRIVATE);
        String id = prefs.getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", id).commit();
        }
        userId = id;
        for (GetUerIdListener l : new ArrayList<GetUerIdListener>(userIdListeners)) {
            l.onGetUserId(id);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.doBackgroundOnInting(listener.isApkPromotion() ? "1" : "0", app.getPackageName());
                listener.doSomethingAfterInit();
            }
        }, "ALYAnalysis-init").start();
    }

    public static void logEvent(String key) {
        send(key, null, null);
    }

    public static void logEvent(String key, String value) {
        send(key, "value", value);
    }

    public static void logEvent(String key, Map<String, String> valueMap) {
        send(key, "map", new JSONObject(valueMap));
    }

    public static void logEvent(String key, List<Map<String, String>> valueMapList) {
        JSONArray list = new JSONArray();
        for (Map<String, String> map : valueMapList) {
            list.put(new JSONObject(map));
        }
        send(key, "list", list);
    }

    public static synchronized void count(String key) {
        Integer count = counts.get(key);
        count = count == null ? 1 : count + 1;
        counts.put(key, count);
        send(key, "count", count);
    }

    private static synchronized void send(String key, String field, Object value) {
        try {
            JSONObject event = new JSONObject();
            event.put("key", key);
            if (field != null) {
                event.put(field, value);
            }
            event.put("gameId", gameId);
            event.put("channel", channel);
            event.put("defaultZone", defaultZone);
            event.put("userId", userId);
            event.put("customerId", customerId);
            if (!privacyDisabled) {
                event.put("openId", getOpenId());
            }
            event.put("extra", new JSONObject(extra));
            Log.i(TAG, event.toString());
        } catch (JSONException e) {
            Log.e(TAG, "event " + key + " not sent", e);
        }
    }

    public static String getUserId() {
        return userId;
    }

    public static String getProductId() {
        return gameId;
    }

    public static String getOpenId(Context context) {
        if (privacyDisabled || context == null) {
            return "";
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getOpenId() {
        return getOpenId(AnalysisCore.getInstance().getContext());
    }

    public static void disableAccessPrivacyInformation() {
        privacyDisabled = true;
    }

    public static void setCustomerId(String customerId) {
        ALYAnalysisApi.customerId = customerId;
    }

    public static String getCustomerId() {
        return customerId;
    }

    public static synchronized void setExtra(Map<String, String> extraMap) {
        extra.putAll(extraMap);
    }

    public static synchronized Map<String, String> getExtraMap() {
        return new HashMap<String, String>(extra);
    }

    public static synchronized void clearExtra() {
        extra.clear();
    }

    public static synchronized void registGetUserIdListener(GetUerIdListener listener) {
        userIdListeners.add(listener);
        if (userId != null) {
            listener.onGetUserId(userId);
        }
    }

    public static synchronized void unregistGetUserIdListener(GetUerIdListener listener) {
        userIdListeners.remove(listener);
    }
}
