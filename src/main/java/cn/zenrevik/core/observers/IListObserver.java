package cn.zenrevik.core.observers;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.messagemgr.IObserverBase;

import java.util.List;

/**
 * Play list events (MessageID.OBSERVER_LIST). Lists are named by their list name.
 */
public interface IListObserver extends IObserverBase {
	void IListObserver_startLoad();

	void IListObserver_loadComplete();

	void IListObserver_initComplete();

	void IListObserver_insertList(String name);

	/**
	 * Adding to the list would exceed its capacity.
	 */
	void IListObserver_insertOverflow(String name);

	void IListObserver_deleteList(String name);

	void IListObserver_changeName(String oldName, String newName);

	/**
	 * added and removed hold the music that joined and left the list.
	 */
	void IListObserver_updateMusic(String name, List<Music> added, List<Music> removed);
}
