/*
 * Sender fields that every message body shares; onlineStatus starts at "1" until a subclass
 * overwrites it.
 */
package cn.zenrevik.jx.chat.msg;

import cn.zenrevik.jx.chat.entity.UserExtInfo;

/**
 * 抽象消息体
 */
public abstract class MessageBody {
    public String userId;
    public String onlineStatus = "1";
    public String nickname;
    public UserExtInfo ext;
}
