/*
 * Signals onJavaScriptShow to an IJavaScriptObserver with no payload; the class has no fields, so
 * every instance behaves the same.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.core.messagemgr.MessageManager.Caller;
import cn.zenrevik.show.core.observers.IJavaScriptObserver;

final class JavaScriptShowCaller extends Caller<IJavaScriptObserver> {

    @Override
    public void call() {
        ob.onJavaScriptShow();
    }
}
