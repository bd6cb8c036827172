/*
 * Each override runs the framework's own method first and then forwards the event through
 * NativeWrapper's static methods, which reach every helper. onCreate is the only call that passes
 * the activity on, and the tests show NativeWrapper keeps the first activity it is given.
 * onActivityResult differs from the others: the helpers are asked first and the framework only
 * afterwards.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.telrodex.common.NativeWrapper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: hands each lifecycle call to NativeWrapper and so to the SDK helpers.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The super call comes first so the activity is created before NativeWrapper and its
        // helpers are handed it.
        super.onCreate(savedInstanceState);
        NativeWrapper.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        NativeWrapper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NativeWrapper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NativeWrapper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NativeWrapper.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NativeWrapper.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NativeWrapper.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NativeWrapper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The framework's handler runs only when no helper claims the result, so a request code
        // that a helper answers never reaches Cocos2dxActivity.
        if (!NativeWrapper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
