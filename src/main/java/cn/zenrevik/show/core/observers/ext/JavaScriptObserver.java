/*
 * Holds eight empty page-message callbacks and no state, so a call to any of them has no effect
 * unless a subclass overrides it.
 */
package cn.zenrevik.show.core.observers.ext;

import cn.zenrevik.show.core.observers.IJavaScriptObserver;

import org.json.JSONObject;

/**
 * Empty IJavaScriptObserver: subclasses override only the page messages they need.
 */
public class JavaScriptObserver implements IJavaScriptObserver {
    @Override
    public void onJavaScriptText(String cmd) {
    }

    @Override
    public void onJavaScriptPair(String cmd, String json) {
    }

    @Override
    public void onJavaScriptCode(int op) {
    }

    @Override
    public void onJavaScriptIndex(int op) {
    }

    @Override
    public void onJavaScriptJson(JSONObject object) {
    }

    /**
     * All four arguments are ignored; a subclass needs this override to see funname, fromUser,
     * userCmd and op together.
     */
    @Override
    public void onJavaScriptCall(String funname, boolean fromUser, String userCmd, int op) {
    }

    @Override
    public void onJavaScriptShow() {
    }

    @Override
    public void onJavaScriptHide() {
    }
}
