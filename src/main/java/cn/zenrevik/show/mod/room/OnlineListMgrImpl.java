/*
 * Starts three kinds of singer list requests on the network thread pool and lets at most one of
 * each kind be pending at a time. Each request method checks its own GetThread field, and that
 * field stays non-null until the matching observer callback clears it, so repeat calls made while
 * a request is pending are dropped. The callbacks only arrive after init has attached this object
 * to the online list observer channel, and release detaches it again.
 */
package cn.zenrevik.show.mod.room;

import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.KwThreadPool.JobType;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.base.utils.XcUrlManagerUtils;
import cn.zenrevik.show.core.observers.ext.OnlineListMgrObserver;
import cn.zenrevik.show.mod.onlinelist.GetThread;
import cn.zenrevik.show.mod.onlinelist.IOnlineListMgr;
import cn.zenrevik.show.mod.onlinelist.SearchSingerHandle;
import cn.zenrevik.show.mod.onlinelist.SearchSingerHottestHandle;
import cn.zenrevik.show.mod.onlinelist.SearchSingerNicknameHandle;

import java.util.List;

public class OnlineListMgrImpl extends OnlineListMgrObserver implements
		IOnlineListMgr {
	/**
	 * Each field is non-null from submission until its callback and serves as the pending flag for
	 * one request method.
	 */
	GetThread searchSingerThread = null;
	GetThread nicknameSearchThread = null;
	GetThread hottestSingerThread = null;

	@Override
	public void init() {
		MessageManager.getInstance().attachObserver (
				MessageID.OBSERVER_ONLINELIST, this);
	}

	@Override
	public void onOnlineList(List list) {
	}

	@Override
	public void onOnlineEntry(boolean success, String result, String message) {
		// Clearing the field here lets the next searchByKey call begin a request.
		this.searchSingerThread = null;
	}

	@Override
	public void release() {
		MessageManager.getInstance().detachObserver(
				MessageID.OBSERVER_ONLINELIST, this);
	}

	@Override
	public void onOnlineUser(String message) {
		
	}

	@Override
	public void onOnlineListUpdate(boolean success, List list, String message) {
		// Clearing the field ends the loadRecommendList guard whatever the outcome, so a failed
		// load can be retried.
		this.hottestSingerThread = null;
	}

	@Override
	public void onOnlineListChanged(boolean success, List list, String message) {
		// Clearing the field ends the requestOnlineList guard whether or not the request
		// succeeded.
		this.nicknameSearchThread = null;
	}

	/**
	 * A call made while an earlier search is pending is ignored, not queued, so its nickname and
	 * start offset are lost until onOnlineEntry arrives.
	 */
	public void searchByKey(String nickname,int start) {
		if (this.searchSingerThread == null) {
			this.searchSingerThread = new GetThread(new SearchSingerHandle(),
					XcUrlManagerUtils.getSearchSingerUrl(nickname,start));
			KwThreadPool.runThread(KwThreadPool.JobType.NET,this.searchSingerThread);
		}
	}
	
	public void requestOnlineList () {
		if (this.nicknameSearchThread == null) {
			this.nicknameSearchThread = new GetThread(new SearchSingerNicknameHandle(),
					XcUrlManagerUtils.getSingerNicknameUrl());
			KwThreadPool.runThread(KwThreadPool.JobType.NET,this.nicknameSearchThread);
		}
	}
	
	public void loadRecommendList () {
		if (this.hottestSingerThread == null) {
			this.hottestSingerThread = new GetThread(new SearchSingerHottestHandle(),
					XcUrlManagerUtils.getHottestSingersUrl());
			KwThreadPool.runThread(KwThreadPool.JobType.NET,this.hottestSingerThread);
		}		
	}

}
