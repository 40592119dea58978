/*
 * Handles a heartbeat response. The body is decoded as UTF-8 and logged, and it is parsed as JSON
 * only if its text contains "giftlist". The server time "systm" is posted to the current RoomInfo
 * and, in milliseconds, to the user-info clock sync. Each "giftlist" entry then becomes a Plume
 * with "cnt" as label and "gid" as tip, and the list goes out through SendNotice. An empty list
 * instead sends null directly to room-input observers.
 */
package cn.zenrevik.show.mod.chat;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.show.base.bean.Plume;
import cn.zenrevik.show.base.bean.RoomInfo;
import cn.zenrevik.show.core.observers.IRoomInputEventObserver;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartBeatResultHandler extends BaseResultHandler {

    @Override
    public void onResult(HttpResult result) {
        if (result == null || !result.isOk() || result.data == null) return;
        String str = null;
        try {
            str = new String(result.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        LogMgr.e("show", "heart return:" + str);
        // This is a plain substring test on the raw body, so a response without that word is
        // ignored entirely, including its server time.
        if (str.contains("giftlist")) {
            try {
                final ArrayList<Plume> inputsList = new ArrayList<Plume>();

                JSONObject object = new JSONObject(str);

                // "systm" is in seconds, and it falls back to the local clock in seconds when
                // absent. For example, systm 1000 is stored as 1000 in RoomInfo and passed as
                // 1000000 to syncServerTime.
                final long optLong = object.optLong("systm", System.currentTimeMillis() / 1000L);

                // The RoomInfo update is queued with post, while the clock sync below goes through
                // postNow.
                MessageManager.getInstance().post(new Runner() {
                    @Override
                    public void call() {
                        RoomInfo info = ModMgr.getRoomMgr().getCurrentRoomInfo();
                        info.setSystemTime(optLong);
                    }
                });

                //更新本地时间
                MessageManager.getInstance().postNow(new Runner() {
                    @Override
                    public void call() {
                        ModMgr.getUserinfoXCMgr().syncServerTime(optLong * 1000L);
                    }
                });


                // Throws when "giftlist" is missing or is not an array, which the outer catch
                // handles. The two time updates above have already been posted by then.
                JSONArray jsonArray = object.getJSONArray("giftlist");
                if (jsonArray != null && jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Plume b = new Plume();

                        // An entry that is not an object is skipped silently, so inputsList can be
                        // shorter than the JSON array.
                        try{
                            JSONObject obj = jsonArray.getJSONObject(i);
                            b.setLabel(obj.optString("cnt", ""));
                            b.setTip(obj.optString("gid", ""));

                            inputsList.add(b);
                        }catch(Exception e){

                        }
                    }
                    SendNotice.notifyRoomInputAndUserInfo(inputsList);
                } else {
                    // Observers must accept null here. An empty gift list reaches them directly as
                    // onInputList(null) instead of through SendNotice.
                    MessageManager.getInstance().sendNow(MessageID.OBSERVER_ROOM_INPUT_EVENT,
                            new Caller<IRoomInputEventObserver>() {
                                @Override
                                public void call() {
                                    ((IRoomInputEventObserver) this.ob).onInputList((ArrayList<Plume>) null);
                                }
                            });
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
