/*
 * Reads the key, autoplay flag, play count and source from the opening bundle, then builds one
 * child page per title, each with its own argument bundle, and puts all of them in the pager. The
 * title row and the pager follow each other: a title tap moves the pager, and the pager's page
 * change, reported to this fragment as its listener, moves the title highlight. TITLES, TYPES and
 * the if chain that picks the page class are matched by index.
 */
package cn.zenrevik.ui.fragment.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.QuickStateUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.FragmentPageAdapter;
import cn.zenrevik.ui.adapter.TextTitleAdapter;
import cn.zenrevik.ui.fragment.BaseKuwoFragment;
import cn.zenrevik.ui.fragment.BaseOnlineFragment;
import cn.zenrevik.ui.fragment.OnlineAlbumFragment;
import cn.zenrevik.ui.fragment.OnlineArtistFragment;
import cn.zenrevik.ui.fragment.OnlineMVFragment;
import cn.zenrevik.ui.fragment.OnlineMusicFragment;
import cn.zenrevik.ui.fragment.OnlineSonglistFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Results of one search key in five pages (songs, artists, albums, song lists, MVs) with a title row
 * (rv_titles) above the pager (vp_search_result).
 */
public class SearchResultFragment extends BaseKuwoFragment implements ViewPager.OnPageChangeListener {

    /**
     * Index i of TITLES, TYPES and the page class chosen in onViewCreated must describe the same
     * page; the loop runs over TITLES.length, so a title without a TYPES entry throws, and every
     * index past 3 gets an OnlineMVFragment.
     */
    private static final String[] TITLES = {"单曲", "歌手", "专辑", "歌单", "MV"};
    private static final OnlineType[] TYPES = {OnlineType.SEARCH_SONGNAME, OnlineType.SEARCH_ARTIST,
            OnlineType.SEARCH_ALBUM, OnlineType.SEARCH_PLAYLIST, OnlineType.SEARCH_MV};

    private ViewPager viewPager;
    private TextTitleAdapter titleAdapter;
    private SourceType sourceType;

    public SearchResultFragment() {
        setLayoutContentId(R.layout.fragment_search_result);
        setLayoutTopId(R.layout.layout_common_top);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Defaults kept when there is no bundle: empty key, no autoplay, zero play count.
        String key = "";
        boolean autoPlay = false;
        int playCount = 0;
        Bundle bundle = getKuwoBundle();
        if (bundle != null) {
            key = bundle.getString(JumpUtils.KEY_KEY, "");
            autoPlay = bundle.getBoolean(JumpUtils.KEY_AUTO_PLAY, false);
            playCount = bundle.getInt(JumpUtils.KEY_PLAY_COUNT, 0);
            sourceType = (SourceType) bundle.getSerializable(JumpUtils.KEY_SOURCE);
        }
        // Covers both a missing bundle and a bundle without a source.
        if (sourceType == null) {
            sourceType = SourceType.MANUAL_SEARCH;
        }
        // The search key becomes the title of the top bar.
        QuickStateUtils.topViewCreated(view, key);

        List<BaseKuwoFragment> fragments = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            BaseOnlineFragment fragment;
            if (i == 0) {
                fragment = new OnlineMusicFragment();
            } else if (i == 1) {
                fragment = new OnlineArtistFragment();
            } else if (i == 2) {
                fragment = new OnlineAlbumFragment();
            } else if (i == 3) {
                fragment = new OnlineSonglistFragment();
            } else {
                fragment = new OnlineMVFragment();
            }
            Bundle args = new Bundle();
            // Each page gets a new SourceType built from the search source with its own title
            // added as a child name, so the songs page and the artists page report different
            // paths.
            args.putSerializable(JumpUtils.KEY_SOURCE, new SourceType(sourceType).addChildName(TITLES[i]));
            args.putSerializable(JumpUtils.KEY_TYPE, TYPES[i]);
            args.putString(JumpUtils.KEY_KEY, key);
            // The key doubles as the page name.
            args.putString(JumpUtils.KEY_NAME, key);
            // This fragment already shows the top bar, so the child pages hide theirs.
            args.putBoolean(JumpUtils.KEY_HIDE_TOP, true);
            // Only the songs page receives the autoplay flag and play count; the other pages get
            // neither key.
            if (i == 0) {
                args.putBoolean(JumpUtils.KEY_AUTO_PLAY, autoPlay);
                args.putInt(JumpUtils.KEY_PLAY_COUNT, playCount);
            }
            fragment.setKuwoBundle(args);
            fragments.add(fragment);
        }

        viewPager = (ViewPager) view.findViewById(R.id.vp_search_result);
        // A limit of five keeps every page's fragment attached once created, so switching titles
        // does not rebuild a page's view.
        viewPager.setOffscreenPageLimit(TITLES.length);
        viewPager.setAdapter(new FragmentPageAdapter(getChildFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(this);

        RecyclerView rvTitles = (RecyclerView) view.findViewById(R.id.rv_titles);
        rvTitles.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        titleAdapter = new TextTitleAdapter(getContext(), TITLES);
        titleAdapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter adapter, int position) {
                // Setting a different page also fires onPageSelected, which moves the highlight,
                // so the tap handler does not set it itself.
                viewPager.setCurrentItem(position);
            }
        });
        rvTitles.setAdapter(titleAdapter);
    }

    /**
     * Only the selected page matters here; scroll progress and scroll state are ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the highlighted title in step when the user swipes.
        titleAdapter.setCurrentIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
