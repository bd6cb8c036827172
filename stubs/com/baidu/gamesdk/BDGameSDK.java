package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

/**
 * Stand-in for Baidu's game SDK, a sign-in and billing service that is not rebuilt here. It logs
 * each call; init and login answer the codes set below, login signs in an account that it makes up,
 * pay answers unpaid (-31) unless payResult is changed, and exit confirms at once. The two
 * listeners are kept so that switchAccount and invalidateSession can fire them.
 */
public class BDGameSDK {

    public static final String TAG = "BDGameSDK";

    public static int initResult = 0;
    public static int loginResult = 0;
    public static int payResult = -31;

    private static String uid;
    private static String accessToken;
    private static IResponse<Void> changeAccountListener;
    private static IResponse<Void> sessionInvalidListener;

    public static void initApplication(Application application) {
        Log.i(TAG, "initApplication " + application.getClass().getName());
    }

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        Log.i(TAG, "init " + setting);
        response.onResponse(initResult, "init", null);
    }

    public static void getAnnouncementInfo(Activity activity) {
        Log.i(TAG, "getAnnouncementInfo");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void showFloatView(Activity activity) {
        Log.i(TAG, "showFloatView");
    }

    public static void closeFloatView(Activity activity) {
        Log.i(TAG, "closeFloatView");
    }

    /**
     * Answers at once with no sign-in screen, unlike Baidu's SDK, which shows its own login UI
     * first.
     */
    public static void login(IResponse<Void> response) {
        Log.i(TAG, "login");
        if (loginResult == 0) {
            signIn();
        }
        response.onResponse(loginResult, "login", null);
    }

    private static void signIn() {
        uid = String.valueOf(100000 + (UUID.randomUUID().hashCode() & 0xffff));
        accessToken = uid + "/" + UUID.randomUUID() + "+=";
    }

    public static void logout() {
        Log.i(TAG, "logout");
        uid = null;
        accessToken = null;
    }

    public static String getLoginUid() {
        return uid;
    }

    public static String getLoginAccessToken() {
        return accessToken;
    }

    public static void pay(PayOrderInfo orderInfo, String callbackUrl, IResponse<PayOrderInfo> response) {
        Log.i(TAG, "pay " + orderInfo + " callback=" + callbackUrl);
        response.onResponse(payResult, "pay", orderInfo);
    }

    public static void gameExit(Activity activity, OnGameExitListener listener) {
        Log.i(TAG, "gameExit");
        listener.onGameExit();
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    /** The player switches account in the float window: on code 0 another account is signed in. */
    public static void switchAccount(int resultCode) {
        if (resultCode == 0) {
            signIn();
        }
        changeAccountListener.onResponse(resultCode, "switchAccount", null);
    }

    /** The session ends on the SDK's side. */
    public static void invalidateSession(int resultCode) {
        sessionInvalidListener.onResponse(resultCode, "sessionInvalid", null);
    }
}
