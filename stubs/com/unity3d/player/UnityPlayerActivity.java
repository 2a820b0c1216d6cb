package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity host's player activity: the game engine is not part of this project, so
 * the SDK's MainActivity extends this plain Activity.
 */
public class UnityPlayerActivity extends Activity {
}
