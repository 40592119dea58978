/*
 * Per-frame update for the 0 to 100 progress animation: the value goes to the progress bar, and
 * value / 10 becomes the elapsed seconds for the countdown, so 37 gives 3 seconds, shown as 7
 * remaining.
 */
package cn.zenrevik.show.ui.room.popupwindow;

import android.animation.ValueAnimator;

class Voice2TextPopupWindow$2 implements ValueAnimator.AnimatorUpdateListener {
    final Voice2TextPopupWindow window;

    Voice2TextPopupWindow$2(final Voice2TextPopupWindow window) {
        this.window = window;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final int intValue = (Integer) valueAnimator.getAnimatedValue();
        Voice2TextPopupWindow.accessSetTimerText(this.window, intValue / 10);
        this.window.progressBar.setProgress(intValue);
    }
}
