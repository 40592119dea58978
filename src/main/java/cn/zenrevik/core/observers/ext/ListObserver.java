/*
 * Base class for list observers whose callbacks all return at once without touching their
 * arguments, so an unoverridden event has no effect on the subclass.
 */
package cn.zenrevik.core.observers.ext;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.core.observers.IListObserver;

import java.util.List;

/**
 * Empty IListObserver: subclasses override only the list events they need.
 */
public class ListObserver implements IListObserver {
    @Override
    public void IListObserver_startLoad() {
    }

    @Override
    public void IListObserver_loadComplete() {
    }

    @Override
    public void IListObserver_initComplete() {
    }

    @Override
    public void IListObserver_insertList(String name) {
    }

    @Override
    public void IListObserver_insertOverflow(String name) {
    }

    @Override
    public void IListObserver_deleteList(String name) {
    }

    @Override
    public void IListObserver_changeName(String oldName, String newName) {
    }

    /**
     * The default keeps no reference to added or removed, so an override that needs them later
     * must store them itself.
     */
    @Override
    public void IListObserver_updateMusic(String name, List<Music> added, List<Music> removed) {
    }
}
