/*
 * Stand-in for iflytek's InitListener (speech SDK, not rebuilt here).
 */
package com.iflytek.cloud;

public interface InitListener {
    /** code 0 means the recognizer is ready. */
    void onInit(int code);
}
