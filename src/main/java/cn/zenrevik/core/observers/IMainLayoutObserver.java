package cn.zenrevik.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;

public interface IMainLayoutObserver extends IObserverBase {
	/**
	 * hasMain tells whether the main layout is present after the change.
	 */
	void onMainLayoutChanged(boolean hasMain);

	/**
	 * The lyric view started (true) or stopped (false) being dragged.
	 */
	void onLyricDragChanged(boolean dragging);
}
