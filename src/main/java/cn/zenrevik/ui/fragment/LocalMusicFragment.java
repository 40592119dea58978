package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.QuickStateUtils;
import cn.zenrevik.ui.StateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of one local list (local songs, favourites, recent, a user list...), named by
 * key_music_list_name. A tap plays the list from that song; tv_batch opens batch operations.
 */
public class LocalMusicFragment extends BaseKuwoFragment implements StateUtils.OnScreenClickListener {

    protected MusicList musicList;
    protected String listName;
    protected String showName;
    protected String listPath;
    protected ListType listType;
    protected SourceType sourceType;
    private StateUtils stateUtils;
    private BaseQuickAdapter<Music, BaseViewHolder> adapter;

    public LocalMusicFragment() {
        setLayoutContentId(R.layout.layout_content);
        setLayoutTopId(R.layout.layout_common_top);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getKuwoBundle();
        if (bundle != null) {
            listName = bundle.getString(JumpUtils.KEY_MUSIC_LIST_NAME);
            showName = bundle.getString(JumpUtils.KEY_MUSIC_LIST_SHOW_NAME);
            listPath = bundle.getString(JumpUtils.KEY_MUSIC_LIST_PATH);
            listType = (ListType) bundle.getSerializable(JumpUtils.KEY_MUSIC_LIST_TYPE);
            sourceType = (SourceType) bundle.getSerializable(JumpUtils.KEY_SOURCE);
        }
        QuickStateUtils.topViewCreated(view, TextUtils.isEmpty(showName) ? listName : showName);
        stateUtils = new StateUtils(view, this);
        View batch = view.findViewById(R.id.tv_batch);
        if (batch != null) {
            batch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.jumpToBatchOperate(listType, listName, showName, listPath);
                }
            });
        }
        RecyclerView rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new BaseQuickAdapter<Music, BaseViewHolder>(R.layout.item_online_music) {
            @Override
            protected void convert(BaseViewHolder helper, Music item) {
                Music current = ModMgr.getPlayControl().getNowPlayingMusic();
                int color = SkinMgr.getInstance().getSkinColor(item.isSameMusic(current)
                        ? R.color.text_color_highlight : R.color.text_color);
                TextView name = helper.getView(R.id.tv_item_name);
                name.setText(item.name);
                name.setTextColor(color);
                TextView artist = helper.getView(R.id.tv_item_sub_name);
                artist.setText(item.artist);
                artist.setTextColor(color);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View v, int position) {
                if (musicList != null && position < musicList.size()) {
                    ModMgr.getPlayControl().play(musicList, position, 0);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        rvContent.setAdapter(adapter);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            refresh();
        }
    }

    /**
     * Reads the list again from the list manager.
     */
    protected void refresh() {
        musicList = findMusicList();
        List<Music> musics = new ArrayList<>();
        if (musicList != null) {
            for (int i = 0; i < musicList.size(); i++) {
                musics.add(musicList.get(i));
            }
        }
        adapter.setNewData(musics);
        if (musics.isEmpty()) {
            stateUtils.showEmpty();
        } else {
            stateUtils.hideStateView();
        }
    }

    protected MusicList findMusicList() {
        if (TextUtils.isEmpty(listName)) {
            return null;
        }
        return ModMgr.getListMgr().getList(listName);
    }

    @Override
    public void onScreenClick() {
        refresh();
    }
}
