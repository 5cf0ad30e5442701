/*
 * Receives the same three strings that went into the payment event.
 */
package com.norbelor.pay;

/**
 * Told of each payment report that PayManager sends. Set through HolaPay.setPlayRL.
 */
public interface PlayReportListener {
    void onPlayReport(String orderId, String price, String currency);
}
