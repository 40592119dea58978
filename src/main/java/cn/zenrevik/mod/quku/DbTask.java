/*
 * Runs a recent-play query on a KwThreadPool thread and reports to the DbParamaters listener
 * through MessageManager. It sends LOADING with no data first, then SUCCESS with a PageData for
 * the requested page. Song list and album queries read the table named by the operate type, while
 * mv queries use their own query. execute stores the parameters before scheduling, so run and the
 * callbacks read the same instance.
 */
package cn.zenrevik.mod.quku;

import cn.zenrevik.base.bean.PageData;
import cn.zenrevik.base.db.utils.RecentPlayDataBaseUtil;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.KwThreadPool.JobType;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.messagemgr.MessageManager.Runner;

import java.util.ArrayList;
import java.util.List;

public class DbTask implements Runnable{
	/**
	 * Assigned by execute. run returns at once while it is null.
	 */
	DbParamaters params;
	
	@Override
	public void run() {
		
		if(params == null){
			
			return;
		}
		
		switch(params.operateType){
		case RECENTLY_SONG_LIST_Q:
		case RECENTLY_ALBUM_INFO_Q:{

			notifyResult(QukuRequestState.LOADING, null);
			List list = page(RecentPlayDataBaseUtil.getInstance().queryRecentList(params.operateType.getTableName()));
			
			// length stays 0 for a null list, so pageSize then reports 0 and items is not
			// assigned.
			int length = 0;
			if(list != null)
			{
				length = list.size();
			}
			PageData pageData = new PageData();
			pageData.pageNo = params.pageIndex;
			// pageSize reports the rows actually returned, not the size requested. A last page
			// holding 7 of 20 rows gives 7.
			pageData.pageSize = length;
			
			if(length > 0){
				pageData.items = new ArrayList<Object>();
				for (int i = 0; i < list.size(); i++) {
					pageData.items.add(list.get(i));
				}
			}
			
			notifyResult(QukuRequestState.SUCCESS, pageData);
			break;
		}
		case RECENTLY_MV_INFO_Q:{
			notifyResult(QukuRequestState.LOADING, null);
			
			int length = 0;
			List list = page(RecentPlayDataBaseUtil.getInstance().queryRecentMvs());
			if(list != null)
			{
				length = list.size();
			}
			PageData pageData = new PageData();
			pageData.pageNo = params.pageIndex;
			pageData.pageSize = length;
			if(list != null && list.size() > 0){
				pageData.items = new ArrayList<Object>();
				for (int i = 0; i < list.size(); i++) {
					pageData.items.add(list.get(i));
				}
			}
			notifyResult(QukuRequestState.SUCCESS, pageData);
			break;
		}
		}
	}

	/**
	 * The rows of page pageIndex (counted from 0) of pageSize rows; all rows when pageSize is not set.
	 */
	private List page(List all) {
		// Paging is skipped when pageSize is 0 or negative. With 45 rows and pageSize 20,
		// pageIndex 2 starts at 40 and returns rows 40 to 44. pageIndex 3 starts at 45 (clamped)
		// and returns an empty list. The result is a subList view of the queried list.
		if (all == null || params.pageSize <= 0) {
			return all;
		}
		int from = Math.min(all.size(), params.pageIndex * params.pageSize);
		return all.subList(from, Math.min(all.size(), from + params.pageSize));
	}

	private void notifyResult(final QukuRequestState state, final PageData data){
		// The callback is posted through MessageManager, not called directly. params is read again
		// when the callback runs, so a later execute on the same task decides which listener
		// receives it.
		MessageManager.getInstance().post(new Runner(){

			@Override
			public void call() {
				if(DbTask.this.params == null)
					return;
				if(DbTask.this.params.listener == null)
					return;
				DbTask.this.params.listener.onDbResult(state, DbTask.this.params, data);
				
			}
			
		} );
	}

	public void execute(DbParamaters params2){
		params = params2;
		KwThreadPool.runThread(JobType.IMMEDIATELY, this);
	}
}
