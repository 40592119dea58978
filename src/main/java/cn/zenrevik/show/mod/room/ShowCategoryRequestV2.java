/*
 * Loads pages of room categories for a hall type and reports them to the inherited resultDelegate.
 * refresh and loadNextPage set page and hasMore, then call startLoad. startLoad runs at most one
 * load at a time, clears the shared lists, and on a worker thread builds the URL from type and
 * page, fetches it with three retries and parses it into categoryList. Callbacks are posted
 * through MessageManager. A failed or empty page other than the first steps page back, so the next
 * loadNextPage asks for that page again.
 */
package cn.zenrevik.show.mod.room;

import android.text.TextUtils;

import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.util.CollectionUtil;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.base.bean.HomeRecommendBean;
import cn.zenrevik.show.base.bean.SingerCategoryBean;
import cn.zenrevik.show.base.utils.XcUrlManagerUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowCategoryRequestV2 extends SingerRequest {

	protected ArrayList<SingerCategoryBean> categoryList = new ArrayList<SingerCategoryBean>();
	private HomeRecommendBean recommendBean = new HomeRecommendBean();

	/**
	 * 加载的类型
	 */
	protected int type;
	/**已经加载到第几页**/
	int page;
	private boolean hasMore;

	public ShowCategoryRequestV2(int type) {
		this.type = type;
		page = 0;
		hasMore = true;
	}

	/**
	 * Non-null while a load runs, and set back to null by the task itself. Later refresh,
	 * loadNextPage and setType calls only take effect once it is null again.
	 */
	Runnable loadTask;

	private boolean startLoad() {
		if (loadTask == null) {
			// Each load replaces the previous contents, so categoryList holds only the page just
			// fetched.
			categoryList.clear();
			singers.clear();
			loadTask = new Runnable() {
				@Override
				public void run() {
					final String resultStr;
					// When NetworkStateUtil.isOnlyWifiConnect() is true, no request is made. The
					// delegate gets onNetUnavailable(true), and a page other than 0 is stepped
					// back.
					if (NetworkStateUtil.isOnlyWifiConnect()) {
						MessageManager.getInstance().post(new MessageManager.Runner() {

							@Override
							public void call() {

								// 加载失败
								if (null != resultDelegate) {
									resultDelegate.onNetUnavailable(true);
									if (page != 0) {
										page--;
									}
								}

							}
						});
						loadTask = null;
					} else {
						String url = buildUrl();
						HttpResult result = requestWithRetry(url, 3);                       
						if (result != null && result.isOk() && result.dataToString() != null) {
							resultStr = result.dataToString();
						} else {
							resultStr = null;
						}

						// Checked after the request, so a lost connection reports
						// onNetUnavailable(false) instead of a parse result.
						if (!NetworkStateUtil.isAvaliable()) {
							MessageManager.getInstance().post(new MessageManager.Runner() {

								@Override
								public void call() {
									// 加载失败
									if (null != resultDelegate) {
									    resultDelegate.onNetUnavailable(false);
										if (page != 0) {
											page--;

										}
									}
								}
							});
						} else {
							// With no delegate, the response is neither parsed nor reported.
							if (resultDelegate != null) {
								final boolean success = parseResponse(resultStr);
								MessageManager.getInstance().post(new MessageManager.Runner() {

									@Override
									public void call() {
										if (resultDelegate != null) {
										    resultDelegate.onFinish(success,false);
									         if (page != 0) {

									              // 加载失败或没有数据时回退页码

									              if (success == false || CollectionUtil.isEmpty(categoryList) || CollectionUtil.isEmpty(categoryList.get(0).singers)) {
									                   page--;

									              }
									         }

										}

									}
								});
							}
						}
						loadTask = null;
					}
				}
			};
			KwThreadPool.runThread(KwThreadPool.JobType.IMMEDIATELY, loadTask);
			return true;
		}
		return false;
	}

	public ArrayList<SingerCategoryBean> getCategoryList() {
		return categoryList;
	}



	/**
	 * Returns false for an empty body, a body that is not valid JSON or a status other than 1. Categories that fromJson
	 * turns into null are dropped.
	 */
	protected boolean parseResponse(String resultStr) {
		boolean ret = false;
		if (!TextUtils.isEmpty(resultStr)) {
			
		    try {
		    	
		        JSONObject dataObj = new JSONObject(resultStr);
		        int status = dataObj.optInt("status");
		        if (1 != status) {
		            return ret;
		        }
		        recommendBean.type = dataObj.optInt("singercnt");
		        recommendBean.position = dataObj.optInt("onlinecnt");
		        recommendBean.count = dataObj.optInt("playercnt");

		        JSONArray categoryArr = dataObj.optJSONArray("roomlist");
		        if (categoryArr != null) {
		            int dataLength = categoryArr.length();
		            for (int i = 0; i < dataLength; i++) {
		                JSONObject categoryObj = categoryArr.optJSONObject(i);
		                SingerCategoryBean category = SingerCategoryBean.fromJson(categoryObj);
		                if (category != null) {
		                	categoryList.add(category);
		                }
		            }
		        }
		    } catch (JSONException e) {
		        e.printStackTrace();
		        return ret;
		    }
		    ret = true;
		}
		return ret;
	}

	/**
	 * 刷新列表，也就是加载最新的第一页显示的时候
	 */
	public void refresh() {
		if (loadTask == null) {
			page = 0;
			hasMore = true;
			startLoad();
		}

	}

	/**
	 * 加载下一页数据
	 */
	public void loadNextPage() {
		// hasMore is cleared here and set true again only by refresh, setType or the constructor.
		// If a load is already running, startLoad returns false and the increment is undone, so
		// page 2 stays 2.
		hasMore = false;
		page++;
		if(!startLoad()){
			page--;
		}
		
	}

	/**
	 * 生产url，这里用到page
	 */
	protected String buildUrl() {
		return XcUrlManagerUtils.getHallMobileUrl(type, page);
	}

	/**
	 * 是否可以加载更多，只要返回为true，那么就是可以加载
	 */
	public boolean isHasMore() {
		return hasMore;
	}

	public int getPage() {
		return page;
	}

	public void setType(int newType) {
		// Ignored while a load runs, so the type and page never change under a request in flight.
		if (loadTask == null) {
			type = newType;
			page = 0;
			hasMore = true;
		}
	}
}
