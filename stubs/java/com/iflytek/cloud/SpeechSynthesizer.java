// Stand-in for iFlytek MSC's SpeechSynthesizer: speaks nothing, but keeps the parameters and the text it was
// asked to speak, whether it is speaking or paused, and tells the listener that speaking began, paused, resumed.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private static SpeechSynthesizer synthesizer;
    public final Map<String, String> params = new HashMap<String, String>();
    public String text;
    public boolean speaking, paused;
    private SynthesizerListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener l) {
        if (synthesizer == null) synthesizer = new SpeechSynthesizer();
        if (l != null) synthesizer.main.post(new Runnable() {
            public void run() {
                l.onInit(0);
            }
        });
        return synthesizer;
    }

    public static SpeechSynthesizer getSynthesizer() {
        return synthesizer;
    }

    /** PARAMS with null clears every parameter. */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) params.clear();
        else params.put(key, value);
        return true;
    }

    /**
     * Nothing plays, so onCompleted and the progress callbacks never come and speaking stays true
     * until stopSpeaking; the SDK reports them as it plays.
     */
    public int startSpeaking(String text, final SynthesizerListener l) {
        this.text = text;
        listener = l;
        speaking = true;
        paused = false;
        main.post(new Runnable() {
            public void run() {
                if (speaking && listener == l && l != null) l.onSpeakBegin();
            }
        });
        return 0;
    }

    public void pauseSpeaking() {
        if (!speaking) return;
        paused = true;
        if (listener != null) listener.onSpeakPaused();
    }

    public void resumeSpeaking() {
        if (!paused) return;
        paused = false;
        if (listener != null) listener.onSpeakResumed();
    }

    public void stopSpeaking() {
        speaking = paused = false;
    }

    public boolean isSpeaking() {
        return speaking;
    }
}
