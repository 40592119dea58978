/*
 * Keeps the temporary user only in ConfMgr section "vip", never in memory. getTempUserInfo reads
 * both keys on each call and builds a new UserInfo. requestTempUserInfo fetches a uid/sid pair for
 * this device (App.getAppUid()) on the NET pool and stores it only when the answer is complete. It
 * then posts the outcome to the listener.
 */
package cn.zenrevik.mod.vipnew.nologin;

import android.text.TextUtils;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.kwmusiccar.App;

import org.json.JSONObject;

/**
 * 未登录用户的临时账号：向服务端申请一个临时uid/sid，保存在配置里，未登录时付费检查用它。
 */
public class NoLoginPlayMgr {
    private static final String TEMP_USER_URL = "http://vip1.music.example/vip/v2/user?op=getTempUser&platform=android&devid=";
    private static final String CONF_SECTION = "vip";
    private static final String KEY_TEMP_UID = "temporary_uid";
    private static final String KEY_TEMP_SID = "temporary_sid";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static NoLoginPlayMgr instance = new NoLoginPlayMgr();

    private NoLoginPlayMgr() {
    }

    public static NoLoginPlayMgr getInstance() {
        return instance;
    }

    /**
     * The stored temporary user, or null before one was granted.
     */
    public UserInfo getTempUserInfo() {
        // The defaults -1 and "" mean no user has been granted yet. Because a uid of zero or less,
        // or an empty sid, returns null, a half-written pair reads as no user.
        int uid = ConfMgr.getIntValue(CONF_SECTION, KEY_TEMP_UID, -1);
        String sid = ConfMgr.getStringValue(CONF_SECTION, KEY_TEMP_SID, "");
        if (uid <= 0 || TextUtils.isEmpty(sid)) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(uid);
        userInfo.setSessionId(sid);
        return userInfo;
    }

    /**
     * Asks the server for a temporary user on the NET pool. The listener hears the result on the
     * main thread, with callback handed back as it came.
     */
    public void requestTempUserInfo(final CallBackTempUserInfoListener listener, final String callback) {
        KwThreadPool.runThread(KwThreadPool.JobType.NET, new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                // A blocking call on the pool thread; a null or empty answer leaves ok false.
                String result = HttpSession.getString(TEMP_USER_URL + App.getAppUid());
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONObject meta = object.optJSONObject("meta");
                        JSONObject data = object.optJSONObject("data");
                        // Code 200 and a data object must both be present; otherwise nothing is
                        // stored.
                        if (meta != null && meta.optInt("code") == 200 && data != null) {
                            // A missing uid falls back to -1 and is rejected on the next line.
                            int uid = data.optInt("uid", -1);
                            String sid = data.optString("sid");
                            if (uid > 0 && !TextUtils.isEmpty(sid)) {
                                // Overwrites any earlier pair; the uid is written before the sid.
                                ConfMgr.setIntValue(CONF_SECTION, KEY_TEMP_UID, uid, false);
                                ConfMgr.setStringValue(CONF_SECTION, KEY_TEMP_SID, sid, false);
                                ok = true;
                            }
                        }
                    } catch (Exception e) {
                        // A parse error only leaves ok false, which the listener hears as onFail.
                        e.printStackTrace();
                    }
                }
                // With a null listener the pair is still stored, but no one is told.
                if (listener != null) {
                    // Copied to a final local so that the anonymous runner can capture it.
                    final boolean success = ok;
                    MessageManager.getInstance().asyncRun(new MessageManager.Runner() {
                        @Override
                        public void call() {
                            if (success) {
                                listener.onSuccess(callback);
                            } else {
                                listener.onFail(callback);
                            }
                        }
                    });
                }
            }
        });
    }

    public interface CallBackTempUserInfoListener {
        void onFail(String callback);

        void onSuccess(String callback);
    }
}
