/*
 * Runs once at process start, before any activity: it initializes TalkingData with the "baidu"
 * channel and sets up the Baidu game SDK.
 */
package com.telrodex.common;

import android.app.Application;

import com.baidu.gamesdk.BDGameSDK;
import com.tendcloud.tenddata.TalkingDataGA;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //talkingdata
        TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", "baidu");
        //baidu sdk
        BDGameSDK.initApplication(this);
    }
}
