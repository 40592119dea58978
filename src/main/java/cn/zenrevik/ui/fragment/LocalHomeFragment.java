/*
 * Lists local music in a two-row horizontal grid: the list of all local songs first, then each
 * local folder list. The grid is rebuilt from the list manager on every onResume, so song counts
 * and folders are current when the page comes back; onViewCreated only builds the adapter and
 * click handling. A tap opens the list with a source path made of the page's source type (or
 * LOCAL_MUSIC) plus the list's display name.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.QuickStateUtils;
import cn.zenrevik.ui.decoration.SpaceItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The local music home: all local songs first, then one entry per local folder. A tap opens the
 * list's songs.
 */
public class LocalHomeFragment extends BaseKuwoFragment {

    private SourceType sourceType;
    private BaseQuickAdapter<MusicList, BaseViewHolder> adapter;

    public LocalHomeFragment() {
        setLayoutContentId(R.layout.layout_content);
        setLayoutTopId(R.layout.layout_common_top);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getKuwoBundle();
        if (bundle != null) {
            // A bundle without this key leaves sourceType null, and the click handler then falls
            // back to LOCAL_MUSIC.
            sourceType = (SourceType) bundle.getSerializable(JumpUtils.KEY_SOURCE);
        }
        QuickStateUtils.topViewCreated(view, SourceType.LOCAL_MUSIC.getName());
        RecyclerView rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false));
        rvContent.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.x10)));
        adapter = new BaseQuickAdapter<MusicList, BaseViewHolder>(R.layout.item_kuwo_local) {
            @Override
            protected void convert(BaseViewHolder helper, MusicList item) {
                int color = SkinMgr.getInstance().getSkinColor(R.color.text_color);
                TextView name = helper.getView(R.id.text_name);
                name.setText(item.getDisplayName());
                name.setTextColor(color);
                TextView count = helper.getView(R.id.text_count);
                // The count is the list's size followed by a song-count suffix. Both colors come
                // from the current skin each time a row binds.
                count.setText(item.size() + "首歌");
                count.setTextColor(color);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View v, int position) {
                MusicList list = adapter.getItem(position);
                if (list == null) {
                    return;
                }
                // The display name is added to a SourceType freshly built for this tap, while the
                // jump itself gets another SourceType built from the list's internal name.
                SourceType src = sourceType != null ? new SourceType(sourceType) : new SourceType(SourceType.LOCAL_MUSIC);
                src.addChildName(list.getDisplayName());
                JumpUtils.jump(list, new SourceType(list.getName()), src);
            }
        });
        rvContent.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards the case where no adapter has been built yet.
        if (adapter == null) {
            return;
        }
        List<MusicList> lists = new ArrayList<>();
        MusicList all = ModMgr.getListMgr().getList(ListType.LIST_LOCAL_ALL.getKey());
        // A missing all-songs list is skipped rather than added as null. With no folder lists,
        // only that entry (if any) shows.
        if (all != null) {
            lists.add(all);
        }
        Collection disks = ModMgr.getListMgr().getListsOfType(ListType.LIST_LOCAL_DISK);
        if (disks != null) {
            for (Object list : disks) {
                lists.add((MusicList) list);
            }
        }
        adapter.setNewData(lists);
    }
}
