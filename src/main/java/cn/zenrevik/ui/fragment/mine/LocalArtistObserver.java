package cn.zenrevik.ui.fragment.mine;

import cn.zenrevik.core.observers.ext.ListObserver;

import java.util.List;

class LocalArtistObserver extends ListObserver {
    final LocalArtistFragment fragment;

    LocalArtistObserver(LocalArtistFragment localArtistFragment) {
        this.fragment = localArtistFragment;
    }

    /**
     * Any list change triggers a full reload of artist lists, whatever name or changedList holds.
     * The empty state follows the new lists.
     */
    @Override
    public void IListObserver_updateMusic(String name, List list, List changedList) {
        super.IListObserver_updateMusic(name, list, changedList);
        fragment.refreshLists();
    }
}
