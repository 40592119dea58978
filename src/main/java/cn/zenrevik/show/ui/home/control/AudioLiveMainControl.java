/*
 * Drives the voice-live home screen, where six tabs choose which singer list fills a horizontal
 * RecyclerView; each tab's index maps to a list type in tabTypes. A tab switch, a pull-to-refresh
 * or a scroll to the end asks the audio manager for data, and the tabs stay unclickable until
 * onListLoaded or finishRefresh unlocks them. onListLoaded caches each list by type, so going back
 * to a tab can redraw it with no request. On the default tab the first singer of a loaded list is
 * sent to the audio manager to play; requested and currentSingerId stop the same singer from being
 * requested twice until resetRequestState clears them.
 */
package cn.zenrevik.show.ui.home.control;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.base.util.AudioIconFontTextView;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.ScreenInfoUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.base.utils.JumpUtils;
import cn.zenrevik.show.live.activities.MainActivity;
import cn.zenrevik.show.ui.common.KwDialog;
import cn.zenrevik.show.ui.home.adapter.AudioLiveListAdapter;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AudioLiveMainControl {
    Context context;

    /**
     * Index of the tab shown first. Index 1 maps to type 85 in tabTypes, the value
     * resetToDefaultTab sets directly and the one onListLoaded treats as the hot list.
     */
    private int defaultTabIndex = 1;
    int[] tabTypes = new int[]{0, 85, 100, 101, 102, 103};//  0 关注， 85热门， 100音乐， 101 情感， 102 娱乐 103 有声

    ArrayList singerList;
    SwipeRefreshLayout refreshLayout;
    LinearLayout tabLayout;
    private RecyclerView recyclerView;
    private AudioLiveListAdapter adapter;

    /**
     * When true, the next switch to the follow tab (index 0) fetches the follow list again even if
     * a cached copy exists; that switch clears the flag.
     */
    public boolean reloadPending;
    /**
     * A tab index, not a list type; tabTypes[currentTab] gives the type sent to the audio manager.
     */
    int currentTab = defaultTabIndex;

    OnBackPressedListener backPressedListener;
    /**
     * Last list shown for each list type, filled by onListLoaded. Keys are tabTypes values, so the
     * follow list is stored under 0, and the hot list is stored with the recent singers already
     * merged in.
     */
    HashMap cachedLists = new HashMap<Integer, ArrayList>();
    /**
     * String form of the id last passed to requestSingerPlay, compared in loadCurrentSinger.
     */
    private String currentSingerId;
    private int[] tabTitleIds = new int[]{
            R.string.kwjx_follow,          //关注
            R.string.kwjx_audio_phone,     //热门
            R.string.kwjx_audio_music,     //音乐
            R.string.kwjx_audio_feel,      //情感
            R.string.kwjx_audio_fun,       //娱乐
            R.string.kwjx_audio_voice};    //有声

    /**
     * Set once loadCurrentSinger has asked to play a singer and cleared by resetRequestState;
     * resetToDefaultTab does nothing while it is set.
     */
    private boolean requested;
    private ArrayList recentSingers;

    public AudioLiveMainControl(Context context, View root) {
        this.context = context;
        initAudioLiveViews(context, root);
    }


    private void initAudioLiveViews(final Context context, View contentView) {
        contentView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backPressedListener != null) {
                    backPressedListener.onBackPressedListener();
                }
            }
        });
        ((TextView) contentView.findViewById(R.id.tv_title_name)).setText("语音直播");
        View searchView = contentView.findViewById(R.id.tv_icon_search);
        searchView.setVisibility(View.VISIBLE);
        searchView.setOnClickListener(navClickListener);

        tabLayout = (LinearLayout) contentView.findViewById(R.id.tab_ll);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.srl_music);
        // Pull-to-refresh reloads only the current tab. The follow tab has its own request, and
        // other tabs first set the audio manager's type so the fetched list matches the tab.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setTabsClickable(false);
                if (currentTab == 0) {
                    ModMgr.getAudioMgr().requestFollowList();
                } else {
                    ModMgr.getAudioMgr().setType(tabTypes[currentTab]);
                    ModMgr.getAudioMgr().requestList();
                }
            }
        });

        String[] tabTitles = {"关注", "热门", "音乐", "情感", "娱乐", "有声"};
        int singleTabtWidth = (ScreenInfoUtil.WIDTH - 60) / tabTitles.length;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(singleTabtWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        // Each tab view carries its index as its tag, which tabClickListener reads back. The
        // default tab starts selected with the larger sizes, the same ones selectTab applies
        // later.
        for (int i = 0; i < tabTitles.length; i++) {
            String week = tabTitles[i];
            View view = View.inflate(context, R.layout.kwjx_audio_tab_item_text_title, null);
            TextView titleView = (TextView) view.findViewById(R.id.tv_title);
            view.setOnClickListener(tabClickListener);
            titleView.setText(week);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, i == defaultTabIndex ? context.getResources().getDimension(R.dimen.kwjx_text_size_20) : context.getResources().getDimension(R.dimen.kwjx_text_size_16));
            titleView.setTypeface(i == defaultTabIndex ? Typeface.defaultFromStyle(Typeface.NORMAL) : Typeface.defaultFromStyle(Typeface.BOLD));
            AudioIconFontTextView iconTitleView = (AudioIconFontTextView) view.findViewById(R.id.iv_title);
            iconTitleView.setText(tabTitleIds[i]);
            iconTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, i == defaultTabIndex ? context.getResources().getDimension(R.dimen.x38) : context.getResources().getDimension(R.dimen.x32));
            view.setSelected(i == defaultTabIndex);
            view.setTag(i);
            tabLayout.addView(view);
        }
        singerList = new ArrayList<Singer>();
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return super.canScrollVertically();
            }
        });
        // Every card gets an x15 top offset, and every card but the first also gets a y10 left
        // gap, so the row starts flush with the edge.
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0) {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.top = (int) context.getResources().getDimension(R.dimen.x15);
                if (itemPosition != 0) {
                    outRect.left = (int) context.getResources().getDimension(R.dimen.y10);
                } else {
                    outRect.left = 0;
                }
            }
        });
        adapter = new AudioLiveListAdapter(context, recyclerView);
        adapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                // Positions index singerList, the same list handed to the adapter, so they match
                // the cards on screen.
                if (singerList.size() > 0) {
                    if (!NetworkStateUtil.isAvaliable()) {
                        showAlertDialog(R.string.alert_no_network);
                    } else {
                        Singer singer = (Singer) singerList.get(position);
                        // Order matters: playback is stopped and requested cleared, the room's
                        // current singer is cleared, adapter autoplay is turned off, and only then
                        // is the singer handed to MainActivity.
                        resetRequestState();
                        ModMgr.getRoomMgr().setCurrentSinger((Singer) null);
                        setAdapterLoading(false);
                        MainActivity.getInstance().updateSinger(singer);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        contentView.findViewById(R.id.recent_listen).setOnClickListener(navClickListener);
        contentView.findViewById(R.id.user_center).setOnClickListener(navClickListener);
        contentView.findViewById(R.id.tv_icon_search).setOnClickListener(navClickListener);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // onScrolled keeps lastVisiblePosition up to date, but the paging check runs only
                // once scrolling stops. Pull-to-refresh is off while scrolling and is turned back
                // on here.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshLayout.setEnabled(true);
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int visibleChildCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    // Turns the count into the last index. With 10 items, totalItemCount becomes
                    // 9, and a last visible position of 9 triggers a load.
                    totalItemCount--;
                    if (visibleChildCount > 0 && lastVisiblePosition >= totalItemCount) {
                        // The follow list has no paging.
                        // Only the list the audio manager last loaded can load its next page.
                        if (currentTab != 0 && tabTypes[currentTab] == ModMgr.getAudioMgr().getType()) {
                            ModMgr.getAudioMgr().requestMore();
                        } else if (currentTab != 0) {
                            setTabsClickable(false);
                            ModMgr.getAudioMgr().setType(tabTypes[currentTab]);
                            ModMgr.getAudioMgr().requestList();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                refreshLayout.setEnabled(false);
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Clears the room's current singer before opening the recent-listen, personal center or search
     * page.
     */
    View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ModMgr.getRoomMgr().setCurrentSinger((Singer) null);
            switch (v.getId()) {
                case R.id.recent_listen:
                    JumpUtils.openRecentListen();
                    break;
                case R.id.user_center:
                    JumpUtils.openPersonCenter();
                    break;
                case R.id.tv_icon_search:
                    JumpUtils.openShowSearch();
                    break;
            }
        }
    };

    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the tab index set when the tabs were built.
            int currentPosition = (int) v.getTag();
            if (currentTab == currentPosition) {
                return;
            }
            currentTab = currentPosition;
            int type = tabTypes[currentTab];
            selectTab(currentPosition);
            // A pending reload skips the cache, and only for the follow tab.
            if (currentTab == 0 && reloadPending) {
                reloadPending = false;
                setTabsClickable(false);
                ModMgr.getAudioMgr().requestFollowList();
            } else {
                // A cached non-empty list is redrawn through onListLoaded with no request; going
                // back to the music tab, for example, redraws the list cached under type 100. An
                // empty cached list counts as missing and is fetched again.
                ArrayList cachedList = (ArrayList) cachedLists.get(type);
                if (cachedList != null && cachedList.size() > 0) {
                    onListLoaded(type, cachedList);
                } else {
                    if (currentTab == 0) {
                        setTabsClickable(false);
                        ModMgr.getAudioMgr().requestFollowList();
                    } else {
                        ModMgr.getAudioMgr().setType(type);
                        setTabsClickable(false);
                        ModMgr.getAudioMgr().requestList();
                    }
                }
            }
        }
    };

    /**
     * Used when a request ends without a list: it unlocks the tabs, stops the spinner and puts the
     * adapter in its no-network state.
     */
    public void finishRefresh() {
        setTabsClickable(true);
        refreshLayout.setRefreshing(false);
        adapter.showNoNetwork();
    }

    /**
     * Takes a fetched or cached list. A null list shows the no-content state and leaves singerList
     * and the cache unchanged.
     */
    public void onListLoaded(int type, List<Singer> singers) {
        refreshLayout.setRefreshing(false);
        setTabsClickable(true);
        if (singers == null) {
            adapter.showNoContent();
        } else {
            // The adapter flag is true only for the hot list, type 85.
            adapter.setType(type == 85);
            ArrayList cacheSingers = new ArrayList();
            cacheSingers.addAll(singers);
            // recently heard singers go to the top of the hot list
            if (type == 85 && recentSingers != null && recentSingers.size() > 0) {
                // Any recent singer already in the list (matched by equals) is removed, and then
                // all recent singers are put at the front. Example: list [A,B,C] with recent [C,D]
                // gives [C,D,A,B]. Passing the cached [C,D,A,B] back in gives the same list, so
                // redrawing from cache adds no duplicates.
                for (int i = 0; i < recentSingers.size(); i++) {
                    Singer recentSinger = (Singer) recentSingers.get(i);
                    if (cacheSingers.contains(recentSinger)) {
                        cacheSingers.remove(recentSinger);
                    }
                }
                cacheSingers.addAll(0, recentSingers);
            }
            cachedLists.put(type, cacheSingers);
            // singerList is cleared and refilled in place because item clicks read positions from
            // it.
            singerList.clear();
            singerList.addAll(cacheSingers);
            adapter.setSingers(singerList);
            recyclerView.scrollBy(0, 0);
            // A newly shown list starts at its first card.
            recyclerView.scrollToPosition(0);
            // Starts playback of the first singer if the default tab is showing.
            loadCurrentSinger();
        }
    }

    /**
     * Shows an alert on MainActivity's instance with one confirm button that has no listener; a
     * touch outside does not dismiss it.
     */
    private static void showAlertDialog(int resid) {
        KwDialog dialog = new KwDialog(MainActivity.getInstance(), -1);
        dialog.setDialogTitleRes(resid);
        dialog.setOkButton(R.string.alert_confirm, null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.showWithMode(3);
    }

    public void setBackPressedListener(OnBackPressedListener listener) {
        this.backPressedListener = listener;
    }

    public void setRecentSingers(ArrayList singers) {
        this.recentSingers = singers;
    }

    /**
     * Passes the flag straight to the adapter's autoplay setting.
     */
    public void setAdapterLoading(boolean loading) {
        adapter.setAutoPlay(loading);
    }

    /**
     * On the follow tab, reloads the follow list and keeps the tabs locked until onListLoaded or
     * finishRefresh unlocks them.
     */
    public void onBackPressed() {
        if (currentTab == 0) {
            setTabsClickable(false);
            ModMgr.getAudioMgr().requestFollowList();
        }
    }


    /**
     * Callers lock the tabs before each request so that a second tab switch cannot start before
     * the result is shown.
     */
    public void setTabsClickable(boolean clickable) {
        if (tabLayout != null) {
            int tabCount = tabLayout.getChildCount();
            for (int i = 0; i < tabCount; i++) {
                View tab = tabLayout.getChildAt(i);
                tab.setClickable(clickable);
            }
        }
    }

    /**
     * Plays the first singer only while the default tab shows a non-empty list, and skips the
     * request when one was already made for the same id. Example: with requested true and
     * currentSingerId "123", a first singer with id 123 does nothing, while one with id 456 stops
     * playback and requests 456.
     */
    public void loadCurrentSinger() {
        if (currentTab == defaultTabIndex && singerList != null && !singerList.isEmpty()) {
            Singer currentSinger = (Singer) singerList.get(0);
            if (!requested || !(currentSinger.getId() + "").equals(currentSingerId)) {
                ModMgr.getAudioMgr().stop();
                requested = true;
                currentSingerId = currentSinger.getId() + "";
                ModMgr.getAudioMgr().requestSingerPlay(currentSinger, currentSingerId);
            }
        }
    }

    public interface OnBackPressedListener {
        void onBackPressedListener();
    }

    /**
     * Stops current playback and lets the next loadCurrentSinger request play again; it also lets
     * resetToDefaultTab run.
     */
    public void resetRequestState() {
        requested = false;
        ModMgr.getAudioMgr().stop();
    }

    /** Marks the tab at currentPosition selected, with the larger plain title, and the others unselected. */
    private void selectTab(int currentPosition) {
        int tabCount = tabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            boolean selected = (i == currentPosition) ? true : false;
            View view = tabLayout.getChildAt(i);
            view.setSelected(selected);
            AudioIconFontTextView iconTextView = (AudioIconFontTextView) view.findViewById(R.id.iv_title);
            iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? context.getResources().getDimension(R.dimen.x38) : context.getResources().getDimension(R.dimen.x32));
            TextView titleView = (TextView) view.findViewById(R.id.tv_title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? context.getResources().getDimension(R.dimen.kwjx_text_size_20) : context.getResources().getDimension(R.dimen.kwjx_text_size_16));
            titleView.setTypeface(selected ? Typeface.defaultFromStyle(Typeface.NORMAL) : Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * Returns to the hot tab and reloads it only when no play request has been made. The type 85
     * set here equals tabTypes[defaultTabIndex].
     */
    public void resetToDefaultTab() {
        if (!requested) {
            selectTab(defaultTabIndex);
            currentTab = defaultTabIndex;
            setTabsClickable(false);
            ModMgr.getAudioMgr().setType(85);
            ModMgr.getAudioMgr().requestList();
        }
    }
}
