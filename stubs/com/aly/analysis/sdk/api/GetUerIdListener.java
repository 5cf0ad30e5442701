/*
 * Receives the user id.
 */
package com.aly.analysis.sdk.api;

/**
 * Stand-in for the outside analytics SDK (not served by any registry): told the user id once it is known.
 */
public interface GetUerIdListener {
    void onGetUserId(String userId);
}
