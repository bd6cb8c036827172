/*
 * Base of the Robolectric tests. Before each test it clears NativeWrapper's static activity and
 * helper list by reflection, and resets BDGameSDK's result codes and listeners. start then builds
 * AppActivity through the same lifecycle a device runs. Answers are read back from the log,
 * because Cocos2dxJavascriptJavaBridge logs every script it is given under its tag.
 */
package com.telrodex.common;

import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does from the manifest, one new process a test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    @Before
    public void newProcess() throws Exception {
        // static state outlives a test, as it would not outlive a process
        nativeWrapperField("activity").set(null, null);
        ((List<?>) nativeWrapperField("helpers").get(null)).clear();
        // Defaults: init and login succeed and pay answers -31; tests change these before start or
        // before the command they drive.
        BDGameSDK.initResult = 0;
        BDGameSDK.loginResult = 0;
        BDGameSDK.payResult = -31;
        // Listeners are cleared so that a test which fires one without starting does not reach the
        // previous test's helper.
        BDGameSDK.setSuspendWindowChangeAccountListener(null);
        BDGameSDK.setSessionInvalidListener(null);
    }

    /**
     * setAccessible lets the tests read and write NativeWrapper's private static fields.
     */
    static Field nativeWrapperField(String name) throws Exception {
        Field field = NativeWrapper.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static AppActivity start() {
        // setup runs create, start, postCreate, resume and visible, so the init answer and the
        // resume hooks have happened by the time start returns.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The scripts that reached the JS engine. */
    static List<String> scripts() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /** The parameter of the last script, which must call the JS function name. */
    static JSONObject lastAnswer(String name) throws Exception {
        List<String> scripts = scripts();
        String script = scripts.get(scripts.size() - 1);
        assertTrue(script, script.startsWith(name + "('"));
        // For the name SdkUtil.sdkLogincb and the script SdkUtil.sdkLogincb('{"error":0}'), the
        // substring drops the name and the opening paren and quote, then the closing quote and
        // paren, leaving {"error":0}.
        return new JSONObject(script.substring(name.length() + 2, script.length() - 2));
    }
}
