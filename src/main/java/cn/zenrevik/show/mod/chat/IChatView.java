/*
 * Callbacks a chat view implements to receive parsed messages and report input state.
 */
package cn.zenrevik.show.mod.chat;

import org.json.JSONObject;

public interface IChatView {
    void onChatMessage(JSONObject result);
    void setSendEnabled(boolean enabled);
    boolean isInputVisible();
}
