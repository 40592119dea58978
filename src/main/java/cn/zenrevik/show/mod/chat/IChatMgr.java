/*
 * Contract of the chat module: send chat and bullet messages, join a channel with a ChatInfo, and
 * disconnect.
 */
package cn.zenrevik.show.mod.chat;

import cn.zenrevik.core.modulemgr.IModuleBase;
import cn.zenrevik.show.base.bean.ChatInfo;

/**
 * 聊天管理
 */
public interface IChatMgr extends IModuleBase {

    boolean sendChatMessage(ChatInfo ci, String cmd, String msg);

    void joinChannel(ChatInfo ci, String fidentity);
    
    void disconnect();

    /**
     * 发送弹幕（飞屏）消息
     *
     * @param roomId  房间id
     * @param message 消息内容
     */
    boolean sendBullet(String roomId, String message);
}
