/*
 * Builds the radio screen as three tabs by overriding the hooks of BaseTabFragment: a live-room
 * list and two template-area grids. The third grid sits in its own layout together with an FM
 * entry and a back button. Data is requested through mTabPreenter with a count chosen per tab. The
 * grid tabs load once on first visibility, and the live tab reloads with refresh on every resume
 * and whenever the fragment becomes visible to the user. Clicks build a SourceType path from the
 * fragment's source plus tab and item names, then navigate or open a live room and log that path
 * with ServiceLogUtils.
 */
package cn.zenrevik.ui.fragment.tap;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.KSingRadioLive;
import cn.zenrevik.base.bean.quku.KSinger;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.kwmusiccar.MainActivity;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.OnlineType;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.show.base.bean.Singer;
import cn.zenrevik.show.base.utils.FrescoUtils;
import cn.zenrevik.show.core.navigatemgr.NaviMgr;
import cn.zenrevik.show.core.navigatemgr.NavigableItems;
import cn.zenrevik.show.ui.utils.LiveRoomJump;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.adapter.CommonQuickAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class RadioFragment extends BaseTabFragment {

    @Override
    protected TabEntity getTab1() {
        return new TabEntity(this, SourceType.VOICE_LIVE.getName(), 0, "", OnlineType.RADIO_LIVE);
    }

    @Override
    protected TabEntity getTab2() {
        return new TabEntity(this, SourceType.MUSIC_RADIO.getName(), 161, "",OnlineType.LIBRARY_TEMPLATE_AREA,71,"",OnlineType.LIBRARY_TEMPLATE_AREA);
    }

    @Override
    protected TabEntity getTab3() {
        return new TabEntity(this, SourceType.VOICE_RADIO.getName(),160, "",OnlineType.LIBRARY_TEMPLATE_AREA,72,"",OnlineType.LIBRARY_TEMPLATE_AREA);
    }

    @Override
    public View getTabView1() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_common_tab_recycler_view,null);
    }

    @Override
    public View getTabView2() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_common_tab_recycler_view,null);
    }

    @Override
    public View getTabView3() {
        // The third tab uses its own layout, which holds the grid plus the FM entry, board image
        // and back view looked up in onTabView3Create.
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_radio_tab_view,null);
    }

    @Override
    protected void initTabView(View tabView) {
        super.initTabView(tabView);
        // The third tab's container drops its background. Its content gets board drawables of its
        // own in onTabView3Create.
        tabView.findViewById(R.id.tab_container3).setBackgroundResource(0);
    }

    @Override
    protected void addTabView(LinearLayout container, View content, int tabPosition) {
        if(container == null){
            return;
        }
        // Position 3 is handled here. The container is emptied and stripped of its background,
        // then shown with the new content, or hidden when there is none. Every other position
        // keeps the base behaviour.
        if(tabPosition == 3){
            container.removeAllViews();
            container.setBackgroundResource(0);
            if(content != null){
                container.setVisibility(View.VISIBLE);
                container.addView(content);
            }else {
                container.setVisibility(View.GONE);
            }
        }else {
            super.addTabView(container, content, tabPosition);
        }
    }

    @Override
    protected void load(int tabPosition, boolean isRefresh) {
        if (mTabPreenter != null) {
            // Each tab asks for a different count: 2 for the live list, 4 for the second tab and 2
            // for the third. Any other position is ignored, and nothing is requested while the
            // presenter is null.
            if(tabPosition == 0){
                mTabPreenter.requestTabData(tabPosition, 2, isRefresh);
            }else if(tabPosition == 1){
                mTabPreenter.requestTabData(tabPosition, 4, isRefresh);
            }else if(tabPosition == 2){
                mTabPreenter.requestTabData(tabPosition, 2, isRefresh);
            }
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Only the grid tabs load here. The live tab is loaded by onResume and setUserVisibleHint
        // instead, with refresh set, so it is fetched again each time the screen comes back.
        load(1);
        load(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        load(0,true);
    }

    @Override
    protected void onTab1TitleClick(View titleView) {
        // Collects every item currently in the live adapter, cast to KSingRadioLive, as the list
        // handed to the gather page. With no adapter the list is empty.
        ArrayList<KSingRadioLive> items = new ArrayList<>();
        if(tab1.adapter != null){
            for(int i = 0; i < tab1.adapter.getItemCount(); i++){
                items.add((KSingRadioLive) tab1.adapter.getItem(i));
            }
        }
        SourceType sourceType =  new SourceType(getSourceType());
        sourceType.addChildName(tab1.title);
        // Opens the category gather fragment in the live-show MainActivity, starting from this
        // app's MainActivity instance, with the source path and the collected items as parameters.
        NaviMgr.newBuilder(cn.zenrevik.show.live.activities.MainActivity.class)
                .putParam("key_source", sourceType)
                .putParam("key_bean",items)
                .addItem(NavigableItems.NAVI_MAIN_CATEGORY_GATHER_FRAGMENT)
                .navigate(MainActivity.getInstance());
        ServiceLogUtils.logClick(sourceType.toPathString(true), "OPEN_PAGE");
    }

    @Override
    public void onTabView1Create(View view) {
        if (tab1 != null) {
            tab1.adapter = new CommonQuickAdapter(R.layout.item_ksradiolive, 2) {
                @Override
                protected void convert(BaseViewHolder helper, BaseQukuItem item) {
                    // The base convert receives a BaseQukuItem. It is cast and forwarded to the
                    // typed overload below.
                    KSingRadioLive mRadioLive = (KSingRadioLive) item;
                    convert(helper, mRadioLive);
                }

                protected void convert(BaseViewHolder helper, KSingRadioLive mRadioLive) {
                    // The image comes from title5, the title text from name3 and the second line
                    // from picUrl, coloured with the skin's normal and down text colours. A null
                    // item leaves whatever the recycled holder last showed.
                    if (mRadioLive != null) {
                        String artpic = mRadioLive.title5;
                        SimpleDraweeView ivPic = helper.getView(R.id.ivpic_radio_live);
                        FrescoUtils.setImageUrl(ivPic, artpic);
                        int textColor = SkinMgr.getInstance().getSkinColor(R.color.text_color);
                        int textColorDown = SkinMgr.getInstance().getSkinColor(R.color.text_color_down);
                        TextView title = helper.getView(R.id.tv_title_radiolive);
                        title.setText(mRadioLive.name3);
                        title.setTextColor(textColor);
                        TextView singer = helper.getView(R.id.tv_singer_radiolive);
                        singer.setText(mRadioLive.picUrl);
                        singer.setTextColor(textColorDown);
                    }
                }
            };
            tab1.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Object item = adapter.getItem(position);
                    KSingRadioLive radioLiveItem = (KSingRadioLive) item;
                    if (radioLiveItem != null) {
                        KSinger ksinger = radioLiveItem.singer;
                        // The Singer passed to the live room is filled from the item's KSinger:
                        // id, logo from avatar, artPic from city and audioTopic from gender.
                        Singer singer = new Singer();
                        singer.setId(ksinger.getId());
                        singer.setLogo(ksinger.getAvatar());
                        singer.setArtPic(ksinger.getCity());
                        singer.setAudioTopic(ksinger.getGender());
                        // The logged path is the fragment source plus the tab title, then picUrl
                        // and name3 when they are non-null. With both set, for example, it has
                        // four parts: source, title, picUrl, name3.
                        SourceType sourceType = new SourceType(getSourceType()).addChildName(tab1.title);
                        if(radioLiveItem.picUrl != null){
                            sourceType.addChildName(radioLiveItem.picUrl);
                        }
                        if(radioLiveItem.name3 != null){
                            sourceType.addChildName(radioLiveItem.name3);
                        }
                        LiveRoomJump.enterLiveRoom(singer);
                        ServiceLogUtils.logClick(sourceType.toPathString(true), "PLAY");
                    }
                }
            });
            // The live list uses a span count of 1, while both grid tabs use 2.
            onCommonViewCreate(view,tab1.adapter,1);
        }
    }

    @Override
    public void onTabView2Create(View view) {
        onCommonViewCreate(view, getCommonAdpter(tab2, 4),2);
    }

    @Override
    public void onTabView3Create(View view) {
        onCommonViewCreate(view,getCommonAdpter(tab3, 2),2);
        // The FM entry opens the FM home with the source extended by the literal FM广播 label, and
        // logs that path as OPEN_PAGE.
        View fmContainerView = view.findViewById(R.id.tab_container3_fm_ll);
        fmContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SourceType sourceType =  new SourceType(getSourceType()).addChildName("FM广播");
                JumpUtils.jumpToFmHome(sourceType);
                ServiceLogUtils.logClick(sourceType.toPathString(true), "OPEN_PAGE");
            }
        });

        ImageView boardIv = (ImageView) view.findViewById(R.id.tab_container3_radio_iv);
        // The same little_board drawable instance serves as both the board image and the FM entry
        // background. onUpdateSkinOther repeats these lookups, so the two places must stay in
        // step.
        Drawable drawableLittleBoard = SkinMgr.getInstance().getSkinDrawable(R.drawable.little_board);
        boardIv.setImageDrawable(drawableLittleBoard);
        fmContainerView.setBackground(drawableLittleBoard);
        Drawable drawableBack = SkinMgr.getInstance().getSkinDrawable(R.drawable.btn_back);
        View backView = view.findViewById(R.id.iv_tab_back3);
        backView.setBackground(drawableBack);

    }

    @Override
    protected void onUpdateSkinOther(View tabView3) {
        ImageView boardIv = tabView3.findViewById(R.id.tab_container3_radio_iv);
        Drawable drawableLittleBoard = SkinMgr.getInstance().getSkinDrawable(R.drawable.little_board);
        boardIv.setImageDrawable(drawableLittleBoard);
        tabView3.findViewById(R.id.tab_container3_fm_ll).setBackground(drawableLittleBoard);
        Drawable drawableBack = SkinMgr.getInstance().getSkinDrawable(R.drawable.btn_back);
        View backView = tabView3.findViewById(R.id.iv_tab_back3);
        backView.setBackground(drawableBack);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible reloads the live tab with refresh. Before the presenter exists the call
        // requests nothing, because load checks mTabPreenter first.
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            load(0, true);
        }
    }


}
