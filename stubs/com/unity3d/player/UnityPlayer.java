package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's UnityPlayer, which the game's Unity build provides: only the
 * call that the plug-ins make. Each message is logged under the tag "Unity" as
 * "object.method: message", so a run or a test can read what reached Unity.
 */
public final class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Unity calls that object's method; this stub only logs.
        Log.i("Unity", gameObject + "." + methodName + ": " + message);
    }
}
