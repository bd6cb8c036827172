/*
 * Base class of the SDK helpers. init stores the activity that subclasses pass to their SDKs.
 * Every lifecycle hook does nothing unless a subclass overrides it, and onActivityResult declines
 * by default. handleJavascriptCall is the one method each helper must supply.
 */
package com.telrodex.common;

import android.content.Intent;

import org.cocos2dx.javascript.AppActivity;

/**
 * Base of the SDK helpers that NativeWrapper creates and hands each lifecycle call and JS command.
 */
public abstract class AbstractSDKHelper {

    /**
     * Null until init runs, so a hook that passes it on before then passes null.
     */
    protected AppActivity activity;

    public void init(AppActivity activity) {
        this.activity = activity;
    }

    public void onCreate() {}

    public void onStart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onRestart() {}

    public void onDestroy() {}

    public void onNewIntent(Intent intent) {}

    /** Answers true when this helper claims the result. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Answers null when this helper ignores the command. */
    public abstract String handleJavascriptCall(String cmdName, String arg) throws Exception;
}
