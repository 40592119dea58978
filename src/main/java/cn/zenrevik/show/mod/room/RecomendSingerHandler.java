/*
 * Turns the HTTP reply of a recommended singers request into a list of Singer objects and reports
 * it through SendNotice. Each return path sends one notice. FAILED is sent for a missing or failed
 * reply, an unsupported encoding, a status other than 1 or malformed JSON. SUCCESS is sent with
 * the parsed list otherwise.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.mod.chat.BaseResultHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecomendSingerHandler extends BaseResultHandler {

    @Override
    public void onResult(HttpResult result) {
        if (result == null || !result.isOk() || result.data == null) {
            SendNotice.notifyRecommendSingersLoaded(RoomDefine.RequestStatus.FAILED, null);
            return;
        }

        String resultString = null;
        try {
            resultString = new String(result.data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            SendNotice.notifyRecommendSingersLoaded(RoomDefine.RequestStatus.FAILED, null);
            return;
        }

        ArrayList<Singer> list = null;
        try {
            JSONObject jo = new JSONObject(resultString);

            // optInt gives 0 when status is absent, so a reply without a status counts as a
            // failure.
            int status = jo.optInt("status");
            if (status != 1) {
                SendNotice.notifyRecommendSingersLoaded(RoomDefine.RequestStatus.FAILED, null);
                return;
            }

            JSONArray roomlist = jo.optJSONArray("roomlist");
            // A missing or empty roomlist is not an error: the notice is then SUCCESS with a null
            // list rather than an empty one, so listeners must handle null.
            if (roomlist != null && roomlist.length() != 0) {
                list = new ArrayList<Singer>();
                for (int i = 0; i < roomlist.length(); i++) {
                    // getJSONObject throws if an entry is not an object, which turns the whole
                    // reply into FAILED instead of skipping that one entry.
                    JSONObject joItem = roomlist.getJSONObject(i);
                    Singer singer = new Singer();
                    singer.setId(joItem.optLong("id"));
                    // The one-argument URLDecoder.decode decodes with the platform default
                    // charset.
                    singer.setName(URLDecoder.decode(joItem.optString(
                            "nickname", "")));
                    singer.setLogo(URLDecoder.decode(joItem.optString("logo",
                            "")));
                    singer.setArtPic(URLDecoder.decode(joItem.optString(
                            "artpic", "")));
                    // livemethod, onlinecnt and livestatus are stored as raw strings without URL
                    // decoding.
                    singer.setLiveMethod(joItem.optString("livemethod", ""));
                    singer.setOnlineCnt(joItem.optString("onlinecnt", ""));
                    singer.setAudioTopic(URLDecoder.decode(joItem.optString(
                            "audiotopic", "")));
                    singer.setLiveStatus(joItem.optString("livestatus", ""));
                    list.add(singer);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SendNotice.notifyRecommendSingersLoaded(RoomDefine.RequestStatus.FAILED, null);
            return;
        }
        SendNotice.notifyRecommendSingersLoaded(RoomDefine.RequestStatus.SUCCESS, list);
    }
}
