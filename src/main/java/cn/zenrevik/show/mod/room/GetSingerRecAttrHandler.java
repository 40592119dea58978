/*
 * Decodes an HTTP reply and forwards its recattrs string through SendNotice.notifyRoomMessage. It
 * sends true with that string when status is 1, otherwise false with an empty string.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.show.mod.chat.BaseResultHandler;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class GetSingerRecAttrHandler extends BaseResultHandler {
    
    
    @Override
    public void onResult(HttpResult result) {
        boolean ok = result != null && result.isOk() && result.data != null;
        if (ok) {
            String response;
            try {
                response = new String(result.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return;
            }
            
            try {
                JSONObject root = new JSONObject(response);
                // optInt falls back to 0 for a missing or non-numeric status, which lands in the
                // false branch. A missing recattrs key makes getString throw, which also ends in
                // false.
                int status = root.optInt("status");
                if (status == 1) {//1代表获取成功
                	SendNotice.notifyRoomMessage(true, root.getString("recattrs"));
                }else{
                	SendNotice.notifyRoomMessage(false, "");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                SendNotice.notifyRoomMessage(false, "");
            }
        } else {
        	SendNotice.notifyRoomMessage(false, "");
        }
        
        
    }


    
}
