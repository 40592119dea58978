package cn.zenrevik.mod.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.kwmusiccar.App;
import cn.zenrevik.kwmusiccar.WelcomeActivity;

/**
 * Shows push messages as notifications and reports what happens to them. A click opens the app
 * with the message in the intent extras that JumpUtils.jumpToPushSonglist reads.
 */
public class PushHandler {
    private static final String REPORT_URL = "http://push.music.example/push/report?";
    private static final String CHANNEL_ID = "push";

    /**
     * Reports event ("show", "click" ...) for the push pushId on the NET pool.
     *
     * @param type  the push's type
     * @param extra more parameters, such as "a=1&b=2"; may be null
     */
    public static void reportEvent(String event, int type, long pushId, String extra) {
        StringBuilder builder = new StringBuilder(REPORT_URL);
        builder.append("event=").append(event)
                .append("&type=").append(type)
                .append("&pushid=").append(pushId)
                .append("&devid=").append(App.getAppUid());
        if (!TextUtils.isEmpty(extra)) {
            builder.append('&').append(extra);
        }
        final String url = builder.toString();
        KwThreadPool.runThread(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                new HttpSession(10000L).get(url);
            }
        });
    }

    /**
     * Posts msg as a notification; the message id is the notification id.
     */
    public static void showNotification(Context context, PushMsgBody msg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || msg == null) {
            return;
        }
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("cn.zenrevik.kwmusiccar.PushHandler", true);
        intent.putExtra("PushHandler.content", msg.getContent());
        intent.putExtra("PushHandler.pushid", msg.getMsgId());
        intent.putExtra("PushHandler.title", msg.getTitle());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) msg.getMsgId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(msg.getTitle())
                .setContentText(msg.getExtra())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify((int) msg.getMsgId(), builder.build());
        reportEvent("show", msg.getType(), msg.getMsgId(), null);
    }
}
