/*
 * Launches the app, announces a playing song to the play-control observers, and checks the single
 * notification that follows. It looks at the notification's title and its action buttons, whose
 * intents go to MediaButtonReceiver carrying media key events.
 */
package cn.zenrevik.mod.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IPlayControlObserver;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.kwmusiccar.MediaButtonReceiver;
import cn.zenrevik.kwmusiccar.Start;
import cn.zenrevik.kwmusiccar.WelcomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class NotificationMgrImplTest {

    /**
     * Runs pending main-looper work so the notification posted in reaction to the message exists.
     * It then requires exactly one notification and returns it.
     */
    private static Notification shown() {
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        return shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void aSongStartingShowsTheNotificationWithMediaKeyButtons() throws Exception {
        // This static can stay true from earlier tests in the same JVM, so it is cleared before
        // launching; the launch must end on MainActivity.
        WelcomeActivity.initFinished = false;
        Activity top = Start.run(Start.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())).get(), 8000);
        assertTrue(top instanceof MainActivity);

        final Music music = new Music();
        music.name = "Song";
        music.artist = "Singer";
        // Notifies every play-control observer as if a song had started; ob is the observer that
        // each call is made on.
        MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_PLAYCONTROL, new MessageManager.Caller<IPlayControlObserver>() {
            @Override
            public void call() {
                ob.IPlayControlObserver_Play(music);
            }
        });
        Notification playing = shown();
        assertEquals("Song", playing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The second action's title is the label shown while a song plays.
        assertEquals("暂停", playing.actions[1].title.toString());

        // The third action's PendingIntent wraps an intent for MediaButtonReceiver whose
        // EXTRA_KEY_EVENT is the media-next key.
        Intent next = shadowOf(playing.actions[2].actionIntent).getSavedIntent();
        assertEquals(MediaButtonReceiver.class.getName(), next.getComponent().getClassName());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, ((KeyEvent) next.getParcelableExtra(Intent.EXTRA_KEY_EVENT)).getKeyCode());
    }
}
