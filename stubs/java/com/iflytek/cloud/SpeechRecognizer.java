/*
 * Stand-in for iflytek's SpeechRecognizer (cloud speech SDK, not rebuilt here). It hands on to
 * android.speech.SpeechRecognizer and reports its best result in iflytek's JSON form, as one
 * last result. Of the parameters only "language" is used.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class SpeechRecognizer {

    /** Error code when the device has no speech recognition service. */
    private static final int ERROR_NOT_AVAILABLE = 21001;

    private static SpeechRecognizer recognizer;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> params = new HashMap<String, String>();
    private android.speech.SpeechRecognizer platform;

    private SpeechRecognizer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (recognizer == null) {
            recognizer = new SpeechRecognizer(context);
        }
        final int code = android.speech.SpeechRecognizer.isRecognitionAvailable(context) ? 0 : ERROR_NOT_AVAILABLE;
        if (listener != null) {
            recognizer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(code);
                }
            });
        }
        return recognizer;
    }

    public static synchronized SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    /** A null value removes the key; key "params" with null clears them all. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!android.speech.SpeechRecognizer.isRecognitionAvailable(context)) {
                    listener.onError(new SpeechError(ERROR_NOT_AVAILABLE));
                    return;
                }
                if (platform == null) {
                    platform = android.speech.SpeechRecognizer.createSpeechRecognizer(context);
                }
                platform.setRecognitionListener(new Bridge(listener));
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                String language = params.get("language");
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language == null ? "zh-CN" : language.replace('_', '-'));
                platform.startListening(intent);
            }
        });
        // In this stub this always returns 0 at once, and a missing recognition service is
        // reported only later through onError. In iflytek, the return value itself reports start
        // errors.
        return 0;
    }

    public void stopListening() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (platform != null) {
                    platform.stopListening();
                }
            }
        });
    }

    /** Passes the platform recognizer's events on in iflytek's form. */
    private static class Bridge implements RecognitionListener {
        private final RecognizerListener listener;

        Bridge(RecognizerListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReadyForSpeech(Bundle bundle) {
        }

        @Override
        public void onBeginningOfSpeech() {
            listener.onBeginOfSpeech();
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // Passes the platform's RMS level cast to int and no audio bytes, while iflytek passes
            // a 0–30 volume and the recorded data.
            listener.onVolumeChanged((int) rmsdB, null);
        }

        @Override
        public void onBufferReceived(byte[] bytes) {
        }

        @Override
        public void onEndOfSpeech() {
            listener.onEndOfSpeech();
        }

        @Override
        public void onError(int error) {
            listener.onError(new SpeechError(error));
        }

        @Override
        public void onResults(Bundle results) {
            ArrayList<String> texts = results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
            String text = texts == null || texts.isEmpty() ? "" : texts.get(0);
            try {
                JSONObject word = new JSONObject().put("w", text);
                JSONObject segment = new JSONObject().put("cw", new JSONArray().put(word));
                JSONObject json = new JSONObject().put("sn", 1).put("ls", true)
                        .put("ws", new JSONArray().put(segment));
                listener.onResult(new RecognizerResult(json.toString()), true);
            } catch (JSONException e) {
                listener.onError(new SpeechError(android.speech.SpeechRecognizer.ERROR_CLIENT));
            }
        }

        @Override
        public void onPartialResults(Bundle bundle) {
        }

        @Override
        public void onEvent(int eventType, Bundle bundle) {
            // Platform event types are passed on unchanged with both int arguments 0; they are not
            // mapped to iflytek's event codes.
            listener.onEvent(eventType, 0, 0, bundle);
        }
    }
}
