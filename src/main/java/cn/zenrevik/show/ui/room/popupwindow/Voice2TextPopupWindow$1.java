/*
 * Animator listener that ties the recording UI to the ten-second progress animation. On start it
 * hides the wait view and note and shows the progress bar and countdown (visibility 0 is VISIBLE,
 * 8 is GONE). On cancel or end it hides them (4 is INVISIBLE), shows the wait view and stops
 * recording through the voice-to-text manager.
 */
package cn.zenrevik.show.ui.room.popupwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import cn.zenrevik.core.modulemgr.ModMgr;

class Voice2TextPopupWindow$1 extends AnimatorListenerAdapter {
    final Voice2TextPopupWindow window;

    Voice2TextPopupWindow$1(final Voice2TextPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
        this.window.progressBar.setVisibility(4);
        this.window.timerText.setVisibility(4);
        this.window.waitView.setVisibility(0);
        ModMgr.getVoice2TextMgr().stopRecord(this.window.context);
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        this.window.progressBar.setVisibility(4);
        this.window.timerText.setVisibility(4);
        this.window.waitView.setVisibility(0);
        ModMgr.getVoice2TextMgr().stopRecord(this.window.context);
    }

    @Override
    public void onAnimationStart(final Animator animator) {
        this.window.waitView.setVisibility(8);
        this.window.progressBar.setVisibility(0);
        this.window.timerText.setVisibility(0);
        this.window.noteText.setVisibility(8);
    }
}
