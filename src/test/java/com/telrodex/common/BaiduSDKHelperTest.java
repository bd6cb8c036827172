/*
 * Drives BaiduSDKHelper through NativeWrapper.cocos2dJsCallJava with the baidu_ commands, and
 * through the listeners that BDGameSDK fires. It then checks the scripts sent back to JS and the
 * calls BDGameSDK logged. Each test starts the activity first, and that start sends the init
 * answer as script 0, so a test's own answers begin at index 1. The static result codes on
 * BDGameSDK, which GameTest resets before every test, choose the branch the helper takes.
 */
package com.telrodex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.baidu.gamesdk.BDGameSDK;

import java.net.URLEncoder;
import java.security.Permission;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Test;

public class BaiduSDKHelperTest extends GameTest {

    /**
     * The amount is a string in cents: 600 is expected to reach pay as cents=600 with ratio 1,
     * while 6.00 answers error -1 instead.
     */
    private static final String PAY = "{\"order\":\"o-7\",\"productName\":\"60 gems\",\"amount\":\"600\","
            + "\"uid\":\"u-1\",\"extInfo\":\"x\",\"callbackUrl\":\"https://cp.example/cb\"}";

    /**
     * The token is compared URL-encoded because BDGameSDK's tokens contain a slash, a plus and an
     * equals sign, which encoding changes, so an unencoded answer fails here.
     */
    private static void assertSignedInAnswer(JSONObject answer) throws Exception {
        assertEquals(URLEncoder.encode(BDGameSDK.getLoginAccessToken(), "UTF-8"), answer.getString("t"));
        assertEquals(BDGameSDK.getLoginUid(), answer.getString("uid"));
    }

    @Test
    public void loginAnswersEncodedTokenAndShowsFloatView() throws Exception {
        start();
        NativeWrapper.cocos2dJsCallJava("baidu_login", "");
        JSONObject answer = lastAnswer("SdkUtil.sdkLogincb");
        assertSignedInAnswer(answer);
        assertEquals(0, answer.getInt("error"));
        assertTrue(logs(BDGameSDK.TAG).contains("showFloatView"));
    }

    /**
     * Index 1 is the answer to login code -20 and index 2 the answer to code -21, following the
     * init answer at 0.
     */
    @Test
    public void loginCancelAndFailureAnswerErrorOnly() throws Exception {
        start();
        BDGameSDK.loginResult = -20;
        NativeWrapper.cocos2dJsCallJava("baidu_login", "");
        assertEquals("SdkUtil.sdkLogincb('{\"error\":0}')", scripts().get(1));
        BDGameSDK.loginResult = -21;
        NativeWrapper.cocos2dJsCallJava("baidu_login", "");
        assertEquals("SdkUtil.sdkLogincb('{\"error\":-1}')", scripts().get(2));
        assertFalse(logs(BDGameSDK.TAG).contains("showFloatView"));
    }

    /**
     * Index 2 follows the init answer and the login answer; a null uid afterwards shows that
     * logout ran.
     */
    @Test
    public void switchAccountLogsOutAndAnswersEmpty() throws Exception {
        start();
        NativeWrapper.cocos2dJsCallJava("baidu_login", "");
        NativeWrapper.cocos2dJsCallJava("baidu_switchAccount", "");
        assertEquals("SdkUtil.sdkChangeAccountcb('')", scripts().get(2));
        assertNull(BDGameSDK.getLoginUid());
    }

    /**
     * With the default payResult -31 the answer is -31 unchanged, while both 0 and -30 answer 0; a
     * decimal amount answers -1.
     */
    @Test
    public void payHandsOrderOnAndAnswersResult() throws Exception {
        start();
        NativeWrapper.cocos2dJsCallJava("baidu_pay", PAY);
        assertTrue(logs(BDGameSDK.TAG).contains(
                "pay order=o-7 product=60 gems cents=600 ratio=1 ext=x uid=u-1 callback=https://cp.example/cb"));
        assertEquals("SdkUtil.sdkPaycb('{\"error\":-31}')", scripts().get(1));
        BDGameSDK.payResult = 0;
        NativeWrapper.cocos2dJsCallJava("baidu_pay", PAY);
        BDGameSDK.payResult = -30;
        NativeWrapper.cocos2dJsCallJava("baidu_pay", PAY);
        assertEquals("SdkUtil.sdkPaycb('{\"error\":0}')", scripts().get(2));
        assertEquals("SdkUtil.sdkPaycb('{\"error\":0}')", scripts().get(3));
        NativeWrapper.cocos2dJsCallJava("baidu_pay", PAY.replace("\"600\"", "\"6.00\""));
        assertEquals("SdkUtil.sdkPaycb('{\"error\":-1}')", scripts().get(4));
    }

    /**
     * A security manager that allows every other permission turns System.exit into an exception
     * carrying the status, so the test sees exit 0 while the JVM stays up; finally removes it for
     * later tests.
     */
    @Test
    public void exitClosesFloatViewFinishesAndExitsWithZero() throws Exception {
        AppActivity activity = start();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {}

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            NativeWrapper.cocos2dJsCallJava("baidu_exit", "");
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
        assertTrue(logs(BDGameSDK.TAG).contains("closeFloatView"));
    }

    /**
     * switchAccount fires the listener the helper registered at start. Code 0 answers the new
     * account with no error key, and code -1 sends nothing, leaving only the init answer and the
     * first answer.
     */
    @Test
    public void floatWindowSwitchAnswersNewAccountOnlyOnSuccess() throws Exception {
        start();
        BDGameSDK.switchAccount(0);
        JSONObject answer = lastAnswer("SdkUtil.sdkChangeAccountcb");
        assertSignedInAnswer(answer);
        assertFalse(answer.has("error"));
        BDGameSDK.switchAccount(-1);
        assertEquals(2, scripts().size());
    }

    /**
     * Code 1 sends nothing, so only the init script is present; code 0 starts a login whose answer
     * carries the signed-in account.
     */
    @Test
    public void invalidSessionLogsInAgainOnlyOnCodeZero() throws Exception {
        start();
        BDGameSDK.invalidateSession(1);
        assertEquals(1, scripts().size());
        BDGameSDK.invalidateSession(0);
        assertSignedInAnswer(lastAnswer("SdkUtil.sdkLogincb"));
    }
}
