package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x JS engine's bridge: it logs each script that the engine would run.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    /**
     * Only logs, unlike Cocos2d-x's native method, which runs the script.
     */
    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
