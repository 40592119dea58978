/*
 * Reads the list name and display name from the fragment's bundle, looks the list up in the list
 * manager and shows its songs, each with a check mark. Checked rows are tracked by adapter
 * position in a set. reload clears that set whenever the data is replaced, so no position refers
 * to an older list. Delete and add-to pass the checked songs to MusicListUtils dialogs, and a
 * completed operation reloads the list from the manager.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.QuickStateUtils;
import cn.zenrevik.ui.bese.MusicListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Batch operations on the songs of one list: tap songs to check them, then delete them or add
 * them to another list (tv_select_all, tv_delete, tv_add_to).
 */
public class BatchOperationFragment extends BaseKuwoFragment implements View.OnClickListener {

    private MusicList musicList;
    /**
     * Holds positions rather than songs, so they are valid only for the data now in the adapter;
     * this is why reload clears them.
     */
    private final Set<Integer> checked = new HashSet<>();
    private BaseQuickAdapter<Music, BaseViewHolder> adapter;
    private TextView selectAllView;

    public BatchOperationFragment() {
        setLayoutContentId(R.layout.fragment_batch_operation);
        setLayoutTopId(R.layout.layout_common_top);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String listName = null;
        String showName = null;
        Bundle bundle = getKuwoBundle();
        if (bundle != null) {
            listName = bundle.getString(JumpUtils.KEY_MUSIC_LIST_NAME);
            showName = bundle.getString(JumpUtils.KEY_MUSIC_LIST_SHOW_NAME);
        }
        // With no list name, musicList stays null and the page shows an empty list. The title
        // falls back to the list name when no display name is given.
        if (!TextUtils.isEmpty(listName)) {
            musicList = ModMgr.getListMgr().getList(listName);
        }
        QuickStateUtils.topViewCreated(view, TextUtils.isEmpty(showName) ? listName : showName);
        selectAllView = (TextView) view.findViewById(R.id.tv_select_all);
        selectAllView.setOnClickListener(this);
        view.findViewById(R.id.tv_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_add_to).setOnClickListener(this);

        RecyclerView rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new BaseQuickAdapter<Music, BaseViewHolder>(R.layout.item_batch_music) {
            @Override
            protected void convert(BaseViewHolder helper, Music item) {
                int color = SkinMgr.getInstance().getSkinColor(R.color.text_color);
                TextView name = helper.getView(R.id.tv_item_name);
                name.setText(item.name);
                name.setTextColor(color);
                TextView artist = helper.getView(R.id.tv_item_sub_name);
                artist.setText(item.artist);
                artist.setTextColor(color);
                // The check mark is derived from the set on every bind, so toggling a position
                // only needs that one row rebound.
                helper.getView(R.id.iv_check).setSelected(checked.contains(helper.getAdapterPosition()));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View v, int position) {
                // remove returns false when the position was not checked, so one call both
                // unchecks a row and decides when to check it.
                if (!checked.remove(position)) {
                    checked.add(position);
                }
                adapter.notifyItemChanged(position);
                updateSelectAll();
            }
        });
        rvContent.setAdapter(adapter);
        reload();
    }

    private void reload() {
        checked.clear();
        List<Music> musics = new ArrayList<>();
        if (musicList != null) {
            // Builds a new list from the MusicList's elements, so the adapter gets its own list
            // object.
            for (int i = 0; i < musicList.size(); i++) {
                musics.add(musicList.get(i));
            }
        }
        adapter.setNewData(musics);
        updateSelectAll();
    }

    private void updateSelectAll() {
        // An empty list never counts as all checked, so with no songs the label stays 全选.
        boolean all = adapter.getItemCount() > 0 && checked.size() == adapter.getItemCount();
        selectAllView.setText(all ? "取消全选" : "全选");
    }

    private List<Music> getCheckedMusics() {
        List<Music> result = new ArrayList<>();
        List<Music> data = adapter.getData();
        // Walks the data in order, so the songs come out in list order rather than in the set's
        // order.
        for (int i = 0; i < data.size(); i++) {
            if (checked.contains(i)) {
                result.add(data.get(i));
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_all) {
            // Works as a toggle: when every row is checked it clears them, otherwise it checks
            // every position. With zero rows, size 0 equals count 0, so an already empty set is
            // cleared.
            if (checked.size() == adapter.getItemCount()) {
                checked.clear();
            } else {
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    checked.add(i);
                }
            }
            adapter.notifyDataSetChanged();
            updateSelectAll();
            return;
        }
        List<Music> musics = getCheckedMusics();
        // Delete and add-to need at least one checked song; otherwise only a hint is shown.
        if (musics.isEmpty()) {
            ToastUtil.show("请先选择歌曲");
            return;
        }
        MusicListUtils.OnOperationCompeleteListener listener = new MusicListUtils.OnOperationCompeleteListener() {
            @Override
            public void onOperationCompelete() {
                // After a delete or an add the list may have changed, so the rows are rebuilt and
                // the checks cleared. A cancel keeps the checks.
                reload();
            }

            @Override
            public void onOperationCancel() {
            }
        };
        if (id == R.id.tv_delete) {
            MusicListUtils.showDeleteMusicDialog(musicList, musics, listener);
        } else if (id == R.id.tv_add_to) {
            MusicListUtils.showAddToListDialog(musics, null, listener);
        }
    }
}
