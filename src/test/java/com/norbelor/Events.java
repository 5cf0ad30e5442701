/*
 * Test helpers that read the events back. sent parses every line logged under ALYAnalysisApi.TAG
 * as JSON and keeps those with the given key, in log order; last and lastMap take the newest of
 * these.
 */
package com.norbelor;

import com.aly.analysis.sdk.api.ALYAnalysisApi;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads what reaches the log: the events that the analytics SDK stand-in sends, one JSON line each.
 */
public final class Events {

    public static List<JSONObject> sent(String key) throws JSONException {
        List<JSONObject> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ALYAnalysisApi.TAG)) {
            // Every line under this tag must be JSON; the stub's "not sent" error line would make
            // this throw JSONException.
            JSONObject event = new JSONObject(item.msg);
            if (key.equals(event.getString("key"))) {
                events.add(event);
            }
        }
        return events;
    }

    public static JSONObject last(String key) throws JSONException {
        List<JSONObject> events = sent(key);
        // With no event of this key the index is -1, and get throws IndexOutOfBoundsException.
        return events.get(events.size() - 1);
    }

    /** The map that the last event of this key carries. */
    public static JSONObject lastMap(String key) throws JSONException {
        return last(key).getJSONObject("map");
    }

    /** The named fields' values, "" for a missing one, joined by spaces. */
    public static String fields(JSONObject object, String... names) {
        List<String> values = new ArrayList<>();
        for (String name : names) {
            values.add(object.optString(name));
        }
        // For example, a payment map without gameId, read for gameId and orderId, gives " o1" with
        // a leading space.
        return String.join(" ", values);
    }

    public static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    /** Waits for the stand-in's init thread, which runs the promotion step. */
    public static void awaitInit() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("ALYAnalysis-init")) {
                // Only threads still alive are listed, so an init that has finished is skipped;
                // every pending one with that name is joined.
                thread.join();
            }
        }
    }
}
