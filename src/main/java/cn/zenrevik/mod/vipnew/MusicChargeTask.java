/*
 * Each task handles one request, and its steps run in a fixed order. run() first checks the song
 * list and posts onMusicChargeStart. It then makes one blocking GET for the rids of all songs and
 * parses the reply into the songs' authInfo. Last, it posts either success or fail through
 * MessageManager.asyncRun. cancel() can come from another thread: it sets the volatile flag,
 * cancels the session held in the shared field and posts onMusicChargeCancel. Every other posted
 * runner checks the flag again when it runs, so a cancel that comes before delivery drops that
 * callback.
 */
package cn.zenrevik.mod.vipnew;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.vipnew.MusicAuthResult;
import cn.zenrevik.base.bean.vipnew.MusicChargeData;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.service.DownloadProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the VIP server how each song of a charge request may be played or downloaded, stores the
 * answers in the songs' authInfo and reports to the listener on the main thread. A song the
 * server does not name, or names with an unknown type, gets no result.
 */
public class MusicChargeTask implements Runnable {
    private static final String TAG = "MusicChargeTask";
    private static final String AUTH_URL = "http://vip1.music.example/vip/v2/auth?op=check&platform=android";

    private final int userId;
    private final String sid;
    private final MusicChargeData chargeData;
    private final MusicChargeTaskListener listener;
    /**
     * Sent to the server as temporary=1 when true and temporary=0 otherwise.
     */
    private final boolean isLocalUserInfo;
    /**
     * The task itself never reads this; it is only passed back through onMusicChargeFail and
     * onMusicChargeSuccess.
     */
    private final int retryCount;
    /**
     * Volatile because cancel() may run on another thread than run(), and the posted runners read
     * the flag later on the main thread.
     */
    private volatile boolean canceled = false;
    /**
     * Non-null only while the request is in flight; run() clears it in its finally block.
     */
    private HttpSession session;

    public MusicChargeTask(int userId, String sid, MusicChargeData chargeData,
                           MusicChargeTaskListener listener, boolean isLocalUserInfo, int retryCount) {
        this.userId = userId;
        this.sid = sid;
        this.chargeData = chargeData;
        this.listener = listener;
        this.isLocalUserInfo = isLocalUserInfo;
        this.retryCount = retryCount;
    }

    /**
     * Stops the request; the listener then hears onMusicChargeCancel only.
     */
    public void cancel() {
        canceled = true;
        // Copied to a local because run()'s finally block may set the field to null between the
        // null check and the call.
        HttpSession s = session;
        if (s != null) {
            s.cancel();
        }
        // Unlike the other notify paths, this runner does not check canceled. Its post therefore
        // goes through, while any start, fail or success runner still queued is dropped when it
        // runs.
        notifyCancel();
    }

    @Override
    public void run() {
        final List<Music> musics = chargeData.getMusics();
        // A null or empty list fails at once, with no request made and no onMusicChargeStart.
        if (musics == null || musics.isEmpty()) {
            notifyFail();
            return;
        }
        // Posted before the request, so the listener may hear start while the request is already
        // running.
        MessageManager.getInstance().asyncRun(new MessageManager.Runner() {
            @Override
            public void call() {
                if (!canceled && listener != null) {
                    listener.onMusicChargeStart(chargeData, MusicChargeTask.this);
                }
            }
        });
        // Stays null on a null result, a non-OK result or an exception; parseResult turns null
        // into a failure.
        String response = null;
        try {
            session = new HttpSession(15000L);
            HttpResult result = session.get(buildUrl(musics));
            if (result != null && result.isOk()) {
                response = result.dataToString();
            }
        } catch (Exception e) {
            LogMgr.e(TAG, "auth request failed: " + e);
        } finally {
            // Cleared so that a cancel() after the request has ended does not cancel a finished
            // session.
            session = null;
        }
        // A canceled task reports nothing more here; cancel() has already posted
        // onMusicChargeCancel.
        if (canceled) {
            return;
        }
        // parseResult writes results into the same Music objects it is given, and the success list
        // holds those objects.
        final List<Music> charged = parseResult(response, musics);
        // Only null means failure; an empty list, where the server named none of the songs, is
        // still a success.
        if (charged == null) {
            notifyFail();
            return;
        }
        MessageManager.getInstance().asyncRun(new MessageManager.Runner() {
            @Override
            public void call() {
                if (!canceled && listener != null) {
                    listener.onMusicChargeSuccess(chargeData, charged, retryCount);
                }
            }
        });
    }

    /**
     * Example: uid 5, sid null, local user, action "download", quality Q_HIGH and rids 11 and 22
     * give AUTH_URL + "&uid=5&sid=&temporary=1&action=download&quality=Q_HIGH&rids=11,22".
     */
    private String buildUrl(List<Music> musics) {
        StringBuilder rids = new StringBuilder();
        for (Music music : musics) {
            if (rids.length() > 0) {
                rids.append(',');
            }
            rids.append(music.rid);
        }
        DownloadProxy.Quality quality = chargeData.getQuality();
        StringBuilder builder = new StringBuilder(AUTH_URL);
        builder.append("&uid=").append(userId)
                .append("&sid=").append(sid == null ? "" : sid)
                .append("&temporary=").append(isLocalUserInfo ? 1 : 0)
                .append("&action=").append(chargeData.getActionType())
                .append("&quality=").append(quality == null ? "" : quality.name())
                .append("&rids=").append(rids);
        return builder.toString();
    }

    /**
     * Parses {"meta":{"code":200},"data":[{"rid":1,"type":"VIP"},...]}. Returns the songs that
     * got a result, or null when the answer is missing or not code 200.
     */
    private List<Music> parseResult(String response, List<Music> musics) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(response);
            JSONObject meta = object.optJSONObject("meta");
            // A missing meta or any code other than 200 returns null, so the task fails.
            if (meta == null || meta.optInt("code") != 200) {
                return null;
            }
            JSONArray data = object.optJSONArray("data");
            // Keyed by rid. If the server lists a rid twice, the later entry replaces the earlier
            // one.
            Map<Long, MusicChargeConstant.MusicChargeType> types = new HashMap<Long, MusicChargeConstant.MusicChargeType>();
            // With no data array the map stays empty, so no song gets a result and an empty list
            // is returned.
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    try {
                        // A missing type gives optString's empty string. That string, or any name
                        // that does not exactly match a constant, makes valueOf throw and the item
                        // is skipped.
                        types.put(item.optLong("rid"), MusicChargeConstant.MusicChargeType.valueOf(item.optString("type")));
                    } catch (IllegalArgumentException e) {
                        // unknown type: no result for this song
                    }
                }
            }
            // Any other action, null included, stores play results instead of download results.
            boolean download = "download".equals(chargeData.getActionType());
            List<Music> charged = new ArrayList<Music>();
            for (Music music : musics) {
                // A song whose rid is not in the map keeps its old authInfo and is left out of the
                // returned list.
                MusicChargeConstant.MusicChargeType type = types.get(music.rid);
                if (type == null) {
                    continue;
                }
                // One instance is shared by all qualities of this song, so changing it for one
                // quality changes it for all of them.
                MusicAuthResult authResult = new MusicAuthResult();
                authResult.chargeType = type;
                // The server's type holds for the song as a whole, so it is stored for every quality.
                for (DownloadProxy.Quality quality : DownloadProxy.Quality.values()) {
                    if (download) {
                        music.authInfo.putDownloadAuthResult(quality, authResult);
                    } else {
                        music.authInfo.putPlayAuthResult(quality, authResult);
                    }
                }
                charged.add(music);
            }
            return charged;
        } catch (Exception e) {
            // Any parse error is logged and reported as failure through the null return.
            LogMgr.e(TAG, "auth result not parsed: " + e);
            return null;
        }
    }

    /**
     * The canceled check runs when the runner executes, so a cancel made after this post still
     * drops the fail callback.
     */
    private void notifyFail() {
        MessageManager.getInstance().asyncRun(new MessageManager.Runner() {
            @Override
            public void call() {
                if (!canceled && listener != null) {
                    listener.onMusicChargeFail(chargeData, retryCount);
                }
            }
        });
    }

    private void notifyCancel() {
        MessageManager.getInstance().asyncRun(new MessageManager.Runner() {
            @Override
            public void call() {
                if (listener != null) {
                    listener.onMusicChargeCancel();
                }
            }
        });
    }
}
