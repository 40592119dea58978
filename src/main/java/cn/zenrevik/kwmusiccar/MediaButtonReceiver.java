/*
 * Turns each media key broadcast into one MediaButton value. If the top page implements
 * MediaButtonHandlable, that page gets the button first; otherwise the button runs on ModMgr's
 * play control. Pauses go through KwCarPlay.pauseFromReceiver, which also sets KwCarPlay's
 * receiver-pause flag, while play, next and previous call the play control directly. toButton
 * holds the key mapping, and the receiver drops any key the mapping leaves out.
 */
package cn.zenrevik.kwmusiccar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.ui.fragment.KwFragmentController;

/**
 * The car's media buttons. The page on top handles them first when it plays media of its own (the
 * MV player); otherwise they act on the play control.
 */
public class MediaButtonReceiver extends BroadcastReceiver {

    /** A page that handles media buttons itself. */
    public interface MediaButtonHandlable {
        enum MediaButton {PlayPause, Play, Pause, Next, Pre}

        /**
         * Returning true means the page took the button; false lets the receiver go on to the play
         * control switch.
         */
        boolean onMediaButonClick(MediaButton button);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Acts once a press, on the key going down.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        // Any key code that toButton does not map ends here without effect.
        MediaButtonHandlable.MediaButton button = toButton(event.getKeyCode());
        if (button == null) {
            return;
        }
        Object top = KwFragmentController.getInstance().getTopFragment();
        // The instanceof check short-circuits, so a top page that is not a MediaButtonHandlable,
        // or no top page at all, goes straight to the switch.
        if (top instanceof MediaButtonHandlable && ((MediaButtonHandlable) top).onMediaButonClick(button)) {
            return;
        }
        switch (button) {
            case PlayPause:
                // Buffering counts as playing, so a press while a song loads pauses it instead of
                // calling play again.
                if (ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING
                        || ModMgr.getPlayControl().getStatus() == PlayProxy.Status.BUFFERING) {
                    KwCarPlay.pauseFromReceiver();
                } else {
                    ModMgr.getPlayControl().play();
                }
                break;
            case Play:
                ModMgr.getPlayControl().play();
                break;
            case Pause:
                KwCarPlay.pauseFromReceiver();
                break;
            case Next:
                ModMgr.getPlayControl().playNext();
                break;
            case Pre:
                ModMgr.getPlayControl().playPrevious();
                break;
            default:
                break;
        }
    }

    /**
     * Maps key codes to buttons: the headset hook acts as play/pause, stop acts as pause, and any
     * other code gives null, which onReceive ignores.
     */
    static MediaButtonHandlable.MediaButton toButton(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                return MediaButtonHandlable.MediaButton.PlayPause;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                return MediaButtonHandlable.MediaButton.Play;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
                return MediaButtonHandlable.MediaButton.Pause;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                return MediaButtonHandlable.MediaButton.Next;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                return MediaButtonHandlable.MediaButton.Pre;
            default:
                return null;
        }
    }
}
