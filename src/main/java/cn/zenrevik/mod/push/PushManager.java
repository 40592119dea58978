/*
 * Runs a daemon Timer that pulls this device's message list from the push server every 30 minutes
 * and shows new messages through PushHandler. start and stop are synchronized on the instance and
 * guard the single timer. pull runs on the timer thread: it reads the last recorded id from
 * preferences, filters the JSON by id and time window, and writes back the highest id it accepted.
 */
package cn.zenrevik.mod.push;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrevik.base.config.basic.PrefsUtils;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.kwmusiccar.App;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Polls the push server while PushService runs and shows each new message once. The newest
 * message id shown is kept in preferences, so a restart does not show old messages again.
 */
public class PushManager {
    private static final String PULL_URL = "http://push.music.example/push/pull?platform=android&devid=";
    /**
     * 30 * 60 * 1000 = 1,800,000 ms between pulls.
     */
    private static final long PERIOD = 30 * 60 * 1000L;
    private static final String KEY_LAST_ID = "push_last_msg_id";

    private static PushManager instance = new PushManager();
    private static PushServiceUtils pushServiceUtils;
    private Timer timer;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public static PushServiceUtils getPushServiceUtils() {
        return pushServiceUtils;
    }

    /**
     * Starts polling at once and then every 30 minutes; a second start while running does nothing.
     */
    public synchronized void start(final Context context) {
        if (timer != null) {
            return;
        }
        // The timer task outlives the caller, so it keeps the application context rather than the
        // one passed in.
        final Context appContext = context.getApplicationContext();
        // A daemon thread does not keep the process alive on its own.
        timer = new Timer("PushManager", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                pull(appContext);
            }
        }, 0, PERIOD);
        PushLog.log("PushManager", "start");
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            PushLog.log("PushManager", "stop");
        }
    }

    /**
     * Reads {"msgs":[{"id":1,"title":"..","content":"..","extra":"..","type":0,"begin":ms,"end":ms}]}
     * and shows the messages newer than the last one shown that are inside their time window.
     */
    final void pull(Context context) {
        String result = HttpSession.getString(PULL_URL + App.getAppUid());
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONArray msgs = new JSONObject(result).optJSONArray("msgs");
            if (msgs == null) {
                return;
            }
            // A stored value that is not a number throws here and, like bad JSON, ends in the
            // catch below without showing anything.
            long lastId = Long.parseLong(PrefsUtils.getString(context, KEY_LAST_ID, "0"));
            long maxId = lastId;
            long now = System.currentTimeMillis();
            for (int i = 0; i < msgs.length(); i++) {
                JSONObject item = msgs.optJSONObject(i);
                // Only ids above the recorded one pass; with the default of 0, a missing id reads
                // as 0 and is skipped.
                if (item == null || item.optLong("id") <= lastId) {
                    continue;
                }
                PushMsgBody body = new PushMsgBody();
                body.setMsgId(item.optLong("id"));
                body.setTitle(item.optString("title"));
                body.setContent(item.optString("content"));
                body.setExtra(item.optString("extra"));
                body.setType(item.optInt("type"));
                body.setBeginTime(new Date(item.optLong("begin")));
                // A missing end means the message never expires; a missing begin reads as 0, so
                // the message has already started.
                body.setEndTime(new Date(item.optLong("end", Long.MAX_VALUE)));
                // Messages that have not begun are not recorded, so a later pull sees them again.
                if (body.getBeginTime().getTime() > now) {
                    continue;
                }
                // Expired messages are recorded though not shown. E.g. with last id 5 and items 6
                // (open), 7 (expired) and 8 (future), 6 is shown, 8 waits, and 7 is saved as the
                // new last id.
                maxId = Math.max(maxId, body.getMsgId());
                if (now <= body.getEndTime().getTime()) {
                    PushHandler.showNotification(context, body);
                }
            }
            if (maxId > lastId) {
                PrefsUtils.putString(context, KEY_LAST_ID, String.valueOf(maxId));
            }
        } catch (Exception e) {
            PushLog.log("PushManager", "bad push answer: " + e);
        }
    }
}
