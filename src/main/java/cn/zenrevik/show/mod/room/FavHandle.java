/*
 * Handles the reply to a follow (action 1) or unfollow (action 2) request for one target id.
 * onResult decodes and parses the body. On status "1" it queues an update of the shared
 * followed-user map from ModMgr, then sends a SUCCESS notice. Status 34, status 35 and other
 * failures send a FAILED notice that carries a detail string, and parse or status failures also
 * show a toast. Each path sends exactly one notifyRoomStatusDetail.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.show.mod.chat.BaseResultHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONObject;

public class FavHandle extends BaseResultHandler {
    String targetId;
    private String failMessage;
    /**
     * Defaults to -1 and is overwritten by the constructor. Only 1 and 2 get a failure message, so
     * for any other value failMessage stays null and showToast skips it.
     */
    int action = -1;
    
    public FavHandle(String targetId, int action) {
        this.targetId = targetId;
        this.action = action;
        if(action == 1){
            failMessage = "关注失败";
        }else if (action == 2){
            failMessage = "取消失败";
        }
    }
    
    /**
     * Ignores null or empty text, which is how an action without a failMessage avoids an empty
     * toast. The toast itself runs inside a MessageManager.postNow runner.
     */
    private void showToast(final String message) {
        if (StringUtils.isNotEmpty(message)) {
            MessageManager.getInstance().postNow(new MessageManager.Runner() {
                @Override
                public void call() {
                    ToastUtil.show(message);
                }
            });
        }
    }

    public void updateFollowCache() {
    	MessageManager.getInstance().post(new MessageManager.Runner() {
    		@Override
    		public void call() {
    			HashMap map = ModMgr.getUserinfoXCMgr().getListMgr();
    			if (map != null) {
    				// Action 1 adds the id as both key and value; any other action removes it, not
    				// just action 2. An empty targetId leaves the map untouched.
    				if(action == 1){
    					if(StringUtils.isNotEmpty(targetId)){
    						map.put(targetId, targetId);// 添加到已关注列表中
    					}
    				}else{
    					if(StringUtils.isNotEmpty(targetId)){
    						map.remove(targetId);// 取消关注
    					}
    				}    				
    			}
    		}
    	});
    }
    
    @Override
    public void onResult(HttpResult result) {
        boolean ok = result != null && result.isOk() && result.data != null;
        if (ok) {
            String response;
            try {
                response = new String(result.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                SendNotice.notifyRoomStatusDetail(RoomDefine.RequestStatus.FAILED,targetId, action,"操作失败，系统错误");
                return;
            }
            try {
                JSONObject root = new JSONObject(response);
                String status = root.optString("status", "");
                if ("1".equals(status)) {
                    updateFollowCache();
                    SendNotice.notifyRoomStatusDetail(RoomDefine.RequestStatus.SUCCESS,targetId, action, null);
                } else if ("34".equals(status)) {
                    showToast("您已经关注");
                    // The raw code, not statusdesc, is sent as the detail so listeners can tell
                    // these two cases apart.
                    SendNotice.notifyRoomStatusDetail(RoomDefine.RequestStatus.FAILED,targetId, action, "34");
                } else if ("35".equals(status)) {
                    showToast("取消失败,您还没有关注");
                    SendNotice.notifyRoomStatusDetail(RoomDefine.RequestStatus.FAILED,targetId, action, "35");
                } else {
                    showToast(failMessage);
                    SendNotice.notifyRoomStatusDetail(RoomDefine.RequestStatus.FAILED,targetId, action, root.optString("statusdesc", ""));
                }
            } catch (Throwable e) {
                showToast(failMessage);	
                SendNotice.notifyRoomStatusDetail(RoomDefine.RequestStatus.FAILED,targetId, action, "操作失败，系统错误");
            }
        } else {
            SendNotice.notifyRoomStatusDetail(RoomDefine.RequestStatus.FAILED,targetId, action, "操作失败，系统错误");
        }
    }

}
