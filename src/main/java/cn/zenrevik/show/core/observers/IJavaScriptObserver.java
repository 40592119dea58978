package cn.zenrevik.show.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;

import org.json.JSONObject;

/**
 * Messages for the room's web page (MessageID.OBSERVER_JAVASCRIPT).
 */
public interface IJavaScriptObserver extends IObserverBase {
    void onJavaScriptText(String cmd);

    void onJavaScriptPair(String cmd, String json);

    void onJavaScriptCode(int op);

    void onJavaScriptIndex(int op);

    /**
     * A system message to pass on to the H5 page.
     */
    void onJavaScriptJson(JSONObject object);

    void onJavaScriptCall(String funname, boolean fromUser, String userCmd, int op);

    void onJavaScriptShow();

    void onJavaScriptHide();
}
