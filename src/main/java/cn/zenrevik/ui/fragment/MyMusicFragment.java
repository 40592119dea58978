package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.QuickStateUtils;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;
import cn.zenrevik.ui.adapter.MyMusicAdapter;
import cn.zenrevik.ui.decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * "My song lists": the lists the user created. A tap opens the list.
 */
public class MyMusicFragment extends BaseKuwoFragment {

    private SourceType sourceType;
    private MyMusicAdapter adapter;

    public MyMusicFragment() {
        setLayoutContentId(R.layout.layout_content);
        setLayoutTopId(R.layout.layout_common_top);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getKuwoBundle();
        if (bundle != null) {
            sourceType = (SourceType) bundle.getSerializable(JumpUtils.KEY_SOURCE);
        }
        QuickStateUtils.topViewCreated(view, SourceType.MY_SONG_LIST.getName());
        RecyclerView rvContent = (RecyclerView) view.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false));
        rvContent.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.x10)));
        adapter = new MyMusicAdapter(getContext());
        adapter.setOnItemClickListener(new BaseKuwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseKuwoAdapter baseAdapter, int position) {
                MyMusicAdapter.MyMusicItem item = (MyMusicAdapter.MyMusicItem) adapter.getItem(position);
                if (item == null || item.musicList == null) {
                    return;
                }
                SourceType src = sourceType != null ? new SourceType(sourceType) : new SourceType(SourceType.MY_SONG_LIST);
                src.addChildName(item.showName);
                JumpUtils.jump(item.musicList, new SourceType(item.listName), src);
            }
        });
        rvContent.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter == null) {
            return;
        }
        List<MyMusicAdapter.MyMusicItem> items = new ArrayList<>();
        Collection created = ModMgr.getListMgr().getListsOfType(ListType.LIST_USER_CREATE);
        if (created != null) {
            for (Object list : created) {
                addList(items, (MusicList) list);
            }
        }
        adapter.setList(items);
    }

    private static void addList(List<MyMusicAdapter.MyMusicItem> items, MusicList list) {
        if (list != null) {
            items.add(new MyMusicAdapter.MyMusicItem(list));
        }
    }
}
