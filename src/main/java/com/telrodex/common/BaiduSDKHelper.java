/*
 * Connects the Baidu game SDK to the cocos JS layer. Lifecycle calls forwarded by NativeWrapper go
 * to BDGameSDK, and JS commands whose names start with "baidu_" start login, account switch,
 * payment or exit. Results arrive later through IResponse listeners. Each listener packs its
 * outcome into a JSON object or a short string and hands it to NativeWrapper.javaCallCocos2dJs,
 * which calls a SdkUtil callback in JS. onCreate needs the inherited activity to be set already,
 * because SDK init and every later BDGameSDK call use it.
 */
package com.telrodex.common;

import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;

import java.net.URLEncoder;

import org.json.JSONObject;

public class BaiduSDKHelper extends AbstractSDKHelper{

    private final static String TAG="telrodex BaiduSDKHelper";

    @Override
    public void onCreate() {
        // SDK init comes first, then the two listeners are registered; none of these steps wait
        // for the init result.
        initBDGameSDK();
        setSuspendWindowChangeAccountListener();
        setSessionInvalidListener();
    }

    @Override
    public void onResume() {
        BDGameSDK.onResume(activity);
    }

    @Override
    public void onPause() {
        BDGameSDK.onPause(activity);
    }

    @Override
    public void onDestroy() {
        // Only the float view is closed here; no other SDK teardown happens in this helper.
        BDGameSDK.closeFloatView(activity);
    }

    private void initBDGameSDK() {
        // The settings fix the release domain and portrait orientation; changing orientation here
        // also changes how the SDK lays out its own screens.
        BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
        mBDGameSDKSetting.setAppID(0);
        mBDGameSDKSetting.setAppKey("YOUR_BAIDU_APP_KEY");
        mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
        BDGameSDK.init(activity, mBDGameSDKSetting, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc,
                                   Void extraData) {
                try {
                    String result = "0";
                    // Code 0 fetches announcements and reports "0"; any other init code reports
                    // "-1", so JS gets exactly one sdkInitcb call per init result.
                    switch (resultCode) {
                        case 0:
                            BDGameSDK.getAnnouncementInfo(activity);
                            break;
                        default:
                            // 处理错误
                            result = "-1";
                            break;
                    }
                    NativeWrapper.javaCallCocos2dJs("SdkUtil.sdkInitcb", result);
                }
                catch (Exception e)
                {
                    Log.e(TAG, e.toString());
                }
            }
        });
    }

    @Override
    public String handleJavascriptCall(String cmdName, String arg) throws Exception
    {
        // Commands without the "baidu_" prefix return null and are left alone. Every "baidu_"
        // command returns "1", including unknown names and the empty initSdk and enterGame
        // branches.
        if (!cmdName.startsWith("baidu_")) return null;
        if (cmdName.equals("baidu_initSdk"))
        {

        }
        else if (cmdName.equals("baidu_login")){
            // The login UI is started on the UI thread; the outcome reaches JS later through
            // login's listener, not through this return value.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    login();
                }
            });
        }
        else if (cmdName.equals("baidu_switchAccount")){
            // The change-account callback fires right after logout on the calling thread, with an
            // empty string instead of the JSON object the floating-window listener sends.
            BDGameSDK.logout();
            NativeWrapper.javaCallCocos2dJs("SdkUtil.sdkChangeAccountcb", "");
        }
        else if (cmdName.equals("baidu_pay"))
        {
            // A malformed arg throws JSONException out to the caller. optString yields "" for a
            // missing key, so an order without "amount" fails in buildOrderInfo and JS gets pay
            // error -1.
            JSONObject jsonObj = new JSONObject(arg);
            final String cpOrderId = jsonObj.optString("order");
            final String goodsName = jsonObj.optString("productName");
            final String totalAmount = jsonObj.optString("amount");
            final String cpUid = jsonObj.optString("uid");
            final String extInfo = jsonObj.optString("extInfo");
            final String callbackUrl = jsonObj.optString("callbackUrl");

            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The ratio is always 1 for orders from JS.
                    pay(cpOrderId, goodsName, totalAmount, 1, cpUid, extInfo, callbackUrl);
                }
            });
        }
        else if (cmdName.equals("baidu_enterGame"))
        {

        }
        else if (cmdName.equals("baidu_exit"))
        {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    exit();
                }
            });
        }
        return "1";
    }

    private void setSuspendWindowChangeAccountListener() {
        BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                JSONObject jsonObj = new JSONObject();
                // Only result code 0 sends anything; it reports the newly selected account's uid
                // and token in the same "t"/"uid" shape as a login success, but without an "error"
                // field.
                switch (resultCode) {
                    case 0:
                        try {
                            String uid = BDGameSDK.getLoginUid();
                            String token = BDGameSDK.getLoginAccessToken();
                            // The token is URL-encoded before it goes to JS, e.g. "a+b/c" becomes
                            // "a%2Bb%2Fc".
                            token = URLEncoder.encode(token, "UTF-8");
                            jsonObj.put("t", token);
                            jsonObj.put("uid", uid);
                            NativeWrapper.javaCallCocos2dJs("SdkUtil.sdkChangeAccountcb", NativeWrapper.JsonToString(jsonObj));
                        }
                        catch (Exception e)
                        {
                            Log.e(TAG, e.toString());
                        }
                    default:
                        break;
                }
            }
        });
    }

    private void setSessionInvalidListener() {
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Any other code is ignored. login() is called directly from the listener here,
                // not through runOnUiThread as in handleJavascriptCall.
                if (resultCode == 0) {
                    // 会话失效时重新登录
                    login();
                }
            }
        });
    }

    private void exit() {
        BDGameSDK.gameExit(activity, new OnGameExitListener() {

            @Override
            public void onGameExit() {
                // The float view is closed and the activity finished before System.exit(0) ends
                // the process, so no JS or lifecycle code runs after this.
                BDGameSDK.closeFloatView(activity);
                activity.finish();
                System.exit(0);
            }
        });
    }

    private void login() {
        BDGameSDK.login(new IResponse<Void>() {
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // error stays 0 for success and for cancel (-20), and becomes -1 for every other
                // code.
                int error = 0;
                JSONObject jsonObj = new JSONObject();
                try {
                    switch (resultCode) {
                        case 0:// 登录成功
                            String uid = BDGameSDK.getLoginUid();
                            String token = BDGameSDK.getLoginAccessToken();
                            //token encode
                            token = URLEncoder.encode(token, "UTF-8");
                            jsonObj.put("t", token);
                            jsonObj.put("uid", uid);
                            //在登录成功的情况下，加载悬浮窗
                            BDGameSDK.showFloatView(activity);
                            break;
                        // A cancel sends {"error":0} with no "uid" or "t", so JS tells it apart
                        // from success by the missing uid.
                        case -20:// 登录取消
                            break;
                        default:
                            error = -1;
                            break;
                    }
                    jsonObj.put("error", error);
                    // Each login result reaches sdkLogincb once, unless building the JSON throws,
                    // in which case it is only logged.
                    NativeWrapper.javaCallCocos2dJs("SdkUtil.sdkLogincb", NativeWrapper.JsonToString(jsonObj));
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                }
            }
        });
    }

    /**
     * 构造订单信息
     */
    private PayOrderInfo buildOrderInfo(String cpOrderId, String goodsName, String totalAmount, int ratio, String cpUid, String extInfo) {

        PayOrderInfo orderInfo = new PayOrderInfo();
        // The CP order id passes through unchanged as the cooperator serial.
        orderInfo.setCooperatorOrderSerial(cpOrderId);
        orderInfo.setProductName(goodsName);
        // totalAmount must be a whole number of cents, e.g. "600" means 6.00. Decimals or an empty
        // string build no order, and JS gets pay error -1.
        long price;
        try {
            price = Long.parseLong(totalAmount);
        } catch (NumberFormatException e) {
            Log.e(TAG, e.toString());
            return null;
        }
        orderInfo.setTotalPriceCent(price);
        orderInfo.setRatio(ratio);
        orderInfo.setExtInfo(extInfo);
        orderInfo.setCpUid(cpUid);

        return orderInfo;
    }

    private void pay(String cpOrderId, String goodsName, String totalAmount, int ratio, String cpUid, String extInfo, String callbackUrl) {
        PayOrderInfo orderInfo = buildOrderInfo(cpOrderId, goodsName, totalAmount, ratio, cpUid, extInfo);
        // A null order means the amount failed to parse; no SDK payment is started in that case.
        if (null != orderInfo) {
            BDGameSDK.pay(orderInfo, callbackUrl, new IResponse<PayOrderInfo>() {

                @Override
                public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                    int error = 0;
                    JSONObject jsonObj = new JSONObject();
                    String resultInfo = "";
                    try {
                        // Codes 0 and -30 both send {"error":0}. -31, -32 and any other code send
                        // the code itself; for example -32 sends {"error":-32}.
                        switch (resultCode) {
                            case 0:
                                resultInfo = "支付成功:" + resultDesc;
                                break;
                            case -30:
                                break;
                            case -31:
                                resultInfo = "支付失败：" + resultDesc;
                                error = resultCode;
                                break;
                            case -32:
                                error = resultCode;
                                break;
                            default:
                                error = resultCode;
                                break;
                        }
                        jsonObj.put("error", error);
                        NativeWrapper.javaCallCocos2dJs("SdkUtil.sdkPaycb", NativeWrapper.JsonToString(jsonObj));
                    } catch (Exception e) {
                        Log.d(TAG, e.toString());
                    }
                }
            });
        }
        else {
            // The literal has the same {"error":n} shape as the SDK results, so JS handles parse
            // failures in the same way.
            NativeWrapper.javaCallCocos2dJs("SdkUtil.sdkPaycb", "{\"error\":-1}");
        }
    }
}
