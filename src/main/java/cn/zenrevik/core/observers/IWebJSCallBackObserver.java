package cn.zenrevik.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;

/**
 * Results to hand back to the web page's JavaScript (MessageID.OBSERVER_WEB_JS_CALLBACK).
 */
public interface IWebJSCallBackObserver extends IObserverBase {
	void onJSCallBack(String action, String objson);
}
