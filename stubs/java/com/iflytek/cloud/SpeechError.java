/*
 * Stand-in for iflytek's SpeechError; the code is that of android.speech.SpeechRecognizer.
 */
package com.iflytek.cloud;

public class SpeechError {
    private final int errorCode;

    public SpeechError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
