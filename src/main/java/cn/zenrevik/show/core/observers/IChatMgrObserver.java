package cn.zenrevik.show.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;

import org.json.JSONObject;

/**
 * Chat channel events of the live room (MessageID.OBSERVER_CHAT_MGR).
 */
public interface IChatMgrObserver extends IObserverBase {
    void onChatMgrUpdate();

    void onChatMessage(JSONObject json);

    void onChatCommand(JSONObject json);

    void onChatNotice(JSONObject json);
}
