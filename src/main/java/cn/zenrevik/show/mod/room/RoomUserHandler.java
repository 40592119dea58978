/*
 * Parses a room's audience list from an HTTP result, stores it in the RoomData singleton, then
 * reports the outcome through SendNotice.notifyAudienceLoaded. onResult decodes the body as UTF-8
 * and reads the "userlist" array. It converts each entry with UserInfo.fromJson and fills two
 * lists: every user, and the subset whose numeric role is below 20. Each failure path shown (null
 * or not-ok result, null data, missing array, encoding error) sends FAILED with the same sorted
 * flag.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.show.base.bean.UserInfo;
import cn.zenrevik.show.mod.chat.BaseResultHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间观众列表的处理
 */
public class RoomUserHandler extends BaseResultHandler {
    /**
     * Passed back in every notice. When true, it also makes onResult sort the full list with
     * UserListComparator.
     */
    private boolean sorted = false;

    public RoomUserHandler(boolean sorted) {
        this.sorted = sorted;
    }
    
    @Override
    public void onResult(HttpResult result) {
        if (result != null && result.isOk()) {
            if (result.data != null) {
                try {
                    String body = new String(result.data, "UTF-8");
                    ArrayList<UserInfo> list = new ArrayList<UserInfo>();
                    ArrayList<UserInfo> sortedList = new ArrayList<UserInfo>();
                    JSONArray array = null;
                    try {
                        JSONObject obj = new JSONObject(body);
                        // A body without a "userlist" array throws here and ends the call with a
                        // FAILED notice before anything is stored in RoomData.
                        array = obj.getJSONArray("userlist");
                    } catch (JSONException e3) {
                        e3.printStackTrace();
                        SendNotice.notifyAudienceLoaded(RoomDefine.RequestStatus.FAILED,sorted);
                        return;
                    }

                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject obj = null;
                            obj = array.getJSONObject(i);
                            UserInfo user = UserInfo.fromJson(obj);
                            // Users with a non-empty role below 20 go into sortedList as well as
                            // list, so role "5" lands in both lists, while role "20" or an empty
                            // role goes only into list. An entry whose JSON cannot be read is
                            // skipped and the loop continues.
                            if (StringUtils.isNotEmpty(user.getRole())
                                    && (Integer.valueOf(user.getRole()) < 20)) {
                                sortedList.add(user);
                            }
                            list.add(user);
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    }
                    
                    // Only the full list is sorted. sortedList keeps the order the server sent.
                    if (sorted) {
                        Collections.sort(list, new UserListComparator());
                    }                    
                    
                    RoomData.getInstance().setSortedUsers(sortedList);
                    RoomData.getInstance().setUserList(list);

                    SendNotice.notifyAudienceLoaded(RoomDefine.RequestStatus.SUCCESS,sorted);
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                    SendNotice.notifyAudienceLoaded(RoomDefine.RequestStatus.FAILED,sorted);
                }
            } else {
                SendNotice.notifyAudienceLoaded(RoomDefine.RequestStatus.FAILED,sorted);
            }
        } else {
            SendNotice.notifyAudienceLoaded(RoomDefine.RequestStatus.FAILED,sorted);
        }
    }
}
