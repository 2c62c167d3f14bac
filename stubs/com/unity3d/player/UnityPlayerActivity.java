/*
 * Stand-in for the Unity engine's UnityPlayerActivity, the activity base that the engine gives the
 * game. It is a plain Activity: the engine's player view is not rebuilt here.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
