/*
 * Subscribes to playback events in init and redraws a single notification, under a fixed id, on
 * each event. showNotification builds it from scratch every time, from the song's title and
 * artist, the cover from the lyrics module when there is one, and three actions that each carry a
 * media key event. While playing, the notification is ongoing. Pause or stop rebuild it as
 * dismissable with a play button rather than removing it. release unsubscribes and then cancels
 * the notification.
 */
package cn.zenrevik.mod.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.kwmusiccar.MediaButtonReceiver;

/**
 * Keeps a media notification in step with playback. Its buttons send media-button key events to
 * MediaButtonReceiver, its body opens the app.
 */
public class NotificationMgrImpl implements INotificationMgr {
    /**
     * The same id names the channel created in init and is passed to every builder; the two must
     * match for the notification to appear on API 26 and later.
     */
    private static final String CHANNEL_ID = "playback";
    private static final int NOTIFICATION_ID = 0x6b77;

    private final PlayControlObserver playControlObserver = new PlayControlObserver() {
        @Override
        public void IPlayControlObserver_Play(Music music) {
            showNotification(music, true);
        }

        @Override
        public void IPlayControlObserver_RealPlay(Music music) {
            showNotification(music, true);
        }

        // Pause and stop carry no song, so the current one is fetched; if it is null,
        // showNotification cancels instead.
        @Override
        public void IPlayControlObserver_Pause() {
            showNotification(ModMgr.getPlayControl().getCurrentMusic(), false);
        }

        @Override
        public void IPlayControlObserver_Continue() {
            showNotification(ModMgr.getPlayControl().getCurrentMusic(), true);
        }

        @Override
        public void IPlayControlObserver_PlayStop(boolean isAd) {
            showNotification(ModMgr.getPlayControl().getCurrentMusic(), false);
        }
    };

    @Override
    public void init() {
        // Notification channels exist only from API 26; low importance means updates make no
        // sound.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "播放", NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            manager().createNotificationChannel(channel);
        }
        // The observer is attached after the channel exists, so the first playback event can
        // already post.
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
    }

    @Override
    public void release() {
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
        cancelNotification();
    }

    private static NotificationManager manager() {
        return (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static PendingIntent keyIntent(Context context, int keyCode) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setClass(context, MediaButtonReceiver.class);
        // Only an ACTION_DOWN event is put in the intent.
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // The key code doubles as the request code, so each of the three actions gets its own
        // PendingIntent instead of FLAG_UPDATE_CURRENT merging them into one. Apps targeting API
        // 31 or higher must state mutability, which FLAG_IMMUTABLE does.
        return PendingIntent.getBroadcast(context, keyCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void showNotification(Music music, boolean playing) {
        // Null music removes the notification rather than showing an empty one.
        if (music == null) {
            cancelNotification();
            return;
        }
        Context context = App.getInstance();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent, tapping the body does nothing.
        PendingIntent content = launch == null ? null : PendingIntent.getActivity(context, 0, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // setOngoing(playing) makes it undismissable only while playing; setOnlyAlertOnce stops
        // repeated updates under the same id from alerting again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(music.name)
                .setContentText(music.artist)
                .setContentIntent(content)
                .setOngoing(playing)
                .setShowWhen(false)
                .setOnlyAlertOnce(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setCategory(NotificationCompat.CATEGORY_TRANSPORT)
                .addAction(android.R.drawable.ic_media_previous, "上一首", keyIntent(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        playing ? "暂停" : "播放", keyIntent(context, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
                .addAction(android.R.drawable.ic_media_next, "下一首", keyIntent(context, KeyEvent.KEYCODE_MEDIA_NEXT));
        // A recycled bitmap is skipped, since drawing it would throw.
        Bitmap cover = ModMgr.getLyricsMgr().getCurrentHeadPic();
        if (cover != null && !cover.isRecycled()) {
            builder.setLargeIcon(cover);
        }
        Notification notification = builder.build();
        try {
            // The id is the same every time, so this replaces any notification already shown.
            manager().notify(NOTIFICATION_ID, notification);
        } catch (SecurityException e) {
            // notifications not permitted (POST_NOTIFICATIONS refused): nothing to show
        }
    }

    @Override
    public void cancelNotification() {
        // Cancelling an id that isn't showing has no effect.
        manager().cancel(NOTIFICATION_ID);
    }
}
