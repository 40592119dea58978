/*
 * Base for fragments that fetch paged online catalogue data and show it in a recycler view.
 * onViewCreated reads the request parameters from the saved bundle, builds an OnlineExtra, sends
 * the first request and registers load-more. Every request goes through requestData with the
 * current page and a page size of 30. The request listener updates the loading and
 * lastRequestFailed flags and passes non-empty results to onInfoLoaded, which subclasses extend to
 * fill their adapters. Item clicks play a radio or a song, open the MV screen, or navigate to the
 * item.
 */
package cn.zenrevik.ui.fragment.quku;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.OnRequestListenerImp;
import cn.zenrevik.mod.quku.OnlineExtra;
import cn.zenrevik.mod.quku.OnlineTask;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.OnlineUrlUtils;
import cn.zenrevik.mod.quku.QukuRequestState;
import cn.zenrevik.ui.adapter.KwBaseAdapter;
import cn.zenrevik.ui.bese.LoadingStateHelper;
import cn.zenrevik.ui.fragment.FragmentJumpUtils;
import cn.zenrevik.ui.fragment.base.RecyclerViewFragment;
import cn.zenrevik.ui.view.KwRecyclerView;

import java.util.ArrayList;
import java.util.List;

// 网络请求的fragment，用于查询线上数据
public class BaseQukuFragment extends RecyclerViewFragment {

    /**
     * Created in onViewCreated; every show and hide hook below assumes it exists.
     */
    protected LoadingStateHelper loadingHelper;
    protected LinearLayout navButtons;
    private OnlineExtra extra = null;
    /**
     * A zero-based page index sent with each request. Load-more advances it, and subclasses check
     * for page 0 to choose between replacing and appending.
     */
    protected int page = 0;
    /**
     * Stays -1 until page 0 reports its section size, so hasMore is false and no load-more request
     * is sent before then.
     */
    protected int totalCount = -1;
    /**
     * Starts true, so load-more is ignored until the first request has finished.
     */
    boolean loading = true;
    /**
     * True when the last request failed, so the next load-more asks for the same page again.
     */
    private boolean lastRequestFailed = false;

    private OnRequestListenerImp requestListener = new OnRequestListenerImp() {
        @Override
        public void onRequestLoading() {
            showLoadingState();
            loading = true;
        }

        @Override
        public void onRequestFail(QukuRequestState state) {
            // The network-error view is shown first, and then onRequestStateChanged may replace it
            // with the view for the specific failure state.
            loadingHelper.showNetError();
            onRequestStateChanged(state);
            // With this flag set, the next load-more asks for the same page instead of advancing.
            lastRequestFailed = true;
            loading = false;
        }

        @Override
        public void onRequestSuccess(OnlineRootInfo info) {
            // A response with null or empty sections counts as empty, not as a failure, and shows
            // the empty view.
            if (info != null && info.getSections() != null && info.getSections().size() != 0) {
                onInfoLoaded(info);
            } else {
                updateProgress();
            }
            // Both outcomes clear the failure and loading flags, so the next load-more can go
            // ahead.
            lastRequestFailed = false;
            loading = false;
        }
    };

    public BaseQukuFragment() {
        super(R.layout.fragment_quku, R.layout.fragment_quku_mirror);
    }


    protected void initLoadingHelper(View view) {
        loadingHelper = new LoadingStateHelper(view);
        loadingHelper.setClickListener(new LoadingStateHelper.OnClickListener() {
            @Override
            public void onClick() {
                // A retry tap asks for the current page again and then hides the state view.
                requestData();
                loadingHelper.hide();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLoadingHelper(view);
        navButtons = (LinearLayout) view.findViewById(R.id.layout_nav_buttons);
        // Without a saved bundle, no request is made and load-more is never registered.
        Bundle bundle = getSavedBundle();
        if (bundle != null) {
            OnlineType onlineType = (OnlineType) bundle.get("onlineType");
            requestListener.setOnlineType(onlineType);
            long id = bundle.getLong("id", 0);
            String cname = bundle.getString("digest");
            String name = bundle.getString("key");
            String classify = bundle.getString("classify");
            // The id defaults to 0 when absent. The bundle's digest, key and classify values
            // become the extra's cname, subtitle and tag.
            extra = OnlineExtra.create(id, cname, onlineType);
            extra.setSubtitle(name);
            extra.setTag(classify);
            requestData();
            recyclerView.setEventListener(new KwRecyclerView.OnEventListener() {
                @Override
                public void onLoadMore() {
                    // Ignored while a request is in flight, so repeated scroll events can't send
                    // the same page twice.
                    if (loading) {
                        return;
                    }
                    // After a failure the page stays the same, so it is retried. For example, if
                    // page 2 failed, the next load-more asks for page 2 again.
                    if (!lastRequestFailed) {
                        page++;
                    }
                    // The page is advanced before this check, so it keeps growing on each
                    // load-more even when no request follows.
                    if (hasMore(totalCount)) {
                        requestData();
                    }
                }
            });
        }
    }

    /**
     * Subclasses call this first, so the state view is hidden and totalCount is recorded before
     * they read page.
     */
    protected void onInfoLoaded(OnlineRootInfo info) {
        loadingHelper.hide();
        // Only page 0 records the total; later pages leave totalCount unchanged.
        if (page == 0 && info != null) {
            // 首页记录总数
            BaseOnlineSection section = info.getSection();
            if (section != null) {
                totalCount = section.getSize();
            }
        }
    }

    protected void onRequestStateChanged(QukuRequestState state) {
        // NET_UNAVAILABLE shows the network error, FAILURE shows the empty view, and any other
        // state goes to showFailure.
        switch (state) {
            case NET_UNAVAILABLE:
                showNetworkError();
                break;
            case FAILURE:
                updateProgress();
                break;
            default:
                showFailure();
                break;
        }
    }

    /**
     * Flattens the items of all sections, in section order, into one list. It returns null when
     * info or its sections are null, though onRequestSuccess forwards only info with a non-empty
     * section list. Each section's item list must be non-null, since addAll throws
     * NullPointerException on null.
     */
    protected List<BaseQukuItem> collectItems(OnlineRootInfo info) {
        List<BaseQukuItem> collectedItems = null;
        if (info != null && info.getSections() != null) {
            collectedItems = new ArrayList<BaseQukuItem>();
            List<BaseOnlineSection> sections = info.getSections();
            for (BaseOnlineSection section : sections) {
                List<BaseQukuItem> items = section.getItems();
                collectedItems.addAll(items);
            }
        }
        return collectedItems;
    }

    protected boolean hasMore(int totalCount) {
        int pageSize = 30;
        // With totalCount 75: page 1 gives 30 < 75 and page 2 gives 60 < 75, so both are
        // requested, but page 3 gives 90, which is not less than 75, so loading stops. With
        // totalCount -1 it is always false.
        return page * pageSize < totalCount;
    }

    protected void updateProgress() {
        loadingHelper.showEmpty();
    }

    protected void getCurrentAdapter() {
        loadingHelper.showLoading();
    }

    protected void showNetworkError() {
        loadingHelper.showNetError();
    }

    protected void showFailure() {
        loadingHelper.showNetError();
    }


    protected void requestData() {
        // The page size 30 here must match pageSize in hasMore, or load-more stops too early or
        // asks past the end.
        OnlineTask.get(OnlineUrlUtils.getOnlineUrl(extra, page, 30), extra, requestListener);
    }

    protected void showLoadingState() {
        // Later pages show the load-more indicator, while page 0 shows the full loading state
        // through getCurrentAdapter, which subclasses may override.
        if (page > 0) {
            loadingHelper.showLoadMore();
        } else {
            getCurrentAdapter();
        }
    }

    @Override
    public void onItemClick(KwBaseAdapter adpter, int position) {
        BaseQukuItem item = (BaseQukuItem) adpter.getItem(position);
        if (item instanceof RadioInfo) {
            boolean avaliable = NetworkStateUtil.isAvaliable(); // 是否有网络
            // Without a network only a toast is shown, and nothing plays.
            if (!avaliable) {
                ToastUtil.show("没有网络无法播放");
            } else {
                RadioInfo curRadioInfo = (RadioInfo) item;
                MusicList musicList = ModMgr.getPlayControl().getNowPlayingList();
                // If the now-playing list's position equals this radio's cid, only an "already
                // playing" toast is shown; otherwise the radio starts and a toast says so.
                if (musicList != null && musicList.getPosition() == curRadioInfo.getCid()) {
                    ToastUtil.showNormal(item.getName() + "正在播放", 0);
                } else {
                    ModMgr.getRadioMgr().playRadio(curRadioInfo.getCid(), item.getName(), "");
                    ToastUtil.showNormal(item.getName() + "开始播放", 0);
                }
            }
        } else if (item instanceof MusicInfo) {
            boolean networkAble = NetworkStateUtil.isAvaliable(); // 是否有网络
            if (!networkAble) {
                ToastUtil.show("没有网络无法播放");
            } else {
                List<Music> musicList = new ArrayList<>();
                musicList.add(((MusicInfo) item).getMusic());
                // For an item of kind "mv", every MusicInfo in the adapter whose music has hasMv
                // is collected in adapter order, and the MV screen opens at the clicked song. The
                // one-song list built above is used only in the else branch.
                if ("mv".equals(item.getKind())) {
                    List<Music> mvList = new ArrayList<>();
                    for (int i = 0; i < adpter.getItemCount(); i++) {
                        BaseQukuItem mv = (BaseQukuItem) adpter.getItem(i);
                        if (mv instanceof MusicInfo) {
                            MusicInfo music = (MusicInfo) mv;
                            if (music.getMusic().hasMv) {
                                mvList.add(music.getMusic());
                            }
                        }
                    }
                    FragmentJumpUtils.openMvFragment(((MusicInfo) item).getMusic(), mvList);
                } else {
                    PlayMusicHelper.playMusic(musicList);
                }
            }
        } else {
            // Items that are neither radios nor songs open their own screen through
            // FragmentJumpUtils.
            FragmentJumpUtils.openQukuItem(item);
        }
    }
}
