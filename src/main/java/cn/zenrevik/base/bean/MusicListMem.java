/*
 * In-memory MusicList that edits items directly. add, set and removeAll check their input and log
 * through LogMgr instead of throwing, and removeAt removes one slot through removeRangeSafely, so
 * a bad position does nothing. addSong is an empty override, so songs go in through add, set,
 * replace or replaceAll. copy and clone both return a deep copy typed as MusicListMem.
 */
package cn.zenrevik.base.bean;

import cn.zenrevik.base.log.LogMgr;

import java.util.Collection;
import java.util.HashSet;

public class MusicListMem extends MusicList {
    private static String TAG = "MusicListMem";

    @Override
    public void removeAt(int position) {
        // Example: position 3 removes the range 3..4, which is one song; a position of -1 or of
        // size is ignored instead of throwing.
        items.removeRangeSafely(position, position + 1);
    }

    @Override
    public void addSong(Music song) {
    }

    @Override
    public void setTag(String tag) {
        if (this.tag == null || !this.tag.equals(tag == null ? "" : tag)) {
            this.tag = tag;
        }
    }

    /**
     * Returns false and logs for a null or empty collection; otherwise returns true even when no
     * song matched.
     */
    public boolean removeAll(Collection collection) {
        boolean result = false;
        if (collection == null || collection.isEmpty()) {
            LogMgr.e(TAG, "remove:check error");
        } else {
            // Matching slots are found with a HashSet, which uses Music's equals and hashCode, and
            // are set to null in the first pass.
            HashSet hs = new HashSet(collection);
            for (int i = 0; i < items.size(); i++) {
                if (hs.contains(items.get(i))) {
                    items.set(i, null);
                }
            }
            // Second pass moves survivors left in order and cuts the tail: [a,b,c,d] minus {b,d}
            // becomes [a,null,c,null], then [a,c,c,null], and removing range 2..4 leaves [a,c].
            int pos = 0;
            for (int i2 = 0; i2 < items.size(); i2++) {
                Music tmp = (Music) items.get(i2);
                if (tmp != null) {
                    items.set(pos, tmp);
                    pos++;
                }
            }
            items.removeRangeSafely(pos, items.size());
            result = true;
        }
        return result;
    }

    /**
     * index may equal size to append at the end; a null song or an index outside 0..size is logged
     * and ignored.
     */
    public void add(int index, Music s) {
        if (s == null || index < 0 || index > size()) {
            LogMgr.e(TAG, "add:check error");
        } else {
            items.add(index, s);
        }
    }

    public boolean add(Music s) {
        if (s == null) {
            LogMgr.e(TAG, "add:null");
            return false;
        }
        items.add(s);
        return true;
    }

    @Override
    public void setImageUrl(String urlStr) {
        if (imageUrl == null || !imageUrl.equals(urlStr == null ? "" : urlStr)) {
            imageUrl = urlStr;
        }
    }

    @Override
    public Object clone() {
        return copyMem();
    }

    /**
     * Uses the same rule as setTag: a null name is compared as "", so null over an existing ""
     * keeps "".
     */
    public void setDisplayName(String name) {
        if (displayName == null
                || !displayName.equals(name == null ? "" : name)) {
            displayName = name;
        }
    }

    @Override
    public MusicList copy() {
        return copyMem();
    }

    /**
     * The cast holds because MusicList.copy starts from Object.clone, which keeps the runtime
     * class MusicListMem.
     */
    public MusicListMem copyMem() {
        return (MusicListMem) super.copy();
    }

    /**
     * Returns the replaced song, or the same song when that exact object is already in the slot; a
     * null song or an index outside 0..size-1 is logged and returns null.
     */
    public Music set(int index, Music s) {
        if (s == null || index < 0 || index >= items.size() || s == null) {
            LogMgr.e(TAG, "set:error");
            return null;
        }
        Music old = (Music) items.get(index);
        if (old != s) {
            return (Music) items.set(index, s);
        }
        return old;
    }

    /**
     * Null names are refused and logged; unlike the two-argument constructor, this does not update
     * displayName.
     */
    public void setName(String name) {
        if (name == null) {
            LogMgr.e(TAG, "setName:null");
        } else if (this.name == null || !this.name.equals(name)) {
            this.name = name;
        }
    }

    public MusicListMem(ListType type) {
        super(type);
    }
}
