/*
 * Finds one music list and shows the list page chosen for it as a child. The list either comes
 * ready-made from the bundle or is looked up by findMusicList, which subclasses override. With
 * neither, no child is added.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.JumpUtils;

/**
 * The page of one list (local songs, favourites, recent, a user list...): the list comes under
 * "key_music_list", or by name under key_music_list_name. It holds the screen that
 * FragmentJumpUtils.newMusicListFragment picks for the list's type.
 */
public class LocalMusicFragment extends BaseKuwoFragment {

    protected MusicList musicList;
    protected String listName;
    protected ListType listType;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getKuwoBundle();
        if (bundle != null) {
            musicList = (MusicList) bundle.getSerializable("key_music_list");
            listName = bundle.getString(JumpUtils.KEY_MUSIC_LIST_NAME);
            listType = (ListType) bundle.getSerializable(JumpUtils.KEY_MUSIC_LIST_TYPE);
        }
        if (musicList == null) {
            musicList = findMusicList();
        }
        // The commit runs synchronously, so the child exists once onViewCreated returns. The
        // empty-container check keeps a restored child from being replaced.
        if (musicList != null && getChildFragmentManager().findFragmentById(R.id.layout_content) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.layout_content, FragmentJumpUtils.newMusicListFragment(musicList))
                    .commitNowAllowingStateLoss();
        }
    }

    protected MusicList findMusicList() {
        // An empty or missing name yields null, which leaves the page without content.
        if (TextUtils.isEmpty(listName)) {
            return null;
        }
        return ModMgr.getListMgr().getList(listName);
    }
}
