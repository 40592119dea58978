/*
 * Base class for a song list of one ListType. Songs sit in items, a MyArrayList of Music, and
 * subclasses supply removeAt, addSong and setImageUrl. Lookups scan items from a start index and
 * return -1 when nothing matches, comparing by id, rid, equalsMusic or isSameSong. getItems,
 * toList and copyRange return new ArrayLists, so changing them leaves items unchanged, though the
 * Music objects are shared. copy and clone make a deep copy that duplicates each Music through its
 * copy method. Of the methods that change items, only replace and replaceAll are synchronized.
 */
package cn.zenrevik.base.bean;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class MusicList implements Serializable, Cloneable,
        Iterable {
    protected final ListType type;
    protected MyArrayList items;
    private boolean loaded;
    protected int position;
    protected String name;
    protected String displayName;
    protected String description;
    protected String imageUrl;
    protected String tag;

    /**
     * Subclassing is what gives access to ArrayList.removeRange, which is protected.
     */
    public class MyArrayList extends ArrayList {

        protected MyArrayList() {
        }

        // removes the range only when it lies within the list
        public void removeRangeSafely(int start, int end) {
            int max = size();
            // Example with size 5: (2,4) removes two items, (4,5) removes one, and (5,5), (3,2) or
            // (0,6) do nothing instead of throwing.
            if (start >= 0 && start < max && end <= max && end >= start) {
                super.removeRange(start, end);
            }
        }
    }

    public MusicList(ListType listType) {
        type = listType;
        items = new MyArrayList();
    }

    /**
     * displayName starts out equal to name; later changes to name do not update it.
     */
    public MusicList(ListType listType, String name) {
        this(listType);
        this.name = name;
        displayName = this.name;
    }

    public int indexOfId(long id) {
        return indexOfId(id, 0);
    }

    /**
     * Each slot is cast to Music and read without a null check, so a null slot throws
     * NullPointerException; a start at or past size returns -1 at once, and a negative start
     * throws from get.
     */
    public int indexOfId(long id, int start) {
        int index = -1;
        while (start < items.size()) {
            if (((Music) items.get(start)).id == id) {
                index = start;
                break;
            }
            start++;
        }
        return index;
    }

    /**
     * The first song with this online rid, or -1; null slots are skipped.
     */
    public int indexOfRid(long rid) {
        for (int i = 0; i < items.size(); i++) {
            Music music = (Music) items.get(i);
            if (music != null && music.rid == rid) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Stops at the first item for which equalsMusic matches; null slots and index errors are
     * swallowed and the scan moves on. A null music, a negative start or a start past size returns
     * -1, and a start equal to size also gives -1 because the loop never runs.
     */
    public int indexOfSong(Music music, int start) {
        int index = -1;
        if (!(music == null || start < 0 || start > items.size())) {
            while (start < items.size()) {
                try {
                    if (((Music) items.get(start)).equalsMusic(music)) {
                        index = start;
                        break;
                    }
                } catch (NullPointerException e) {
                } catch (IndexOutOfBoundsException e2) {
                }
                start++;
            }
        }
        return index;
    }

    /**
     * A null displayName comes back as an empty string here, unlike toString.
     */
    public String getDisplayName() {
        if (getType() == ListType.LIST_PC_DEFAULT) {
            return "默认列表";
        }
        return displayName == null ? "" : displayName;
    }

    /**
     * subList throws IndexOutOfBoundsException when start < 0, end > size or start > end.
     */
    public List copyRange(int start, int end) {
        return new ArrayList(items.subList(start, end));
    }

    public abstract void removeAt(int i);

    /**
     * Removing and then adding keeps the song at the same index; an index outside 0..size-1 throws
     * from remove before anything changes.
     */
    public synchronized void replace(int index, Music song) {
        items.remove(index);
        items.add(index, song);
    }

    public abstract void addSong(Music music);

    /**
     * getItems hands over a copy of the other list, so later changes to either list's structure do
     * not reach the other, while the Music objects stay shared.
     */
    public synchronized void replaceAll(MusicList list) {
        items.clear();
        items.addAll(list.getItems());
    }

    /**
     * Assigns only when the value differs, comparing a null argument as ""; so setting null over
     * an existing "" tag keeps "", while a null current tag always takes the new value.
     */
    public void setTag(String tag) {
        if (this.tag == null || !this.tag.equals(tag == null ? "" : tag)) {
            this.tag = tag;
        }
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Works like indexOfSong but matches with isSameSong and catches nothing, so a null slot
     * throws NullPointerException.
     */
    public int indexOfSameSong(Music music, int start) {
        int index = -1;
        if (!(music == null || start < 0 || start > items.size())) {
            while (start < items.size()) {
                if (((Music) items.get(start)).isSameSong(music)) {
                    index = start;
                    break;
                }
                start++;
            }
        }
        return index;
    }

    public ListType getType() {
        return type;
    }

    public void setDescription(String textInfo) {
        description = textInfo;
    }

    public boolean contains(Music song) {
        return items.contains(song);
    }

    public int indexOf(Music song) {
        return items.indexOf(song);
    }

    public String getTag() {
        return tag;
    }

    public abstract void setImageUrl(String str);

    @Override
    public Object clone() {
        return copy();
    }

    public int indexOfSong(Music music) {
        return indexOfSong(music, 0);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPosition() {
        return position;
    }

    public int indexOfSameSong(Music music) {
        return indexOfSameSong(music, 0);
    }

    public String getDescription() {
        return description;
    }

    /**
     * super.clone is shallow and would leave both lists sharing one items, so the copy gets a
     * fresh MyArrayList filled with a copy of each song; a null slot throws NullPointerException
     * here.
     */
    public MusicList copy() {
        MusicList musicList = null;
        try {
            musicList = (MusicList) super.clone();
            musicList.items = new MyArrayList();
            Iterator it = items.iterator();
            while (it.hasNext()) {
                musicList.items.add(((Music) it.next()).copy());
            }
            return musicList;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone does not raise this exception for
            // it, and the null return is not reached through that path.
            e.printStackTrace();
            return null;
        }
    }

    public Music get(int index) {
        return (Music) items.get(index);
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Builds a new ArrayList on each call, or returns null when items is null.
     */
    public List getItems() {
        if (items == null) {
            return null;
        }
        return new ArrayList(items);
    }

    @Override
    public Iterator iterator() {
        return items.iterator();
    }

    /**
     * Gives the same contents as getItems, through a full-range subList.
     */
    public List toList() {
        return new ArrayList(items.subList(0, items.size()));
    }

    /**
     * Sorts items in place with a Collator for Locale.CHINA, so names are ordered by that locale's
     * collation rules rather than by raw character codes; a null slot throws NullPointerException.
     */
    public void sortByName() {
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(items, new Comparator() {

            @Override
            public int compare(Object obj, Object obj2) {
                return compareByName((Music) obj, (Music) obj2);
            }

            public int compareByName(Music first, Music second) {
                return collator.compare(first.name, second.name);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int size() {
        return items.size();
    }

    /**
     * Returns the raw displayName, which can be null, unlike getDisplayName.
     */
    @Override
    public String toString() {
        return displayName;
    }
}
