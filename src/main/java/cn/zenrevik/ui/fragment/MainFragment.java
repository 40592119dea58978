/*
 * Builds a five-page ViewPager of child fragments (recommend, radio, paid, library, mine) and a
 * row of tab TextViews that mirror the current page. Tab clicks call selectTab(pos, true), which
 * moves the pager; the pager then reports back through onPageSelected, which calls selectTab(pos,
 * false) to restyle the tabs and log the opened page. The tabs and kuwoFragments lists are both
 * indexed by the PAGE_ constants, so they must be filled in that order. onViewCreated has to build
 * the pager before the tabs, because each tab takes its fragment's tag. The page shown first
 * depends on the day of the week.
 */
package cn.zenrevik.ui.fragment;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.image.Utils;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.MultiOperationUtil;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.FragmentPageAdapter;
import cn.zenrevik.ui.fragment.tap.LibRootFragment;
import cn.zenrevik.ui.fragment.tap.MusicLibPayFragment;
import cn.zenrevik.ui.fragment.tap.RadioFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainFragment extends BaseKuwoFragment implements ViewPager.OnPageChangeListener, View.OnClickListener,RootFragmentInterface {

    /**
     * These values serve as pager positions and as indexes into kuwoFragments and tabs. They only
     * stay correct while initViewPaper adds the fragments, and onViewCreated adds the tabs, in
     * this same order.
     */
    public static final int PAGE_MUSIC_RECOMMENT = 0;
    public static final int PAGE_RADIO = 1;
    public static final int PAGE_MUSIC_PAYLIB = 2;
    public static final int PAGE_MUSIC_LIB = 3;
    public static final int PAGE_MINE = 4;


    /**
     * Pairs a pager position with its tab view. psrc holds the page fragment's tag, which
     * selectTab(Tab) passes to the click log.
     */
    static class Tab{
        public int postion;
        public TextView tabView;
        public String psrc;
        public Tab(int pos, TextView tv, String psrc){
            postion= pos;
            tabView = tv;
            this.psrc = psrc;
        }
    }

    /**
     * Raw lists, so every get needs a cast. Filled once per onViewCreated, in PAGE_ order.
     */
    private ArrayList tabs = new ArrayList();
    private List kuwoFragments = new ArrayList();

    private ViewPager vpContent;
    private FragmentPageAdapter fragmentPageAdapter;
    /**
     * Default tab styling, captured from the mine tab in onViewCreated and restored by
     * unSelectTab. Until then they are null or 0.
     */
    private ColorStateList defTabTxtColor;
    private Typeface defTabTypeface;
    private float defTabTxtSize;


    /**
     * Chooses the top bar layout by orientation; only the vertical layout also passes a dimension
     * resource.
     */
    public MainFragment() {
        if (DeviceUtils.isVertical()){
            setLayoutTopId(R.layout.layout_root_top_vertical, R.dimen.y190);
        }else {
            setLayoutTopId(R.layout.layout_root_top);
        }
        setLayoutContentId(R.layout.fragment_main);
    }


    /**
     * Requires vpContent to be set already, because it installs the adapter on it. Each page gets
     * a Bundle whose "key_source" is a SourceType path of CAR_5_0 plus one child. The fragment tag
     * is that path's toPathString(true), which later becomes the tab's log source.
     */
    private void initViewPaper(){
        Bundle recommendFragmentBundle = new Bundle();
        SourceType sourceType = new SourceType(SourceType.CAR_5_0).addChild(SourceType.RECOMMEND);
        recommendFragmentBundle.putSerializable("key_source", sourceType);
        // Only the recommend page receives "key_id" and "key_type"; the other bundles carry just
        // source, tag name and sometimes the audio-ad flag.
        recommendFragmentBundle.putLong("key_id",148);
        recommendFragmentBundle.putSerializable("key_type",OnlineType.LIBRARY_TEMPLATE_AREA);
        recommendFragmentBundle.putBoolean("key_audioad_icon",true);
        recommendFragmentBundle.putString("key_tag_name", SourceType.RECOMMEND.getName());

        OnlineRecommendFragment recommendFragment = new OnlineRecommendFragment();
        recommendFragment.setKuwoBundle(recommendFragmentBundle);
        recommendFragment.setFragmentTag(sourceType.toPathString(true));
        kuwoFragments.add(recommendFragment);

		// 电台
        Bundle radioFragmentBundle = new Bundle();
        sourceType = new SourceType(SourceType.CAR_5_0).addChild(SourceType.RADIO);
        radioFragmentBundle.putSerializable("key_source", sourceType);
        radioFragmentBundle.putBoolean("key_audioad_icon",true);
        radioFragmentBundle.putString("key_tag_name", SourceType.RADIO.getName());

        RadioFragment radioFragment = new RadioFragment();
        radioFragment.setKuwoBundle(radioFragmentBundle);
        radioFragment.setFragmentTag(sourceType.toPathString(true));
        kuwoFragments.add(radioFragment);
		// 电台[END]

        // 付费歌曲
        Bundle paylibFragmentBundle = new Bundle();
        sourceType = new SourceType(SourceType.CAR_5_0).addChild(SourceType.PAID);
        paylibFragmentBundle.putSerializable("key_source", sourceType);
        paylibFragmentBundle.putString("key_tag_name", SourceType.PAID.getName());

        MusicLibPayFragment payLibFragment = new MusicLibPayFragment();
        payLibFragment.setKuwoBundle(paylibFragmentBundle);
        payLibFragment.setFragmentTag(sourceType.toPathString(true));
        kuwoFragments.add(payLibFragment);
		// 付费歌曲[END]

		// 音乐库
        Bundle localFragmentBundle = new Bundle();
        sourceType = new SourceType(SourceType.CAR_5_0).addChild(SourceType.LIBRARY);
        localFragmentBundle.putSerializable("key_source", sourceType);
        localFragmentBundle.putBoolean("key_audioad_icon",true);
        localFragmentBundle.putString("key_tag_name", SourceType.LIBRARY.getName());

        LibRootFragment localRootFragment = new LibRootFragment();
        localRootFragment.setKuwoBundle(localFragmentBundle);
        localRootFragment.setFragmentTag(sourceType.toPathString(true));
        kuwoFragments.add(localRootFragment);
		// 音乐库[END]

		// 我的
        Bundle mineFragmentBundle = new Bundle();
        sourceType = new SourceType(SourceType.CAR_5_0).addChild(SourceType.MINE);
        mineFragmentBundle.putSerializable("key_source", sourceType);
        mineFragmentBundle.putString("key_tag_name", SourceType.MINE.getName());

        MineFragment mineFragment = new MineFragment();
        mineFragment.setKuwoBundle(mineFragmentBundle);
        mineFragment.setFragmentTag(sourceType.toPathString(true));
        kuwoFragments.add(mineFragment);


        // The adapter overrides destroyItem to keep the state returned by onKuwoStateSaved in the
        // adapter's bundleMap under "pos" plus the position. For example, page 3 is stored as
        // "pos3". A null state stores nothing.
        fragmentPageAdapter = new FragmentPageAdapter(getChildFragmentManager(), kuwoFragments){
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // 在切换过程中保存状态
                Bundle outState = ((BaseKuwoFragment)object).onKuwoStateSaved();
                if (outState!=null){
                    String key = "pos"+position;
                    bundleMap.put(key, outState);
                }
            }
        };
        // Keeps one page on each side of the current one. Pages further away pass through the
        // destroyItem override above.
        vpContent.setOffscreenPageLimit(1);
        vpContent.setAdapter(fragmentPageAdapter);
        vpContent.addOnPageChangeListener(this);

    }

    /**
     * Out-of-range positions are ignored. When setToPage is true and the pager is elsewhere, it
     * only moves the pager and returns. Example: clicking radio while on page 0 calls
     * setCurrentItem(1), the pager calls onPageSelected(1), and that call, with setToPage false,
     * styles tab 1 and unstyles the rest.
     */
    private void selectTab(int postion, boolean setToPage){
        if (postion>=0 && postion<tabs.size()){
            // A page change is reported back through onPageSelected, which styles the tabs.
            if (vpContent!=null && setToPage && vpContent.getCurrentItem()!=postion){
                vpContent.setCurrentItem(postion);
                return;
            }

            for (int pos=0; pos<tabs.size(); pos++){
                Tab tab = (Tab) tabs.get(pos);
                if (pos==postion){
                    selectTab(tab);
                }else {
                    unSelectTab(tab);
                }
            }

            // With setToPage true, this point is reached only when the pager already shows postion
            // or vpContent is null.
            if (vpContent!=null && setToPage){
                vpContent.setCurrentItem(postion);
            }
        }
    }

    /**
     * Highlight style: skin highlight colour, bold, the 7x text size and the top_navi_line
     * background. Every selection logs "OPEN_PAGE" with the tab's fragment tag, whether it came
     * from a click, a swipe or the first selection.
     */
    private void selectTab(Tab tab){
        if (tab!=null && tab.tabView!=null){
            tab.tabView.setSelected(true);
            tab.tabView.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color_highlight));
            tab.tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_7x));
            tab.tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            Utils.setBackgroundRes(tab.tabView, R.drawable.top_navi_line);
            ServiceLogUtils.logClick(tab.psrc, "OPEN_PAGE");
        }
    }

    /**
     * Restores the colour, size and typeface captured in onViewCreated, so it relies on those
     * fields being set first.
     */
    private void unSelectTab(Tab tab){
        if (tab!=null && tab.tabView!=null){
            tab.tabView.setSelected(false);
            tab.tabView.setTextColor(defTabTxtColor);
            tab.tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defTabTxtSize);
            tab.tabView.setTypeface(defTabTypeface);
            Utils.setBackgroundRes(tab.tabView, -1);
        }
    }

    /**
     * Empty: only page selection matters here.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Fires for swipes as well as for setCurrentItem calls. Passing false keeps selectTab from
     * moving the pager again.
     */
    @Override
    public void onPageSelected(int position) {
        selectTab(position, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters here: the pager must exist before initViewPaper, and the tabs below read
        // tags from the fragments it creates.
        vpContent = (ViewPager) view.findViewById(R.id.vp_content);
        initViewPaper();

        int txtColor = SkinMgr.getInstance().getSkinColor(R.color.text_color);
        TextView tvTab = (TextView) view.findViewById(R.id.tv_item_music_recomment);
        tvTab.setOnClickListener(this);
        tabs.add(new Tab(PAGE_MUSIC_RECOMMENT, tvTab, ((BaseKuwoFragment) kuwoFragments.get(PAGE_MUSIC_RECOMMENT)).getFragmentTag()));

        tvTab = (TextView) view.findViewById(R.id.tv_item_radio);
        tvTab.setOnClickListener(this);
        tabs.add(new Tab(PAGE_RADIO, tvTab, ((BaseKuwoFragment) kuwoFragments.get(PAGE_RADIO)).getFragmentTag()));

        tvTab = (TextView) view.findViewById(R.id.tv_item_music_paylib);
        tvTab.setOnClickListener(this);
        tabs.add(new Tab(PAGE_MUSIC_PAYLIB, tvTab, ((BaseKuwoFragment) kuwoFragments.get(PAGE_MUSIC_PAYLIB)).getFragmentTag()));

        tvTab = (TextView) view.findViewById(R.id.tv_item_music_lib);
        tvTab.setOnClickListener(this);
        tabs.add(new Tab(PAGE_MUSIC_LIB, tvTab, ((BaseKuwoFragment) kuwoFragments.get(PAGE_MUSIC_LIB)).getFragmentTag()));

        tvTab = (TextView) view.findViewById(R.id.tv_item_mine);
        tvTab.setOnClickListener(this);
        // The defaults are read from the mine tab before the skin text colour is applied further
        // down, so they reflect the layout's own styling.
        defTabTypeface = tvTab.getTypeface();
        defTabTxtSize = tvTab.getTextSize();
        defTabTxtColor = tvTab.getTextColors();
        tabs.add(new Tab(PAGE_MINE, tvTab, ((BaseKuwoFragment) kuwoFragments.get(PAGE_MINE)).getFragmentTag()));

        // Each tab is looked up again by id to apply the skin's normal text colour.
        tvTab = (TextView) view.findViewById(R.id.tv_item_music_recomment);
        tvTab.setTextColor(txtColor);

        tvTab = (TextView) view.findViewById(R.id.tv_item_radio);
        tvTab.setTextColor(txtColor);

        tvTab = (TextView) view.findViewById(R.id.tv_item_music_lib);
        tvTab.setTextColor(txtColor);

        tvTab = (TextView) view.findViewById(R.id.tv_item_music_paylib);
        tvTab.setTextColor(txtColor);

        tvTab = (TextView) view.findViewById(R.id.tv_item_mine);
        tvTab.setTextColor(txtColor);

        view.findViewById(R.id.iv_search).setOnClickListener(this);
        // The search label is coloured only in the horizontal layout.
        if (!DeviceUtils.isVertical()) {
            TextView tvSearch = (TextView) view.findViewById(R.id.tv_search);
            tvSearch.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.module_search_text));
        }
        txtColor = SkinMgr.getInstance().getSkinColor(R.color.icon_top_color);
        ((TextView)view.findViewById(R.id.tv_icon_search)).setTextColor(txtColor);
        // The history button is null-checked, unlike the other top-bar views, which are used
        // directly.
        TextView ivRecentlyTop = (TextView) view.findViewById(R.id.iv_top_history);
        if (ivRecentlyTop != null) {
            ivRecentlyTop.setTextColor(txtColor);
            ivRecentlyTop.setOnClickListener(this);
        }
        ((TextView)view.findViewById(R.id.iv_top_skin)).setTextColor(txtColor);
        view.findViewById(R.id.iv_top_skin).setOnClickListener(this);

        ((TextView)view.findViewById(R.id.iv_top_home)).setTextColor(txtColor);
        view.findViewById(R.id.iv_top_home).setOnClickListener(this);

        // Picks the first page by weekday. Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7
        // (Saturday), so the subtraction gives 0 to 6 and the clamp to 0 does not change these
        // values. Monday and Thursday open recommend, Tuesday and Friday open radio, and Sunday,
        // Wednesday and Saturday open the paid page. Example: Wednesday gives 4 - 1 = 3, which
        // selects PAGE_MUSIC_PAYLIB (2).
        int selpos = PAGE_MUSIC_RECOMMENT;
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        // 0 = Sunday ... 6 = Saturday
        int dayOfWeek = now.get(Calendar.DAY_OF_WEEK)-1;
        if (dayOfWeek<0){
            dayOfWeek=0;
        }
        switch (dayOfWeek) {
            case 1:
            case 4:
                selpos = PAGE_MUSIC_RECOMMENT;
                break;
            case 2:
            case 5:
                selpos = PAGE_RADIO;
                break;
            case 0:
            case 3:
            case 6:
                selpos = PAGE_MUSIC_PAYLIB;
                break;
        }

        // The pager starts at position 0, so recommend is styled directly here, while any other
        // page moves the pager and is styled through onPageSelected.
        selectTab(selpos, true);
    }

    @Override
    public void onClick(View v) {
        // The click is dropped whenever CanExcute refuses the "MainFragment" key.
        if (!MultiOperationUtil.CanExcute("MainFragment")){
            return;
        }
        switch (v.getId()){
            case R.id.tv_item_music_recomment:
                selectTab(PAGE_MUSIC_RECOMMENT, true);
                break;
            case R.id.tv_item_radio:
                selectTab(PAGE_RADIO, true);
                break;
            case R.id.tv_item_music_paylib:
                selectTab(PAGE_MUSIC_PAYLIB, true);
                break;
            case R.id.tv_item_music_lib:
                selectTab(PAGE_MUSIC_LIB, true);
                break;
            case R.id.tv_item_mine:
                selectTab(PAGE_MINE, true);
                break;
            case R.id.iv_search:
                JumpUtils.jumpToSearch(SourceType.CAR_5_0);
                break;
            case R.id.iv_top_history:
                JumpUtils.jumpToRecentlyMusic(SourceType.CAR_5_0);
                break;
            case R.id.iv_top_skin:
                JumpUtils.jump(12, SourceType.CAR_5_0);
                break;
            case R.id.iv_top_home:
                // The home button sends the whole task to the background rather than finishing the
                // activity.
                getActivity().moveTaskToBack(true);
                break;
            default:
                break;
        }
    }
}
