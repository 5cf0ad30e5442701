/*
 * Each login method fills a new map with that login's own fields and hands it to send, which adds
 * the login type and player id and logs one "login" event. Nothing else is kept, so the methods
 * may be called in any order.
 */
package com.norbelor.internal.login;

import com.aly.analysis.sdk.api.ALYAnalysisApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one "login" event for each login, with its type, the player id and that login's fields.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void guestLogin(String playerId) {
        send("guest", playerId, new HashMap<String, String>());
    }

    public void facebookLogin(String playerId, String openId, String openToken) {
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("openId", openId);
        fields.put("openToken", openToken);
        send("facebook", playerId, fields);
    }

    /**
     * @param twitterJson twitterId, twitterUserName and twitterAuthToken as one JSON text
     */
    public void twitterLogin(String playerId, String twitterJson) {
        Map<String, String> fields = new HashMap<String, String>();
        // The three Twitter values stay one JSON string under one key, so a reader must parse that
        // value again.
        fields.put("twitter", twitterJson);
        send("twitter", playerId, fields);
    }

    public void portalLogin(String playerId, String portalId) {
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("portalId", portalId);
        send("portal", playerId, fields);
    }

    private void send(String loginType, String playerId, Map<String, String> fields) {
        // Because these go in last, they would replace a login field of the same name; the
        // caller's map is changed in place.
        fields.put("loginType", loginType);
        fields.put("playerId", playerId);
        ALYAnalysisApi.logEvent("login", fields);
    }
}
