// Stand-in for iFlytek MSC's SpeechUtility: keeps the parameters the app registered with ("appid=...").
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    public final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return utility = new SpeechUtility(params);
    }

    public static SpeechUtility getUtility() {
        return utility;
    }
}
