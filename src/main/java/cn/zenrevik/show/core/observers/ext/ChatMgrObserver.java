package cn.zenrevik.show.core.observers.ext;

import cn.zenrevik.show.core.observers.IChatMgrObserver;

import org.json.JSONObject;

/**
 * Empty IChatMgrObserver: subclasses override only the chat events they need.
 */
public class ChatMgrObserver implements IChatMgrObserver {
    @Override
    public void onChatMgrUpdate() {
    }

    @Override
    public void onChatMessage(JSONObject json) {
    }

    @Override
    public void onChatCommand(JSONObject json) {
    }

    @Override
    public void onChatNotice(JSONObject json) {
    }
}
