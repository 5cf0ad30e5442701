package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Unity's player activity (Unity is the host program and is not rebuilt here): it holds
 * the player and makes itself UnityPlayer.currentActivity.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Unity's activity, this never sets the player as the content view.
        mUnityPlayer = new UnityPlayer();
        UnityPlayer.currentActivity = this;
    }
}
