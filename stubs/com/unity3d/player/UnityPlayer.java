package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's player class (Unity is the host program and is not rebuilt here): the activity
 * that Unity runs in, and UnitySendMessage, which here only logs what it is given.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * Only logs here, unlike Unity, which delivers the message to that GameObject's method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", "UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }
}
