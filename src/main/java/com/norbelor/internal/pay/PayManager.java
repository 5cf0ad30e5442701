/*
 * A payment report arrives through logPayment, which first checks the order id, price and
 * currency, or through logPaymentWithServer, which checks nothing. Both reach send, which logs one
 * "payment" event and then calls the listener, if any, on the caller's thread.
 */
package com.norbelor.internal.pay;

import android.content.Context;
import android.text.TextUtils;

import com.aly.analysis.sdk.api.ALYAnalysisApi;
import com.norbelor.pay.PlayReportListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one "payment" event for each payment report, then tells the PlayReportListener, if one is set.
 */
public class PayManager {
    private static final PayManager INSTANCE = new PayManager();
    /**
     * Volatile, so a listener set on one thread is seen by send on another; null means nobody is
     * told.
     */
    private volatile PlayReportListener playReportListener;

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public void setPlayReportListener(PlayReportListener listener) {
        this.playReportListener = listener;
    }

    /**
     * Reported as sent by the game's server, with no check.
     */
    public void logPaymentWithServer(Context context, String gameId, String orderId, String price, String currency) {
        send(gameId, orderId, price, currency, true);
    }

    /**
     * @return false, sending nothing, when a field is empty or the price is not a number
     */
    public boolean logPayment(Context context, String gameId, String orderId, String price, String currency) {
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(price) || TextUtils.isEmpty(currency)) {
            return false;
        }
        try {
            // Parsed only as a check: the price string itself is what gets sent, so "2" stays "2"
            // rather than becoming "2.0".
            Double.parseDouble(price);
        } catch (NumberFormatException e) {
            return false;
        }
        send(gameId, orderId, price, currency, false);
        return true;
    }

    public boolean logPayment(Context context, String orderId, String price, String currency) {
        return logPayment(context, null, orderId, price, currency);
    }

    private void send(String gameId, String orderId, String price, String currency, boolean server) {
        Map<String, String> map = new HashMap<String, String>();
        // A null game id, as from the four-argument logPayment, leaves the key out rather than
        // storing a null.
        if (gameId != null) {
            map.put("gameId", gameId);
        }
        map.put("orderId", orderId);
        map.put("price", price);
        map.put("currency", currency);
        map.put("server", String.valueOf(server));
        ALYAnalysisApi.logEvent("payment", map);
        // Read once into a local, so a listener cleared between the check and the call cannot
        // cause a NullPointerException.
        PlayReportListener listener = playReportListener;
        if (listener != null) {
            listener.onPlayReport(orderId, price, currency);
        }
    }
}
