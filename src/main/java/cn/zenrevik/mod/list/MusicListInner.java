package cn.zenrevik.mod.list;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicListMem;

import java.util.Collections;
import java.util.Comparator;

/**
 * A list as the list module keeps it: the in-memory songs plus the local row id and the cloud
 * fields (server pid, version, signature) that CloudHelp sends.
 */
public class MusicListInner extends MusicListMem {
    /** The state of a list changed since its last cloud sync (0: as the server has it). */
    public static final int STATE_CHANGED = 1;

    private long id;
    private long pid;
    private int version;
    private String sig = "";
    private int state;

    public MusicListInner(ListType type, String name) {
        super(type);
        setName(name);
        setDisplayName(type == ListType.LIST_USER_CREATE ? name : type.getDisplayName());
        setTag(name);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig == null ? "" : sig;
    }

    /**
     * A radio list keeps its station id here.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Removes and returns the song at index, or null for a bad index.
     */
    public Music removeSong(int index) {
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return (Music) items.remove(index);
    }

    public void clearSongs() {
        items.clear();
    }

    public void sortSongs(Comparator cmp) {
        Collections.sort(items, cmp);
    }
}
