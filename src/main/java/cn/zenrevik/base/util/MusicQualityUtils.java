/*
 * Asks the server for a song's quality resources by rid and stores them in the Music object
 * through parseResourceInfo. The two-argument fetchMusicQuality fails at once for a null song, a
 * rid of 0 or less, or no network; otherwise it sends an async GET with a 10-second timeout. It
 * reports success only when parse finds at least one quality. The one-argument form wires success
 * to the download dialog and failure to a toast.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.http.HttpNotify;
import cn.zenrevik.ui.fragment.dialog.DialogFragmentUtils;

import org.json.JSONObject;

/**
 * 向服务端取一首歌的音质资源(minfo)并存进歌曲。回调在主线程。
 */
public class MusicQualityUtils {

    private static final long TIMEOUT = 10000L;

    public interface CheckMusicQualityListener {
        void onSuccess();

        void onFailed();
    }

    /**
     * 取到后弹出下载音质选择框，失败时提示。
     */
    public void fetchMusicQuality(final Music music) {
        fetchMusicQuality(music, new CheckMusicQualityListener() {
            @Override
            public void onSuccess() {
                DialogFragmentUtils.downloadMusic(music);
            }

            @Override
            public void onFailed() {
                ToastUtil.show("获取音质资源失败");
            }
        });
    }

    public void fetchMusicQuality(final Music music, final CheckMusicQualityListener listener) {
        // In this case onFailed runs synchronously on the caller's thread, before any request is
        // made.
        if (music == null || music.rid <= 0 || !NetworkStateUtil.isAvaliable()) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        new HttpSession(TIMEOUT).asyncGet(UrlManagerUtils.getMusicQualityUrl(music.rid), new HttpNotify() {
            @Override
            public void IHttpNotifyFinish(HttpSession session, HttpResult result) {
                // parse runs only for an OK result that has data. The bytes are decoded with the
                // platform default charset.
                boolean ok = result != null && result.isOk() && result.data != null
                        && parse(music, new String(result.data));
                if (listener != null) {
                    if (ok) {
                        listener.onSuccess();
                    } else {
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void IHttpNotifyFailed(HttpSession session, HttpResult result) {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    /**
     * 返回体是 minfo 文本，或含 "minfo" 字段的 JSON。解析出至少一种音质才算成功。
     */
    private static boolean parse(Music music, String body) {
        String minfo = body.trim();
        // A body that starts with "{" is read as JSON. optString gives an empty string when
        // "minfo" is absent, and the quality count then decides the result. A JSON error returns
        // false before the song is touched.
        if (minfo.startsWith("{")) {
            try {
                minfo = new JSONObject(minfo).optString("minfo");
            } catch (Exception e) {
                return false;
            }
        }
        // The song is updated even when no quality is found and the method returns false.
        music.parseResourceInfo(minfo);
        return music.getQualityInfo().count > 0;
    }
}
