package cn.zenrevik.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;

/**
 * 用户头像管理类的观察者
 */
public interface IUserPicMgrObserver extends IObserverBase {
}
