/*
 * Checks NativeWrapper's start-up, lifecycle forwarding and utility calls against what the SDK
 * classes and the JS bridge log. BaseApplication initialises TalkingData and Baidu before any
 * activity exists. Starting the activity sends the init answer, and each later lifecycle call
 * reaches every helper. The tests also pin down that a repeat onCreate keeps the first activity
 * and that print stays silent. They check how answers are escaped for JS and which commands each
 * helper answers.
 */
package com.telrodex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.gamesdk.BDGameSDK;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NativeWrapperTest extends GameTest {

    @Test
    public void appStartInitialisesTalkingDataAndBaidu() {
        // Robolectric creates the application from the manifest before the test body runs, so its
        // init logs are present without calling start.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        // The log must hold exactly one TalkingData call, made with the application as context and
        // the channel baidu.
        assertEquals(List.of("init com.telrodex.common.BaseApplication YOUR_TALKINGDATA_APP_ID baidu"),
                logs(TalkingDataGA.TAG));
        assertEquals("initApplication com.telrodex.common.BaseApplication", logs(BDGameSDK.TAG).get(0));
    }

    @Test
    public void gameStartAnswersInitToJs() {
        start();
        assertEquals(List.of("SdkUtil.sdkInitcb('0')"), scripts());
        assertTrue(logs(BDGameSDK.TAG).contains("getAnnouncementInfo"));
    }

    @Test
    public void failedInitAnswersMinusOneAndStillRegistersListeners() {
        // Init code -5 answers -1 and skips the announcement, yet both listeners still answer, so
        // the init answer plus the login and account answers make three scripts.
        BDGameSDK.initResult = -5;
        start();
        assertEquals(List.of("SdkUtil.sdkInitcb('-1')"), scripts());
        assertFalse(logs(BDGameSDK.TAG).contains("getAnnouncementInfo"));
        BDGameSDK.invalidateSession(0);
        BDGameSDK.switchAccount(0);
        assertEquals(3, scripts().size());
    }

    @Test
    public void secondStartKeepsFirstActivityAndHelpers() throws Exception {
        AppActivity first = start();
        start();
        // Two scripts show that the second start still sends an init answer even though the stored
        // activity stays the first one.
        assertSame(first, nativeWrapperField("activity").get(null));
        assertEquals(2, scripts().size());
        assertThrows(NullPointerException.class, () -> NativeWrapper.onCreate(null));
    }

    @Test
    public void lifecycleReachesEveryHelper() {
        // subList(1, 3) skips the init entry logged at application start; the last three Baidu
        // logs show that pause reaches the helper and destroy closes the float view.
        Robolectric.buildActivity(AppActivity.class).setup().pause().stop().destroy();
        assertEquals(List.of("onResume org.cocos2dx.javascript.AppActivity", "onPause org.cocos2dx.javascript.AppActivity"),
                logs(TalkingDataGA.TAG).subList(1, 3));
        List<String> baidu = logs(BDGameSDK.TAG);
        assertEquals(List.of("onResume", "onPause", "closeFloatView"), baidu.subList(baidu.size() - 3, baidu.size()));
    }

    @Test
    public void printIsDroppedWhileDebugIsOff() throws Exception {
        // With debug off, print writes nothing under NativeWrapper's tag.
        start();
        NativeWrapper.cocos2dJsCallJava("print", "hello");
        assertFalse(logs(NativeWrapper.TAG).contains("java print:hello"));
    }

    @Test
    public void openBrowserStartsViewIntentAndAnswersFalseOnFailure() {
        AppActivity activity = start();
        // A null URL makes openBrowser answer false instead of throwing.
        assertTrue(NativeWrapper.openBrowser("https://example.com/news"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/news", intent.getDataString());
        assertFalse(NativeWrapper.openBrowser(null));
    }

    @Test
    public void answersReachJsEscaped() {
        start();
        // The quote and the backslash each gain a backslash, so it's a\b arrives as 'it\'s a\\b'
        // and stays one JS string.
        NativeWrapper.javaCallCocos2dJs("SdkUtil.f", "it's a\\b");
        assertEquals("SdkUtil.f('it\\'s a\\\\b')", scripts().get(1));
    }

    @Test
    public void baiduHelperAnswersOnlyItsCommandsAndIgnoresTheEmptyOnes() throws Exception {
        // not given an activity: a command that did anything would throw
        BaiduSDKHelper baidu = new BaiduSDKHelper();
        // These three baidu_ commands answer 1 without touching the activity; a command without
        // the baidu_ prefix answers null, and TalkingDataHelper answers null to any command.
        for (String command : new String[] {"baidu_initSdk", "baidu_enterGame", "baidu_unknown"}) {
            assertEquals("1", baidu.handleJavascriptCall(command, ""));
        }
        assertNull(baidu.handleJavascriptCall("login", ""));
        assertNull(new TalkingDataHelper().handleJavascriptCall("baidu_login", ""));
    }
}
