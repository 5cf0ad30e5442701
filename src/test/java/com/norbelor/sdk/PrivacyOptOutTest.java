/*
 * Turns off access to private information through the Unity bridge after init, then checks that
 * HolaAnalysis events and getOpenId no longer show the device id.
 */
package com.norbelor.sdk;

import static com.norbelor.Events.awaitInit;
import static com.norbelor.Events.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.provider.Settings;

import com.norbelor.unity.UPTraceProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A class of its own: the opt-out lasts as long as the process, and surefire gives each class one. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyOptOutTest {

    @Test
    public void noOpenIdIsReadOrSentAfterTheOptOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // An ANDROID_ID is set, so its absence below can only come from the opt-out.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        HolaAnalysis.init(app, "g1", "gp");
        awaitInit();
        UPTraceProxy.disableAccessPrivacyInformation();
        HolaAnalysis.log("e");
        // The openId key is left out entirely, not sent empty.
        assertFalse(last("e").has("openId"));
        assertEquals("", HolaAnalysis.getOpenId(app));
    }
}
