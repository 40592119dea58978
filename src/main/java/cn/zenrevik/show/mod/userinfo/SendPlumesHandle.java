package cn.zenrevik.show.mod.userinfo;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.ui.chat.gift.LiveGiftPopupWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Handles the reply to a plume-sending request and reports it with SendNotice.notifyDetailedResult
 * tagged "plumes". handleResult maps the transport, decode and JSON outcomes to a success flag and
 * a message. notifyResult then posts a runner through MessageManager.postNow that updates the
 * current user's stored count and sends the notice.
 */
public class SendPlumesHandle extends BaseUserMgrHandle {
    private void notifyResult(final boolean success, final String statusdesc) {
        MessageManager.getInstance().postNow(new MessageManager.Runner() {
            @Override
            public void call() {
                int rest;
                // Privileged users spend gold flowers and others spend ordinary flowers. The count
                // is stored as a string, so a non-numeric value makes parseInt throw
                // NumberFormatException inside the runner.
                UserPageInfo info = ModMgr.getUserinfoXCMgr().getCurrentUserInfo();
                boolean isPrivilegedUser = LiveGiftPopupWindow.isPrivilegedUser();
                if (isPrivilegedUser) {
                    rest = Integer.parseInt(info.getGoldFlowerCnt());
                } else {
                    rest = Integer.parseInt(info.getFlowerCnt());
                }

                // The count drops by one only on success and only while it is above zero: "3"
                // becomes 2 and is written back as "2", while "0" stays 0. Failures report the
                // unchanged count.
                if (success && rest > 0) {
                    rest--;
                    if (isPrivilegedUser) {
                        info.setGoldFlowerCnt(String.valueOf(rest));
                    } else {
                        info.setFlowerCnt(String.valueOf(rest));
                    }
                }
                SendNotice.notifyDetailedResult(success, "", rest, statusdesc, "plumes");

            }
        });
    }

    @Override
    public void handleResult(HttpResult httpResult) {
        if (httpResult == null || !httpResult.isOk() || httpResult.data == null) {
            notifyResult(false, "送礼失败，请重试!");
            return;
        }

        String str;
        try {
            str = new String(httpResult.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            notifyResult(false, "羽毛送出失败，请重试!");
            return;
        }
        LogMgr.log("show", "send plumes return=" + str);
        try {
            JSONObject json = new JSONObject(str);
            String status = json.getString("status");

            if ("1".equals(status)) {
                notifyResult(true, "羽毛送出成功");
            } else if ("12".equals(status)) {
                notifyResult(false, "羽毛已送光");
            } else {
                String statusdesc = json.optString("statusdesc", "羽毛送出失败，请重试!");
                statusdesc = URLDecoder.decode(statusdesc, "utf-8");
                notifyResult(false, statusdesc);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(false, "羽毛送出失败，请重试!");
        }
    }
}
