/*
 * Shows the online recommend page as a RecyclerView of recommendation items whose first entry is a
 * daily-recommend card, and ties item taps, play buttons and playback events to that list.
 * onViewCreated builds the grid and adapter, registers skin and play-control observers and calls
 * load(0). The onSuccess callback that follows fills the adapter, and getRecommendData fetches the
 * card's image and title in the background to replace the placeholder. Visibility changes arrive
 * through setUserVisibleHint, onFragmentResume and onFragmentPause, and drive the paired showPage
 * and pausePage page-in and page-out logs, which share tagName, pageSource and pageStartShowTime.
 * Observers are detached in onDestroy, and play-state callbacks refresh the adapter through
 * update.
 */
package cn.zenrevik.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.DailyRecommendInfo;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.log.sevicelevel.bean.PageLog;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.ISkinManagerObserver;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.kwmusiccar.ad.AdAudioCtrl;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.settings.SettingsDefualtValueUtls;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.OnlineRecommendAdapter;
import cn.zenrevik.ui.adapter.OnlineRecommendAdapter$OnPlayClickListener;
import cn.zenrevik.ui.itemdecoration.GridSpacingItemDecoration;
import cn.zenrevik.ui.decoration.SpaceItemDecoration;
import cn.zenrevik.ui.listener.OnRecyclerViewScrollListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class OnlineRecommendFragment extends BaseOnlineFragment {
	protected RecyclerView rvContent;
	private SeekBar pageScrollbar;
	OnlineRecommendAdapter onlineRecommendAdapter;
	StaggeredGridLayoutManager staggeredGridLayoutManager;
	private View rootView;
	/**
	 * True until the first visible hint after the view exists; initVariable resets it in both
	 * onCreate and onDestroy, so onFragmentFirstVisible fires once per created fragment.
	 */
	private boolean isFirstVisible;
	/**
	 * Read from key_page of the fragment's bundle in onViewCreated; stays 0 when there is no
	 * bundle.
	 */
	private int page;

	/**
	 * 规定为第一个可见状态时调用的方法
	 */
	protected void onFragmentFirstVisible() {

	}

	public OnlineRecommendFragment() {
		setLayoutContentId(R.layout.layout_content);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (rootView == null) {
			return;
		}
		if (isFirstVisible && isVisibleToUser) {
			onFragmentFirstVisible();
			// 当做是第一次可见后就设置为false
			isFirstVisible = false;
		}
		if (isVisibleToUser) {
			showPage();
		} else {
			pausePage();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		update(true);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView = view;
		Bundle bundle = getKuwoBundle();
		if (null != bundle) {
			page = bundle.getInt("key_page");
		}
		rvContent = view.findViewById(R.id.rv_content);
		SimpleItemAnimator animator = (SimpleItemAnimator) rvContent.getItemAnimator();
		animator.setSupportsChangeAnimations(false);
		pageScrollbar = view.findViewById(R.id.horizontal_scrollbar);
		int itemOffset;
		if (DeviceUtils.isVertical()) {
			staggeredGridLayoutManager = new StaggeredGridLayoutManager(SettingsDefualtValueUtls.getVerticalNumber(), StaggeredGridLayoutManager.VERTICAL);
			rvContent.addItemDecoration(new SpaceItemDecoration(10, 20));
			itemOffset = 10;
		} else {
			itemOffset = (int) getResources().getDimension(R.dimen.x18);
			staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
			GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(2, itemOffset, true);
			rvContent.addItemDecoration(itemDecoration);
		}
		// With gap handling off, spans are not rebalanced on their own, so the scroll listener
		// below calls invalidateSpanAssignments on every scroll-state change to let the staggered
		// layout reassign them.
		staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
		rvContent.setLayoutManager(staggeredGridLayoutManager);
		rvContent.setOnScrollListener(new OnRecyclerViewScrollListener(pageScrollbar) {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				staggeredGridLayoutManager.invalidateSpanAssignments();
			}
		});
		onlineRecommendAdapter = new OnlineRecommendAdapter(getContext());
		onlineRecommendAdapter.setItemOffset(itemOffset);
		onlineRecommendAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseKuwoAdapter adapter, int position) {
				BaseQukuItem quku = (BaseQukuItem) adapter.getItem(position);
				SourceType sourceType = new SourceType(getSourceType());
				if ("DailyRecommend".equals(quku.getKind())) {
					sourceType.addChildName(SourceType.DAILY_RECOMMEND.getName());
				} else if (!TextUtils.isEmpty(quku.getName())) {
					sourceType.addChildName(quku.getName());
				}
				JumpUtils.jump(quku, sourceType, position);
				ServiceLogUtils.logClick(sourceType.toPathString(true), "OPEN_PAGE");
			}
		});
		onlineRecommendAdapter.setOnPlayClickListener(new OnlineRecommendAdapter$OnPlayClickListener() {
			@Override
			public void onPlayClick(OnlineRecommendAdapter adapter, int position, boolean isCurrent) {
				BaseQukuItem quku = adapter.getItem(position);
				SourceType sourceType = new SourceType(getSourceType());
				String action;
				if ("DailyRecommend".equals(quku.getKind())) {
					sourceType.addChildName(SourceType.DAILY_RECOMMEND.getName());
				} else if (!TextUtils.isEmpty(quku.getName())) {
					sourceType.addChildName(quku.getName());
				}
				if (isCurrent) {
					if (ModMgr.getPlayControl().getStatus() == PlayProxy.Status.PLAYING) {
						action = "PAUSE";
						ModMgr.getPlayControl().pause();
					} else {
						action = "RESUME";
						ModMgr.getPlayControl().resume();
					}
				} else {
					action = "PLAY";
					JumpUtils.play(quku, sourceType, position);
				}
				ServiceLogUtils.logClick(sourceType.toPathString(true), action);
			}
		});
		rvContent.setAdapter(onlineRecommendAdapter);
		// Attached here and detached in onDestroy; both observers call update, which does nothing
		// while the adapter is null.
		MessageManager.getInstance().attachObserver(MessageID.OBSERVER_SKINMANAGER, skinManagerObserver);
		MessageManager.getInstance().attachObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
		// Requests the first page; results arrive in onSuccess.
		load(0);
	}

	/**
	 * Shared by onCreate and onDestroy so a recreated fragment starts with no view and a pending
	 * first-visible event.
	 */
	private void initVariable() {
		rootView = null;
		isFirstVisible = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		initVariable();
		MessageManager.getInstance().detachObserver(MessageID.OBSERVER_SKINMANAGER, skinManagerObserver);
		MessageManager.getInstance().detachObserver(MessageID.OBSERVER_PLAYCONTROL, playControlObserver);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initVariable();
	}

	protected void showPage() {
		// tagName defaults to the recommend name but is replaced by key_tag_name whenever a bundle
		// exists; the source stays null unless key_source holds one, and JumpUtils.changeToSource
		// turns it into pageSource.
		tagName = SourceType.RECOMMEND.getName();
		SourceType sourceType = null;
		if (getKuwoBundle() != null) {
			SourceType gotSourceType = (SourceType) getKuwoBundle().get("key_source");
			if (gotSourceType != null)
				sourceType = gotSourceType;
			tagName = getKuwoBundle().getString("key_tag_name");
		}
		AdAudioCtrl.getInstance().setAudioAdIconVisible(isAudioAdIconsVisible());
		pageSource = JumpUtils.changeToSource(sourceType);
		ServiceLogUtils.logPageSimple(PageLog.LogType.PageIn, tagName, pageSource);
		ServiceLogUtils.setCurrentPage(pageSource);
		// elapsedRealtime is monotonic, so the duration pausePage logs is unaffected by wall-clock
		// changes: shown at 5000 ms and hidden at 12000 ms logs 7000 ms.
		pageStartShowTime = SystemClock.elapsedRealtime();
		ServiceLogUtils.setKuwoPageShowTime(pageStartShowTime);
	}

	protected void pausePage() {
		// Duration runs from the last showPage; clearing the current page marks that no recommend
		// page is showing.
		ServiceLogUtils.logPage(PageLog.LogType.PageOut, tagName, System.currentTimeMillis(), SystemClock.elapsedRealtime() - pageStartShowTime, pageSource);
		ServiceLogUtils.setCurrentPage(null);
	}

	@Override
	public void onFragmentResume() {
		// Page logs are written only while the user-visible hint is true, matching
		// setUserVisibleHint, so a hidden page is not logged on resume or pause.
		if (getUserVisibleHint()) {
			showPage();
		}
		// Refreshes on every resume, without play-focus processing.
		update(false);
	}

	@Override
	public void onFragmentPause() {
		if (getUserVisibleHint()) {
			pausePage();
		}
		if (getView() != null) {
			getView().requestFocus();
		}
	}

	@Override
	protected void onSuccess(OnlineRootInfo onlineRootInfo) {
		super.onSuccess(onlineRootInfo);
		// Returns without touching the adapter when the response has no section or no items,
		// leaving any earlier content.
		if (onlineRootInfo.getSection() == null || onlineRootInfo.getSection().getItems() == null || onlineRootInfo.getSection().getItems().isEmpty())
			return;
		BaseOnlineSection onlineSection = onlineRootInfo.getSections().get(0);
		List<BaseQukuItem> baseQukuItems = onlineSection.getItems();
		if (baseQukuItems != null) {
			// The fetch runs on a worker thread and replaces the first entry later; until then the
			// placeholder added below stands in, with its id taken from the first section item and
			// its name set to the daily-recommend name.
			getRecommendData();
			DailyRecommendInfo dailyRecommendInfo = new DailyRecommendInfo();
			dailyRecommendInfo.setId(String.valueOf(baseQukuItems.get(0).getId()));
			dailyRecommendInfo.setName(SourceType.DAILY_RECOMMEND.getName());
			dailyRecommendInfo.setTimestamp(System.currentTimeMillis());
			onlineRecommendAdapter.addBaseQukuFirst(dailyRecommendInfo);
			onlineRecommendAdapter.setBaseQukuItems(baseQukuItems);

		} else {
			onFail(3);
		}
	}

	/**
	 * Runs on the NET thread pool and, when the network is available and a response arrives, posts
	 * the parsing through MessageManager, where the adapter's first entry is replaced. A code
	 * other than 200, no network or a null response leaves the placeholder as it is; malformed
	 * JSON is printed and ignored.
	 */
	public void getRecommendData() {
		KwThreadPool.runThread(KwThreadPool.JobType.NET, new Runnable() {
			@Override
			public void run() {
				if (NetworkStateUtil.isAvaliable()) {
					final String result = HttpSession.getString("http://wapi.music.example/api/bd/car/gxh_config");
					if (result != null) {
						MessageManager.getInstance().post(new MessageManager.Runner() {
							@Override
							public void call() {
								try {
									JSONObject jsonObject = new JSONObject(result);
									long curTime = jsonObject.optLong("curTime");
									int code = jsonObject.optInt("code");
									if (code == 200) {
										JSONObject jsonObject1 = jsonObject.optJSONObject("data");
										String img = jsonObject1.optString("img");
										String title = jsonObject1.optString("title");
										DailyRecommendInfo dailyRecommendInfo = new DailyRecommendInfo();
										// curTime serves as both id and timestamp, so each server
										// time gives the card a distinct id.
										dailyRecommendInfo.setId(String.valueOf(curTime));
										dailyRecommendInfo.setImageUrl(img);
										dailyRecommendInfo.setName(title);
										dailyRecommendInfo.setTimestamp(curTime);
										onlineRecommendAdapter.notifyBaseQukuFirst(dailyRecommendInfo);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				}
			}
		});
	}


	/**
	 * Shared refresh hook. processPlayFocus is true for playback transitions and configuration
	 * changes, and false for skin changes, current-list changes and resume. It does nothing before
	 * onViewCreated creates the adapter.
	 */
	final void update(boolean processPlayFocus) {
		if (onlineRecommendAdapter != null)
			onlineRecommendAdapter.setUpdate(processPlayFocus);
	}

	/**
	 * Only a skin change has an effect: it refreshes the items without play-focus processing,
	 * while add and delete do nothing.
	 */
	private ISkinManagerObserver skinManagerObserver = new ISkinManagerObserver() {
		public void ISkinManagerOb_AddSkin() {

		}

		public void ISkinManagerOb_DeleteSkin() {

		}

		@Override
		public void ISkinManagerOb_ChangeSkin() {
			update(false);
		}
	};

	/**
	 * Buffering finished, real play, pause, stop, failure and continue refresh with play-focus
	 * processing, and a changed current list refreshes without it. The remaining callbacks only
	 * defer to the base observer.
	 */
	private PlayControlObserver playControlObserver = new PlayControlObserver() {

		@Override
		public void IPlayControlObserver_WaitForBufferingFinish() {
			super.IPlayControlObserver_WaitForBufferingFinish();
			update(true);
		}

		@Override
		public void IPlayControlObserver_WaitForBuffering() {
			super.IPlayControlObserver_WaitForBuffering();
		}

		@Override
		public void IPlayControlObserver_ReadyPlay(Music music) {
			super.IPlayControlObserver_ReadyPlay(music);
		}

		@Override
		public void IPlayControlObserver_RealPlay(Music music) {
			super.IPlayControlObserver_RealPlay(music);
			update(true);
		}

		@Override
		public void IPlayControlObserver_PreSart(Music music, boolean playOld) {
			super.IPlayControlObserver_PreSart(music, playOld);
		}

		@Override
		public void IPlayControlObserver_Pause() {
			super.IPlayControlObserver_Pause();
			update(true);
		}

		@Override
		public void IPlayControlObserver_Play(Music music) {
			super.IPlayControlObserver_Play(music);
		}

		@Override
		public void IPlayControlObserver_PlayStop(boolean error) {
			super.IPlayControlObserver_PlayStop(error);
			update(true);
		}

		@Override
		public void IPlayControlObserver_PlayFailed(PlayDelegate.ErrorCode errorCode, boolean playNext) {
			update(true);
		}

		@Override
		public void IPlayControlObserver_Continue() {
			super.IPlayControlObserver_Continue();
			update(true);
		}

		@Override
		public void IPlayControlObserver_ChangeCurList() {
			super.IPlayControlObserver_ChangeCurList();
			update(false);
		}
	};
}
