/*
 * Checks HolaPay's payment reporting: the calls made before init, the listener set through
 * setPlayRL, the fields of the sent events, and the input checks that make logPayment return
 * false.
 */
package com.norbelor.pay;

import static com.norbelor.Events.awaitInit;
import static com.norbelor.Events.fields;
import static com.norbelor.Events.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norbelor.sdk.HolaAnalysis;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HolaPayTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void paymentsNeedInitThenAreSentAndHeard() throws Exception {
        // Before init, the overloads without a Context throw IllegalArgumentException instead of
        // returning false.
        assertThrows(IllegalArgumentException.class, () -> HolaPay.logPayment("o1", "0.99", "USD"));
        assertThrows(IllegalArgumentException.class, () -> HolaPay.logPaymentWithServer("g1", "o1", "0.99", "USD"));
        // A null Context gives false on every overload, the server one included, and nothing is
        // sent.
        assertFalse(HolaPay.logPayment(null, "o1", "0.99", "USD"));
        assertFalse(HolaPay.logPayment(null, "g1", "o1", "0.99", "USD"));
        assertFalse(HolaPay.logPaymentWithServer(null, "g1", "o1", "0.99", "USD"));
        assertTrue(sent("payment").isEmpty());

        List<String> heard = new ArrayList<>();
        // Set before init and still heard afterwards; each report is recorded as "orderId price
        // currency".
        HolaPay.setPlayRL((orderId, price, currency) -> heard.add(orderId + " " + price + " " + currency));
        HolaAnalysis.init(app, "g1", "gp");
        awaitInit();
        assertTrue(HolaPay.logPayment("o1", "0.99", "USD"));
        assertTrue(HolaPay.logPaymentWithServer("g1", "o2", "1.99", "EUR"));
        assertTrue(HolaPay.logPayment(app, "g1", "o3", "2", "JPY"));
        assertTrue(HolaPay.logPaymentWithServer(app, "g1", "o4", "3", "USD"));
        // All four reports are heard, checked and server ones alike, in call order and with the
        // prices as given.
        assertEquals(Arrays.asList("o1 0.99 USD", "o2 1.99 EUR", "o3 2 JPY", "o4 3 USD"), heard);
        List<JSONObject> payments = sent("payment");
        String[] names = {"gameId", "orderId", "price", "currency", "server"};
        // The first call gave no game id, so gameId is absent and reads as "", hence the leading
        // space; server is false for logPayment and true for logPaymentWithServer.
        assertEquals(" o1 0.99 USD false", fields(payments.get(0).getJSONObject("map"), names));
        assertEquals("g1 o2 1.99 EUR true", fields(payments.get(1).getJSONObject("map"), names));
    }

    @Test
    public void aWrongPaymentReturnsFalseAndSendsNothing() throws Exception {
        // Each line breaks one rule: an empty order id, price or currency, or a price that is not
        // a number. A real Context is passed, so only the rule causes the false.
        assertFalse(HolaPay.logPayment(app, "", "1", "USD"));
        assertFalse(HolaPay.logPayment(app, "o1", "", "USD"));
        assertFalse(HolaPay.logPayment(app, "o1", "1", ""));
        assertFalse(HolaPay.logPayment(app, "o1", "one", "USD"));
        assertTrue(sent("payment").isEmpty());
    }
}
