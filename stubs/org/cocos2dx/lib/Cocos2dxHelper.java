package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper; the engine is not rebuilt here. There is no GL
 * thread, so runOnGLThread posts to the main looper, and an event for the game is written to the log
 * (tag Cocos2dxHelper), where the tests and the example read what reached the game.
 */
public class Cocos2dxHelper {

    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void nativeDispathEventString(String name, String param) {
        Log.d("Cocos2dxHelper", name + " " + param);
    }
}
