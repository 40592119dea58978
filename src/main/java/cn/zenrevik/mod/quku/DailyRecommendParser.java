/*
 * Turns a JSON array of song objects into an OnlineRootInfo holding one OnlineMusic section, with
 * one MusicInfo per element in array order. Empty input, an empty array or any parse error gives
 * null, not an empty root.
 */
package cn.zenrevik.mod.quku;

import android.text.TextUtils;

import cn.zenrevik.base.bean.online.OnlineMusic;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.MusicInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyRecommendParser {

    /**
     * Fields are read with opt getters, so a missing key becomes "" or 0 instead of failing. An
     * element that is not an object makes optJSONObject return null, and the exception that
     * follows ends the whole parse with null.
     */
    public static OnlineRootInfo parseDailyRecommend(String datas) {
        if (TextUtils.isEmpty(datas)) {
            return null;
        }
        try {
            OnlineRootInfo root = new OnlineRootInfo();
            JSONArray array = new JSONArray(datas);
            int len = array.length();
            // With zero elements nothing is built and control falls through to return null.
            if (len > 0) {
                OnlineMusic music = new OnlineMusic();
                for (int i = 0; i < len; i++) {
                    JSONObject songObj = array.optJSONObject(i);
                    String name = songObj.optString("name");
                    String artist = songObj.optString("artist");
                    String album = songObj.optString("album");
                    String reason = songObj.optString("reason");
                    int duration = songObj.optInt("duration");
                    int pay = songObj.optInt("pay");
                    long id = songObj.optLong("id");
                    int copyright = songObj.optInt("copyright");
                    MusicInfo info = new MusicInfo();
                    info.setMusicId(id);
                    info.setName(name);
                    info.setArtist(artist);
                    info.setAlbum(album);
                    info.setDuration(duration);
                    info.setPay(pay);
                    if (copyright == 0) {
                        info.setCopyright("false");
                    } else {
                        info.setCopyright("true");
                    }
                    info.setFormats(songObj.optString("formats"));
                    int flag = songObj.optInt("hasmv");
                    // hasmv is stored as decimal text: 1 becomes "1", and a missing key gives "0".
                    info.setHasMv(String.valueOf(flag));
                    info.setKmark(songObj.optString("kmark"));
                    info.setMinfo(songObj.optString("minfo"));
                    // fpay is true only when the value equals 1. A value of 0 or 2, or a missing
                    // key, gives false.
                    info.setFpay(songObj.optInt("fpay") == 1);
                    info.setAudioId(songObj.optString("audio_id"));
                    music.add(info);
                }
                root.add(music);
                return root;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
