package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for TalkingData's game analytics SDK: it logs each call with its arguments.
 */
public class TalkingDataGA {

    public static final String TAG = "TalkingDataGA";

    /**
     * Only logs; TalkingData's own init starts its data collection.
     */
    public static void init(Context context, String appId, String channel) {
        Log.i(TAG, "init " + context.getClass().getName() + " " + appId + " " + channel);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getName());
    }
}
