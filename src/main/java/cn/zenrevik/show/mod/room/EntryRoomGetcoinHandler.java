/*
 * Reads the reply to a coin request and reports it through SendNotice.notifyRoomNamed. It sends 1
 * with the URL-decoded statusdesc text when the JSON parses, or -1 with a fixed failure text for a
 * bad reply, bad JSON or a bad escape.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.show.mod.chat.BaseResultHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class EntryRoomGetcoinHandler extends BaseResultHandler {
    
    @Override
    public void onResult(HttpResult result) {
        boolean ok = result != null && result.isOk() && result.data != null;
        if (ok) {
            String response;
            try {
                response = new String(result.data, "UTF-8");
                JSONObject all = new JSONObject(response);
                // the status value is only required to be present, it is not evaluated
                all.getInt("status");
                String des = all.getString("statusdesc");
                // The one-argument decode uses the platform default charset and turns "+" into a
                // space. A broken percent escape throws IllegalArgumentException, which is caught
                // below.
                des = URLDecoder.decode(des);
                SendNotice.notifyRoomNamed(1, des);
            } catch (JSONException e) {
                SendNotice.notifyRoomNamed(-1, "getcoin fail");
            } catch (UnsupportedEncodingException e) {    
                SendNotice.notifyRoomNamed(-1, "getcoin fail");
            } catch (IllegalArgumentException e) {
                SendNotice.notifyRoomNamed(-1, "getcoin fail");
            }
        }else{
            SendNotice.notifyRoomNamed(-1, "getcoin fail");
        }
    }
}
