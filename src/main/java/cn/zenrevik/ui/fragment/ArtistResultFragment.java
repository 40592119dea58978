/*
 * Shows an artist's content as swipeable tabs. It reads the keyword, id, source and playback
 * options from the bundle set through setKuwoBundle, then builds one child fragment per tab, each
 * with its own bundle, and hands them to a pager adapter. The titles array and the list of child
 * fragments both depend on the same DeviceUtils.isShowMV() check, so title index and page index
 * line up. The indicator is bound to the pager only after the adapter is set. The back and search
 * views share one click listener that dispatches by view id.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.indicator.base.KwIndicator;
import cn.zenrevik.mod.indicator.ui.simple.SimpleContainer;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.FragmentPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ArtistResultFragment extends BaseKuwoFragment {

    private long id;
    private String keywords;
    private ViewPager vpSearchResultPage;
    private KwIndicator mIndicator;
    private View  tv_search;
    private TextView tvListName;
    private TextView tv_icon_search;
    private TextView tv_back;
    FragmentPagerAdapter fragmentPagerAdapter = null;
    String[] titles;
    SourceType from;
    private boolean isAutoPlay = false;
    private int playCount = 0;

    /**
     * Sets the top and content layouts that BaseKuwoFragment.onCreateView inflates into its
     * default frame, so they must be set before the view is created.
     */
    public ArtistResultFragment() {
        setLayoutTopId(R.layout.layout_artist_top);
        setLayoutContentId(R.layout.layout_artist_pages_content);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean isHideTop = false;
        Bundle bundle = getKuwoBundle();
        // Values are read only when "key_key" is present; otherwise keywords stays null, id stays
        // 0 and from stays null.
        if (bundle != null && bundle.containsKey("key_key")) {
            keywords = bundle.getString("key_key");
            id = bundle.getLong("key_id");
            isAutoPlay = bundle.getBoolean("key_auto_play");
            playCount = bundle.getInt("key_play_count");
            isHideTop = bundle.getBoolean("key_hide_top");
            from = (SourceType) bundle.getSerializable("key_source");
        }

        vpSearchResultPage=view.findViewById(R.id.vp_search_result_page);
        tv_search = view.findViewById(R.id.iv_search);
        tvListName = (TextView) view.findViewById(R.id.tv_title);
        tvListName.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        tvListName.setText(keywords);

        tv_icon_search = (TextView) view.findViewById(R.id.tv_icon_search);
        tv_icon_search.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.icon_top_color));
        tv_search.setOnClickListener(onClickListener);

        tv_back= (TextView) view.findViewById(R.id.iv_back);
        tv_back.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        tv_back.setOnClickListener(onClickListener);

        // Gives two or three titles, and the same check decides below whether the MV tab exists,
        // so title index i always names page i.
        if (DeviceUtils.isShowMV()){
            titles =new String []{"单曲","专辑","MV"};
        }else {
            titles =new String []{"单曲","专辑"};
        }
        mIndicator = (KwIndicator) view. findViewById(R.id.indicator);

        List<Fragment> fragments = new ArrayList<>();

        // Only the songs tab receives the auto-play and play-count options, so playback starts
        // from this tab alone.
        Bundle bundle1 = new Bundle();
        bundle1.putString("key_key", "artist");
        bundle1.putLong("key_id", id);
        // Each tab constructs its own SourceType from from and appends its tab title as the child
        // name, so the tabs' sources differ only by that title.
        SourceType type = new SourceType(from);
        bundle1.putSerializable("key_source", type.addChildName(titles[0]));
        bundle1.putSerializable("key_type", OnlineType.LIBRARY_ARTIST_MUSIC_LIST);
        bundle1.putBoolean("key_auto_play", isAutoPlay);
        bundle1.putBoolean("key_hide_top", isHideTop);
        bundle1.putInt("key_play_count", playCount);
        BaseOnlineFragment onlineMusicFragment = new OnlineMusicFragment();
        onlineMusicFragment.setKuwoBundle(bundle1);
        fragments.add(onlineMusicFragment);

        // The album bundle has no "key_key", so BaseOnlineFragment reads a null key for this tab.
        BaseOnlineFragment onlineAlbumFragment = new OnlineAlbumFragment();
        Bundle bundle2 = new Bundle();
        SourceType type2 = new SourceType(from);

        bundle2.putSerializable("key_source", type2.addChildName(titles[1]));
        bundle2.putSerializable("key_type", OnlineType.LIBRARY_ARTIST_ALBUM_LIST);
        bundle2.putLong("key_id", id);
        onlineAlbumFragment.setKuwoBundle(bundle2);
        fragments.add(onlineAlbumFragment);

        if (DeviceUtils.isShowMV()){
            BaseOnlineFragment onlineMVFragment = new OnlineMVFragment();
            Bundle bundle3 = new Bundle();
            SourceType type3 = new SourceType(from);
            bundle3.putSerializable("key_source", type3.addChildName(titles[2]));
            bundle3.putString("key_key", "mv");
            bundle3.putLong("key_id", id);
            bundle3.putBoolean("key_hide_top", isHideTop);
            // The MV tab shares the songs tab's online type and is told apart by the key "mv" and
            // by its OnlineMVFragment class.
            bundle3.putSerializable("key_type", OnlineType.LIBRARY_ARTIST_MUSIC_LIST);
            onlineMVFragment.setKuwoBundle(bundle3);
            fragments.add(onlineMVFragment);
        }

        // Uses the child fragment manager, so the tab fragments belong to this fragment rather
        // than to the activity.
        fragmentPagerAdapter = new FragmentPageAdapter(getChildFragmentManager(), fragments);
        vpSearchResultPage.setAdapter(fragmentPagerAdapter);

        // The indicator asks for a title per page index, which stays below the adapter's count and
        // therefore within titles.
        SimpleContainer container = new SimpleContainer(getContext()) {

            @Override
            protected CharSequence provideIndicatorTitle(int index) {
                if (fragmentPagerAdapter != null && fragmentPagerAdapter.getCount()
                        > 0) {
                    return titles[index];
                } else {
                    return super.provideIndicatorTitle(index);
                }
            }

        };

        mIndicator.setContainer(container);
        mIndicator.setVisibility(View.VISIBLE);
        // Bound after setAdapter so the indicator sees the pages that already exist.
        mIndicator.bind(this.vpSearchResultPage);
    }

    /**
     * iv_back pops the page through KwFragmentController; iv_search opens search with the source
     * this page was opened from; any other id is ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_back:
                    KwFragmentController.getInstance().back();
                    break;
                case R.id.iv_search:
                    JumpUtils.jumpToSearch(from);
                    break;
            }
        }
    };
}
