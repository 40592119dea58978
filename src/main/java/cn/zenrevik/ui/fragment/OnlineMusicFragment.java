/*
 * Lists the entries of an online collection vertically, loading more pages as the user scrolls,
 * and plays songs from it. onViewCreated builds the adapter and asks for page 0. onSuccess
 * flattens each response's sections, replaces the list on the first page and appends later pages;
 * on the first page it can also start playback at once when the bundle asks for auto-play. Taps go
 * to onMusicItemClick, which either opens a non-song entry's page or plays every loaded song
 * starting from the tapped one.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.online.BaseOnlineSection;
import cn.zenrevik.base.bean.online.OnlineRootInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.log.sevicelevel.ServiceLogUtils;
import cn.zenrevik.base.util.PlayMusicHelper;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.QuickStateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of an online list (song list, album, billboard, artist...), loaded page by page. A
 * tap on a song plays the loaded songs from there; an entry that is not a song opens its page.
 */
public class OnlineMusicFragment extends BaseOnlineFragment {

    private RecyclerView rvContent;
    private BaseQuickAdapter<BaseQukuItem, BaseViewHolder> adapter;

    public OnlineMusicFragment() {
        setLayoutContentId(R.layout.layout_content);
        setLayoutTopId(R.layout.layout_common_top);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getKuwoBundle();
        // With key_hide_top set, the common top bar is hidden; the title is still set below.
        if (bundle != null && bundle.getBoolean("key_hide_top", false)) {
            hideTopView();
        }
        QuickStateUtils.topViewCreated(view, getOnlineName());
        rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        SeekBar pageScrollbar = (SeekBar) view.findViewById(R.id.horizontal_scrollbar);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new BaseQuickAdapter<BaseQukuItem, BaseViewHolder>(R.layout.item_online_music) {
            @Override
            protected void convert(BaseViewHolder helper, BaseQukuItem item) {
                // Non-song entries get an empty second line. Both lines use the current skin's
                // text color, read on each bind.
                int color = SkinMgr.getInstance().getSkinColor(R.color.text_color);
                TextView name = helper.getView(R.id.tv_item_name);
                name.setText(item.getName());
                name.setTextColor(color);
                TextView sub = helper.getView(R.id.tv_item_sub_name);
                sub.setText(item instanceof MusicInfo ? ((MusicInfo) item).getArtist() : "");
                sub.setTextColor(color);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View v, int position) {
                onMusicItemClick(position);
            }
        });
        setLoadingMoreEnable(rvContent, pageScrollbar);
        rvContent.setAdapter(adapter);
        load(0);
    }

    private void onMusicItemClick(int position) {
        BaseQukuItem item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        // The path is the page's source type (CAR_5_0 when none was passed) plus the page's name
        // when non-empty. Unlike the grid page, the tapped entry's name is not added.
        SourceType sourceType = getSourceType() != null ? new SourceType(getSourceType()) : new SourceType(SourceType.CAR_5_0);
        if (!TextUtils.isEmpty(getOnlineName())) {
            sourceType.addChildName(getOnlineName());
        }
        if (!(item instanceof MusicInfo)) {
            JumpUtils.jump(item, sourceType, position);
            return;
        }
        // Only the songs are played, so the index is counted among songs.
        List<Music> musics = new ArrayList<>();
        int index = 0;
        List<BaseQukuItem> data = adapter.getData();
        // Example: data [album, song A, song B] with position 2 gives musics [A, B] and index 1.
        // Non-song positions never reach this loop, because they return above.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) instanceof MusicInfo) {
                if (i == position) {
                    index = musics.size();
                }
                musics.add(((MusicInfo) data.get(i)).getMusic());
            }
        }
        // Only songs on pages already loaded are queued; songs on pages not yet fetched are not in
        // the play list.
        PlayMusicHelper.play(musics, index);
        ServiceLogUtils.logClick(sourceType.toPathString(true), "PLAY");
    }

    @Override
    protected void onSuccess(OnlineRootInfo onlineRootInfo) {
        // Read before super.onSuccess, so the replace-or-append choice rests on the page number as
        // it stood when this response arrived.
        int pageBefore = getPage();
        super.onSuccess(onlineRootInfo);
        if (adapter == null || onlineRootInfo.getSections() == null) {
            return;
        }
        List<BaseQukuItem> items = new ArrayList<>();
        for (Object section : onlineRootInfo.getSections()) {
            items.addAll(((BaseOnlineSection) section).getItems());
        }
        if (pageBefore == 0) {
            adapter.setNewData(items);
            // A voice or auto-play search starts the first song as soon as the results arrive.
            Bundle bundle = getKuwoBundle();
            // Auto-play looks only at the first page and starts from its first song, skipping any
            // non-song entries before it; with no song, nothing plays. It runs after setNewData,
            // so onMusicItemClick finds the same item at index i in the adapter.
            if (bundle != null && bundle.getBoolean("key_auto_play", false)) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof MusicInfo) {
                        onMusicItemClick(i);
                        break;
                    }
                }
            }
        } else {
            adapter.addData(items);
        }
    }
}
