/*
 * Reads a live-room command whose "value" field holds a nested JSON string with a "type". It
 * records a pause or restore flag and posts the matching room notice.
 */
package cn.zenrevik.show.ui.chat.command;

import cn.zenrevik.show.mod.room.SendNotice;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatCmd {
    /**
     * Neither flag is ever cleared here, so after a pause followed by a restore both read true.
     */
    private boolean paused;
    private boolean restored;

    public boolean isPaused() {
        return this.paused;
    }

    public boolean handle(JSONObject msgObj) {
        try {
            String value = msgObj.optString("value", "");
            // A missing value becomes "", which fails to parse and is only logged. handle still
            // returns true, and any other type changes nothing.
            String type = new JSONObject(value).optString("type");
            if ("pause".equals(type)) {
                this.paused = true;
                SendNotice.notifyLivePause();
            } else if ("restore".equals(type)) {
                this.restored = true;
                SendNotice.notifyLiveRestore();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean isRestored() {
        return this.restored;
    }
}
