/*
 * Bridges voice-to-text manager events into the popup. When speech input begins it resets the
 * confirm button, sets state 0 and starts the countdown; recognition results go to
 * onRecognitionResult.
 */
package cn.zenrevik.show.ui.room.popupwindow;

import cn.zenrevik.show.core.observers.ext.Voice2TextObserver;

class Voice2TextPopupWindow$4 extends Voice2TextObserver {
    final Voice2TextPopupWindow window;

    Voice2TextPopupWindow$4(final Voice2TextPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onVoiceBegin() {
        this.window.sureButton.setText("说完了");
        this.window.state = 0;
        this.window.startProgress();
    }

    @Override
    public void onVoiceResult(final boolean result, final String text, final int errorCode) {
        this.window.onRecognitionResult(result, text, errorCode);
    }
}
