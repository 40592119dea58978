/*
 * Parses a follow-list response into counts and Singer objects. cnt and total go straight to count
 * and total, and each element of the list array is copied key by key into a new Singer. nickname
 * and songname are URL-decoded as UTF-8, falling back to the raw string when the charset is
 * reported unsupported. singers is created only when list is present and non-empty, so otherwise
 * it stays null.
 */
package cn.zenrevik.show.base.bean;

import cn.zenrevik.base.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关注列表
 */
public class FollowSingerList {
    public int count;
    public int total;
    public List singers;
    
    static public FollowSingerList fromJson(JSONObject json) {
        if (json == null) return null;
        FollowSingerList list = new FollowSingerList();
        list.count = json.optInt("cnt");
        list.total = json.optInt("total");
        JSONArray array = json.optJSONArray("list");
        if (array != null && array.length() > 0) {
            list.singers = new ArrayList();
            int len = array.length();
            for (int i = 0; i < len; i++) {
                // Reuses the json parameter for the current element; the outer object is not read
                // again after the counts above.
                json = array.optJSONObject(i);
                Singer singer = new Singer();
                // Each singer gets categoryId 9101 here and liveStatus "2" below, whatever the
                // element holds.
                singer.categoryId = 9101;
                singer.setId(json.optLong("rid"));
                singer.setAudioTopic(StringUtils.urlDecodeUtf8Safe(json.optString("audiotopic")));
                singer.setBigPic(json.optString("rid"));
                singer.setLogo(json.optString("logo"));
                singer.setArtPic(json.optString("artpic"));
                singer.setOwnerId(json.optString("uid"));
                singer.setAudioTag(StringUtils.urlDecodeUtf8Safe(json.optString("audiotag")));
                try {
                    // On UnsupportedEncodingException the catch stores the undecoded nickname, so
                    // a decoding failure keeps the raw text instead of leaving the name unset.
                    singer.setName(StringUtils.decodeUrl(json.optString("nickname"), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    singer.setName(json.optString("nickname"));
                }
                singer.setFansCnt(json.optString("singerlvl"));
                singer.setCategory(json.optString("starttm"));
                try {
                    singer.setCurSong(StringUtils.decodeUrl(json.optString("songname"), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    singer.setCurSong(json.optString("songname"));
                }
                singer.setOnlineCnt(json.optString("onlinecnt"));
                singer.setLiveStatus("2");
                singer.setLiveMethod(json.optString("livemethod"));
                list.singers.add(singer);
            }
        }
        return list;
    }
}
