/*
 * Turns an HTTP reply into a list of decoded text lines: onResult converts the body to a UTF-8
 * string and hands it to parseWords, which reads the JSON and reports the outcome through
 * SendNotice.notifyDatingWordsLoaded. Each path through onResult ends in exactly one such
 * notification, either success or failure.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.show.mod.chat.BaseResultHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatingWordsHandler extends BaseResultHandler {
    
    /**
     * Returns 0 only when status is the string "1" and data is a non-empty array; every other case
     * returns -1 and notifies FAILED with no list. A numeric status 1 also passes, because
     * optString renders it as "1".
     */
    public int parseWords(String response) {
        int result = -1;
        ArrayList words = null; 
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            String status = jsonObject.optString("status");
            if ("1".equals(status)) {
                if (jsonArray != null && jsonArray.length() > 0) {
                    words = new ArrayList();
                    for (int i = 0; i < jsonArray.length(); i ++) {
                        // Each element is URL-decoded as UTF-8, so "a%20b" and "a+b" both become
                        // "a b". A malformed escape such as "%zz" throws and drops into the catch,
                        // discarding the whole list.
                        String text = URLDecoder.decode(jsonArray.optString(i), "utf-8");
                        words.add(text);
                    }
                    result = 0;
                } else {
                    SendNotice.notifyDatingWordsLoaded(RoomDefine.RequestStatus.FAILED, words);
                    return result;
                } 
            } else {
                SendNotice.notifyDatingWordsLoaded(RoomDefine.RequestStatus.FAILED, words);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            SendNotice.notifyDatingWordsLoaded(RoomDefine.RequestStatus.FAILED, null);
            return -1;
        }
        SendNotice.notifyDatingWordsLoaded(RoomDefine.RequestStatus.SUCCESS, words);
        return result;
    }

    @Override
    public void onResult(HttpResult result) {
        boolean ok = result != null && result.isOk() && result.data != null;
        if (ok) {
            String response;
            try {
                response = new String(result.data, "UTF-8");
                parseWords(response);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                SendNotice.notifyDatingWordsLoaded(RoomDefine.RequestStatus.FAILED, null);
            }
        } else {
            SendNotice.notifyDatingWordsLoaded(RoomDefine.RequestStatus.FAILED, null);
        }
    }

}
