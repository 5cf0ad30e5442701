/*
 * Bridges a Unity game to the analytics, payment-reporting and login facades through static
 * methods that take plain strings, converting JSON or numeric text into the types those facades
 * expect. initTrace stores the target game object and function names, then resolves an Activity
 * through ensureActivity before starting analytics with it; getOpenId and getUserId repeat that
 * lookup when no Activity is held yet. Resolution first reads UnityPlayer's static Activity field
 * by reflection, then scans that Activity's class hierarchy for a UnityPlayer instance and its
 * UnitySendMessage method, and falls back to the running unpaused Activity. The player object and
 * method are kept in static fields for sendUnityMessage.
 */
package com.norbelor.unity;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.norbelor.account.HolaLogin;
import com.norbelor.pay.HolaPay;
import com.norbelor.sdk.HolaAnalysis;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UPTraceProxy extends UnityProxyBase {

    /**
     * Set in initTrace and passed as the first two arguments of UnitySendMessage.
     */
    private static String gameObjectName;
    private static String gameFunctionName;

    /**
     * Set together with sendMessageMethod in locateUnityPlayer, and only when a UnitySendMessage
     * method is found on the located instance; both stay null otherwise.
     */
    private static Object unityPlayer;
    private static Method sendMessageMethod;

    public UPTraceProxy() {
        super();
    }

    /**
     * The names are stored before the Activity lookup, so they are kept even when no Activity is
     * found and initialization is skipped; zone is passed through unchanged, with 0 selecting the
     * default zone.
     */
    public static void initTrace(String go, String function, String gameId, String channel, int zone) {
        logTrace(TAG, "iniSDK, sGameObjectName :" + go);
        logTrace(TAG, "iniSDK, sGameFunctionName :" + function);
        setGameObjectName(go);
        setGameFunctionName(function);
        ensureActivity();
        // With no Activity, HolaAnalysis is not initialized at all; only a log line records the
        // failure.
        if (getActivity() != null) {
            HolaAnalysis.initWithZone(getActivity(), gameId, channel, zone);
            Log.i(TAG, "---- unity iniAndroidSDK(" + gameId + "," + channel + "," + zone + ") Susscess-----");
        } else {
            Log.i(TAG, "---- unity iniAndroidSDK(" + gameId + "," + channel + "," + zone + ") Fail-----");
        }
    }

    /**
     * Expects text such as {"array":[{"k":"level","v":"3"},{"k":"","v":"x"}]}; the second pair is
     * dropped because its key is empty, so the event is logged with {level=3}. Empty input, a
     * missing or empty array, or malformed JSON logs nothing, and parse errors are printed and
     * swallowed. If every pair is skipped, an empty map is still logged.
     */
    public static void logMap(String eventId, String keyValueListStr) {
        if (!TextUtils.isEmpty(keyValueListStr)) {
            try {
                JSONObject jsonObject = new JSONObject(keyValueListStr);
                JSONArray array = jsonObject.optJSONArray("array");
                if (null != array && array.length() > 0) {
                    Map<String,String> map = new HashMap<String, String>();
                    for (int i = 0; i < array.length(); i++) {
                        // jsonObject is reused for each element because the outer object is no
                        // longer needed once the array is read.
                        jsonObject = array.getJSONObject(i);
                        String key = jsonObject.optString("k");
                        String value = jsonObject.optString("v");
                        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                            continue;
                        }
                        // A repeated key keeps the value of its last occurrence.
                        map.put(key, value);
                    }
                    HolaAnalysis.log(eventId, map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void logString(String eventId, String value) {
        HolaAnalysis.log(eventId, value);
    }

    public static void logKey(String key) {
        HolaAnalysis.log(key);
    }

    public static void countKey(String key) {
        HolaAnalysis.count(key);
    }

    /**
     * 不获取隐私信息
     */
    public static void disableAccessPrivacyInformation() {
        HolaAnalysis.disableAccessPrivacyInformation();
    }

    /**
     * 设置用户标示
     */
    public static void setCustomerId(String customerId) {
        HolaAnalysis.setCustomerId(customerId);
    }
    /**
     * 获取用户标示
     */
    public static String getCustomerId() {
        return HolaAnalysis.getCustomerId();
    }

    /**
     * Returns the empty string rather than null when no Activity can be resolved; only the
     * application context is handed on.
     */
    public static String getOpenId() {
        Activity activity = getActivity();
        if (null == activity) {
            ensureActivity();
            activity = getActivity();
            if (null == activity) {
                Log.i(TAG, "Fail to Call getOpenId(), because of the activity object is not got.");
                return "";
            }
        }

        return HolaAnalysis.getOpenId(activity.getApplicationContext());
    }

    /**
     * The Activity is not passed on here; resolving it is only a gate, and the empty string is
     * returned when it fails.
     */
    public static String getUserId() {
        if (null == getActivity()) {
            ensureActivity();
            if (null == getActivity()) {
                Log.i(TAG, "Fail to Call getUserId(), because of the activity object is not got.");
                return "";
            }
        }
        return HolaAnalysis.getUserId();
    }

    /**
     * HolaPay throws IllegalArgumentException when the analytics core has no context yet; it is
     * not caught here, so it reaches the Unity caller.
     */
    public static void logPaymentWithServer(String gameId, String transactionId, String amount, String currency) {
        HolaPay.logPaymentWithServer(gameId, transactionId, amount, currency);
    }

    public static void logPayment(String transactionId, String amount, String currency) {
        HolaPay.logPayment(transactionId, amount, currency);
    }

    public static void guestLogin(String playerId) {
        HolaLogin.guestLogin(playerId);
    }

    public static void facebookLogin(String playerId, String openId, String openToken) {
        HolaLogin.facebookLogin(playerId, openId, openToken);
    }

    /**
     * Unity passes the id as text; empty or unparsable text such as "12a" leaves twitterId at 0,
     * and the login is still sent with 0.
     */
    public static void twitterLogin(String playerId, String twitterIdStr, String twitterUserName, String twitterAuthToken) {
        long twitterId = 0;
        if (!TextUtils.isEmpty(twitterIdStr)) {
            try {
                twitterId = Long.parseLong(twitterIdStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        HolaLogin.twitterLogin(playerId, twitterId, twitterUserName, twitterAuthToken);
    }

    public static void portalLogin(String playerId, String portalId) {
        HolaLogin.portalLogin(playerId, portalId);
    }

    /**
     * Each stage runs only if the previous one left no Activity; an Activity already held is
     * reused without checking that it is still current.
     */
    private static void ensureActivity() {
        if (getActivity() == null) {
            locateUnityPlayer();
        }
        if (getActivity() == null) {
            setActivity(getCurrentActivity());
        }
    }

    /**
     * Any reflection failure, including the Unity classes being absent, is printed and swallowed,
     * keeping whatever state was set before it.
     */
    private static void locateUnityPlayer() {
        try {
            logTrace(TAG, "try to load UnityPlayer");
            Class<?> unityPlayerClz = Class.forName("com.unity3d.player.UnityPlayer");
            if (null != unityPlayerClz) {
                logTrace(TAG, "try to get currentActivity");
                // Read with a null receiver, so it is treated as a static field.
                Field activityField = unityPlayerClz.getDeclaredField("currentActivity");
                activityField.setAccessible(true);
                Object activityObj = activityField.get(null);
                if (activityObj != null && activityObj instanceof Activity) {
                    logTrace(TAG, "find the currentActivity");
                    setActivity((Activity) activityObj);
                } else {
                    // Fallback takes the first declared field whose type is exactly
                    // android.app.Activity, also read statically.
                    logTrace(TAG, "will find the currentActivity in all fields.");
                    Field[] fields = unityPlayerClz.getDeclaredFields();
                    if (fields != null) {
                        for (Field f : fields) {
                            String clzType = f.getType().getName();
                            logTrace(TAG, clzType);
                            if (clzType.equals("android.app.Activity")) {
                                f.setAccessible(true);
                                setActivity((Activity) f.get(null));
                                logTrace(TAG, "has found the currentActivity");
                                break;
                            }
                        }
                    }
                }

                // Read back from the shared reference, so this may be an Activity set by an
                // earlier call, since setActivity ignores null.
                Activity activity = getActivity();

                if (null != activity) {
                    logTrace(TAG, "will find the avail unityplayer object.");
                    Class<?> clz = activity.getClass();
                    Object unityPlayerInstance = null;
                    // Walks from the Activity's runtime class up through its superclasses; break
                    // leaves only the inner loop, so a matching field in a superclass replaces one
                    // found in a subclass.
                    while (clz != null) {
                        try {
                            Field[] fields = clz.getDeclaredFields();
                            if (fields != null) {
                                for (Field f : fields) {
                                    String clzType = f.getType().getName();
                                    if ("com.unity3d.player.UnityPlayer".equals(clzType)) {
                                        f.setAccessible(true);
                                        unityPlayerInstance = f.get(activity);
                                        logTrace(TAG, "has found the unityplayer object: " + unityPlayerInstance);
                                        break;
                                    }
                                }
                            }
                        } catch (Throwable throwable) {
                            // An error reading one class's fields is printed and the walk
                            // continues with its superclass.
                            throwable.printStackTrace();
                        }
                        clz = clz.getSuperclass();
                    }
                    if (unityPlayerInstance != null) {
                        logTrace(TAG, "try to find the unityplayer UnitySendMessage method");
                        // Only methods declared directly on the instance's runtime class are
                        // searched, matched by name alone, and the first match is stored.
                        Method[] methods = unityPlayerInstance.getClass().getDeclaredMethods();
                        if (methods != null) {
                            for (Method m : methods) {
                                String methodName = m.getName();
                                if (methodName.equals("UnitySendMessage")) {
                                    m.setAccessible(true);
                                    setSendMessageMethod(m);
                                    setUnityPlayer(unityPlayerInstance);
                                    logTrace(TAG, "has found the unityplayer UnitySendMessage method:" + getSendMessageMethod());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private static void setGameObjectName(String name) {
        UPTraceProxy.gameObjectName = name;
    }

    private static String getGameObjectName() {
        return UPTraceProxy.gameObjectName;
    }

    private static void setGameFunctionName(String name) {
        UPTraceProxy.gameFunctionName = name;
    }

    private static void setUnityPlayer(Object unityPlayer) {
        UPTraceProxy.unityPlayer = unityPlayer;
    }

    private static Object getUnityPlayer() {
        return UPTraceProxy.unityPlayer;
    }

    private static void setSendMessageMethod(Method sendMessageMethod) {
        UPTraceProxy.sendMessageMethod = sendMessageMethod;
    }

    private static Method getSendMessageMethod() {
        return UPTraceProxy.sendMessageMethod;
    }

    /**
     * Wraps the arguments as {"function":..., "message":..., "cpadsid":...} and delivers that JSON
     * to the stored game object and function; it does nothing when no UnitySendMessage method was
     * found, and invocation errors are printed and swallowed.
     */
    private void sendUnityMessage(String method, String msg, String cpadsId) {
        Method sendMessageMethod = getSendMessageMethod();
        if (sendMessageMethod != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("function", method);
                jsonObject.put("message", msg);
                jsonObject.put("cpadsid", cpadsId);
                String json = jsonObject.toString();
                sendMessageMethod.invoke(getUnityPlayer(), gameObjectName, gameFunctionName, json);
                logTrace(TAG, "invokeUnitySendMessage :" + json);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
