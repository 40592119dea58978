/*
 * Releases the MediaPlayer when its sound ends, and clears WelcomeActivity.startRingPlayer only if
 * that field still holds this same player, so a newer player stays set.
 */
package cn.zenrevik.kwmusiccar;

import android.media.MediaPlayer;

/**
 * Frees the start ring's player once the ring has played.
 */
public class RingCompletionListener implements MediaPlayer.OnCompletionListener {
    private final WelcomeActivity activity;

    public RingCompletionListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
        if (WelcomeActivity.startRingPlayer == mp) {
            WelcomeActivity.startRingPlayer = null;
        }
    }
}
