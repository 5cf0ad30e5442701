/*
 * Makes each of HolaLogin's four logins, with no init, and checks the newest "login" event's map
 * right after each one, so every assertion sees only the login just made.
 */
package com.norbelor.account;

import static com.norbelor.Events.fields;
import static com.norbelor.Events.lastMap;
import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HolaLoginTest {

    @Test
    public void eachLoginSendsItsTypePlayerAndFields() throws Exception {
        HolaLogin.guestLogin("p1");
        assertEquals("guest p1", fields(lastMap("login"), "loginType", "playerId"));
        HolaLogin.facebookLogin("p2", "fb-open", "fb-token");
        assertEquals("facebook p2 fb-open fb-token", fields(lastMap("login"), "loginType", "playerId", "openId", "openToken"));
        HolaLogin.twitterLogin("p3", 12L, "name", "token");
        assertEquals("twitter p3", fields(lastMap("login"), "loginType", "playerId"));
        // The Twitter details arrive as JSON text inside the map, so they are parsed a second
        // time; the long 12 reads back as "12" through optString.
        assertEquals("12 name token", fields(new JSONObject(lastMap("login").getString("twitter")),
                "twitterId", "twitterUserName", "twitterAuthToken"));
        HolaLogin.portalLogin("p4", "portal-1");
        assertEquals("portal p4 portal-1", fields(lastMap("login"), "loginType", "playerId", "portalId"));
    }
}
