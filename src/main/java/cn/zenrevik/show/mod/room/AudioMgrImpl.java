/*
 * Drives the singer list screen and live playback for a chosen singer. requestList builds one
 * ShowCategoryRequestV2 for the current type and reuses it on later calls, so requestMore only has
 * an effect after requestList has run at least once. Loaded singers collect in the shared singers
 * list, which onFinish clears only when the request reports more pages. Outcomes go out as
 * OBSERVER_SINGER_LOAD messages through MessageManager.sendNow. requestSingerPlay fetches a
 * LiveInfo through KwThreadPool and, on success, hands the built play URL to the live player.
 */
package cn.zenrevik.show.mod.room;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.show.base.bean.LiveInfo;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.base.bean.SingerCategoryBean;
import cn.zenrevik.show.base.netrunner.NetRequestRunner;
import cn.zenrevik.show.base.netrunner.NetRequestType;
import cn.zenrevik.show.base.utils.SharedPreferenceUtil;
import cn.zenrevik.show.base.utils.XcUrlManagerUtils;
import cn.zenrevik.show.core.observers.ISingerMgrObserver;
import cn.zenrevik.show.mod.liveplay.LivePlayResult;

import java.util.ArrayList;

public class AudioMgrImpl implements IAudioMgr {
	/**
	 * Raw list of Singer objects gathered across pages; this same instance is passed in
	 * onSingerListLoaded, so clearData empties the list listeners were given.
	 */
	protected ArrayList singers = new ArrayList();

	@Override
	public void release() {
	}

	@Override
	public void loadRecentSingers(Context context) {
		// An empty or missing stored ownerid skips the network and reports a follow load with
		// false and two nulls.
		String ownerid = new SharedPreferenceUtil(context).getString("ownerid", "");//从本地读取一个ownerid
		if(!TextUtils.isEmpty(ownerid)){
			ShowFollowRequest follow = new ShowFollowRequest();
			follow.setResultDelegate(new BaseRequest.ResultDelegate() {
				
				@Override
				public void onNetUnavailable(boolean completed) {
					// 联网失败.
					MessageManager.getInstance().sendNow(MessageID.OBSERVER_SINGER_LOAD, new MessageManager.Caller<ISingerMgrObserver>() {
						@Override
						public void call() {
							ob.onLoadFailed();
						}
					});
				}

				// Sends no message, whether or not the load completed; only the net-unavailable
				// path reports here.
				@Override
				public void onFinish(boolean completed, boolean isCache) {
				}
			});
			follow.loadFollowing(ownerid);
		}else{
			MessageManager.getInstance().sendNow(MessageID.OBSERVER_SINGER_LOAD, new MessageManager.Caller<ISingerMgrObserver>() {
				@Override
				public void call() {
					ob.onFollowSingersLoaded(false, null, null);
				}
			});
		}
	}

	@Override
	public void requestSingerPlay(Singer singer, String url) {
		String token = ModMgr.getUserinfoXCMgr().getCurrentUserId();
		String uid = ModMgr.getUserinfoXCMgr().getCurrentUserSid();
		// Both the current user id and sid go into the signed live URL; an empty result means no
		// request is made.
		String path = XcUrlManagerUtils.getLiveSigUrl(token, uid, url, null);
		if (!TextUtils.isEmpty(path)) {
			NetRequestRunner<LiveInfo> dr = new NetRequestRunner<LiveInfo>(path, NetRequestType.GET,
					LiveInfo.class, true) {
				@Override
				public void onRequestSuccess(LiveInfo result) {
					if (result != null && result.isSuccess()) {
						try {
							// A blank id in the reply is filled with the singer's owner id before
							// the play URL is built from the result.
							if (!StringUtils.isNotEmpty(result.getId())) {
								result.setId(singer.getOwnerId());
							}
							String playUrl = LivePlayResult.buildPlayUrl(result);
							// The current singer is set before setUrl and prepare(true), so room
							// state names the singer whose stream is being started.
							ModMgr.getRoomMgr().setCurrentSinger(singer);
							ModMgr.getLivePlay().setUrl(playUrl, true);
							ModMgr.getLivePlay().prepare(true);
						} catch (Exception e) {
							e.printStackTrace();
							// Any exception while building the URL or starting playback stops the
							// player and releases it asynchronously.
							ModMgr.getLivePlay().stop();
							ModMgr.getLivePlay().releaseAsync();
						}
					}
				}

				@Override
				public void onRequestFailed(String resultMsg, Throwable ex) {
				}
			};
			// Runs the request as a NORMAL job in KwThreadPool; onRequestFailed has an empty body,
			// so a failed request changes nothing.
			KwThreadPool.runThread(KwThreadPool.JobType.NORMAL, dr);
		}
	}

	volatile boolean loading = false;

	@Override
	public void init() {
	}

	/**
	 * Category type sent with the list request; setType only changes this field, and the next
	 * requestList pushes it into the existing request.
	 */
	int type = 85;
	ShowCategoryRequestV2 categoryRequest;
	
	@Override
	public void requestList() {
		// The first call creates the request and its delegate; later calls keep both and only
		// update the type before refreshing.
		if(categoryRequest == null){
			categoryRequest = new ShowCategoryRequestV2(type);
			categoryRequest.setResultDelegate(new BaseRequest.ResultDelegate() {
				
				@Override
				public void onNetUnavailable(boolean completed) {
					// 联网失败.
					MessageManager.getInstance().sendNow(MessageID.OBSERVER_SINGER_LOAD, new MessageManager.Caller<ISingerMgrObserver>() {
						@Override
						public void call() {
							ob.onLoadFailed();
						}
					});
				}

				@Override
				public void onFinish(boolean completed, boolean isCache) {
					MessageManager.getInstance().sendNow(MessageID.OBSERVER_SINGER_LOAD, new MessageManager.Caller<ISingerMgrObserver>() {
						@Override
						public void call() {
							// 进行页面切换, 回退.
							ob.onLoadFinish();
							
							// With categories present, isHasMore true clears the list before
							// adding the first category's singers, otherwise they are appended;
							// e.g. 20 held plus 10 new with isHasMore false gives 30. Only the
							// first category is read.
							ArrayList categories = categoryRequest.getCategoryList();
							if (categories.size() > 0) {
								if(categoryRequest.isHasMore()){
									singers.clear();
								}
								SingerCategoryBean category = (SingerCategoryBean) categories.get(0);
								if (category != null) {
									singers.addAll(category.singers);
								}
								ob.onSingerListLoaded(type, categoryRequest.getPage(), singers);
							} else {
								if(categoryRequest.isHasMore()){
									ob.onSingerListLoaded(type, categoryRequest.getPage(), null);
								}
							}
						}
					});
				}

			});
		}else{
			categoryRequest.setType(type);
		}
		categoryRequest.refresh();
		// onLoadStart is sent after refresh has been called on the request.
		MessageManager.getInstance().sendNow(MessageID.OBSERVER_SINGER_LOAD, new MessageManager.Caller<ISingerMgrObserver>() {
			@Override
			public void call() {
				//加载时不改变页面
				ob.onLoadStart();
			}
		});

	}

	@Override
	public void requestFollowList() {
		ShowHomeRequest showHomeRequest = new ShowHomeRequest();
		showHomeRequest.setResultDelegate(new BaseRequest.ResultDelegate() {
			
			@Override
			public void onNetUnavailable(boolean completed) {
				MessageManager.getInstance().sendNow(MessageID.OBSERVER_SINGER_LOAD, new MessageManager.Caller<ISingerMgrObserver>() {
					@Override
					public void call() {
						ob.onLoadFailed();
					}
				});
			}
			
			@Override
			public void onFinish(boolean completed, boolean isCache) {
				
			}
		});
		// Uid and session id are read from the user info manager, whose getUserInfo() must return
		// non-null here; only network failures are reported back.
		showHomeRequest.loadHome(String.valueOf(ModMgr.getUserInfoMgr().getUserInfo().getUid()), ModMgr.getUserInfoMgr().getUserInfo().getSessionId(), 2);
	}

	@Override
	public void requestMore() {
		if(categoryRequest != null){
			// Does nothing before the first requestList, since no request exists yet to page.
			categoryRequest.loadNextPage();
		}
	}

	/** Loads the list of the current type, like requestList. */
	@Override
	public void loadData() {
		requestList();
	}

	/** Drops the singers loaded so far. */
	@Override
	public void clearData() {
		singers.clear();
	}

	/** Stops the singer playing. */
	@Override
	public void stop() {
		ModMgr.getLivePlay().stop();
	}

	@Override
	public void setType(int c) {
		type = c;
	}

	@Override
	public int getType() {
		return type;
	}
}
