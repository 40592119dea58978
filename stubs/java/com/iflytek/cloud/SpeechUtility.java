/*
 * Stand-in for iflytek's SpeechUtility (SDK set-up with an app id). Recognition is handed to the
 * platform recognizer, which needs no set-up; the parameters are kept.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility(params);
        }
        return utility;
    }
}
