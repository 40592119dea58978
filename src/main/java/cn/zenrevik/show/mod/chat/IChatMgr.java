package cn.zenrevik.show.mod.chat;

import cn.zenrevik.core.modulemgr.IModuleBase;
import cn.zenrevik.show.base.bean.ChatInfo;

/**
 * 聊天管理
 */
public interface IChatMgr extends IModuleBase {

    boolean sendMessage(ChatInfo ci, String cmd, String msg);

    void joinChannel(ChatInfo ci, String fidentity);
    
    void disconnect();

    /**
     * 发送私聊消息
     *
     * @param destUserUuid 目标uuid
     * @param message      消息内容
     */
    boolean sendPrivateMessage(String destUserUuid, String message);
}
