/*
 * Passes the activity that init stored to TalkingDataGA on each resume and pause, so init must run
 * before the first resume; every command answers null, marking it unhandled.
 */
package com.telrodex.common;

import com.tendcloud.tenddata.TalkingDataGA;

/**
 * Tracks the TalkingData session with the activity's resume and pause. It handles no JS command.
 */
public class TalkingDataHelper extends AbstractSDKHelper {

    @Override
    public void onResume() {
        TalkingDataGA.onResume(activity);
    }

    @Override
    public void onPause() {
        TalkingDataGA.onPause(activity);
    }

    @Override
    public String handleJavascriptCall(String cmdName, String arg) {
        return null;
    }
}
