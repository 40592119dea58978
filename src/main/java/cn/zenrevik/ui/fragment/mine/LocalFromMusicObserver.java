package cn.zenrevik.ui.fragment.mine;

import cn.zenrevik.core.observers.ext.ListObserver;

import java.util.List;

class LocalFromMusicObserver extends ListObserver {
    final LocalFromMusicFragment fragment;

    LocalFromMusicObserver(LocalFromMusicFragment localFromMusicFragment) {
        fragment = localFromMusicFragment;
    }

    /**
     * Any list change refetches all source lists, regardless of name or changedList. The empty
     * state follows them.
     */
    @Override
    public void IListObserver_updateMusic(String name, List list, List changedList) {
        super.IListObserver_updateMusic(name, list, changedList);
        fragment.refreshLists();
    }
}
