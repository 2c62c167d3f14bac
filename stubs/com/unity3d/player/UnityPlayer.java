/*
 * Stand-in for the Unity engine's UnityPlayer. UnitySendMessage logs each message under the tag
 * "Unity" as "object.method: message", so a run and a test can read what reached the game.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "Unity";

    public static void UnitySendMessage(String object, String method, String message) {
        // No GameObject receives the message in this stub, unlike Unity, which calls that method
        // on it.
        Log.i(TAG, object + "." + method + ": " + message);
    }
}
