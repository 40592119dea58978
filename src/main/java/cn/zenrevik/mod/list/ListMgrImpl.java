/*
 * Keeps every song list in memory and mirrors it to SQLite in the background. The constructor
 * loads all lists and their songs, then adds any missing system list. Each change runs under this
 * object's monitor and ends in markDirty, which queues the list and schedules one save job on a
 * worker thread. saveLocked copies the queued lists under the monitor and writes them in one
 * transaction outside it; when that fails it puts the work back in the queue. Observers hear about
 * changes through MessageManager only after the monitor is released.
 */
package cn.zenrevik.mod.list;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.db.DataBaseManager;
import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.KwThreadPool;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.IListObserver;
import cn.zenrevik.core.observers.ext.PlayControlObserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Song-list module. Every list (local songs, downloads, favourites, recent plays, user lists...)
 * lives in memory and is written to the local database after each change: table music_list holds
 * one row per list, table music_list_song the songs of each list in order. System lists are named
 * by their ListType key, user lists by the name the user gave.
 */
public final class ListMgrImpl implements IListMgr {
    private static final String TAG = "ListMgrImpl";
    private static final String TABLE_LIST = "music_list";
    private static final String TABLE_SONG = "music_list_song";
    /**
     * checkListName compares String.length(), so a name of 21 characters gives TOO_LONG and one of
     * 20 passes.
     */
    private static final int MAX_NAME_LENGTH = 20;
    /**
     * Nine characters; checkListName rejects a name that holds any of them, e.g. "a/b" gives
     * ILLEGAL_CHAR.
     */
    private static final String ILLEGAL_CHARS = "\\/:*?\"<>|";

    /**
     * System lists created on first start, in display order.
     */
    private static final ListType[] SYSTEM_LISTS = {ListType.LIST_LOCAL_ALL, ListType.LIST_MY_FAVORITE,
            ListType.LIST_RECENTLY_PLAY, ListType.LIST_DEFAULT, ListType.LIST_DOWNLOAD_FINISHED,
            ListType.LIST_DOWNLOAD_UNFINISHED, ListType.LIST_DOWNLOAD_MV, ListType.LIST_TEMPORARY};

    /**
     * Types that getAllLists leaves out: working lists no page shows.
     */
    private static final ListType[] HIDDEN_TYPES = {ListType.LIST_DOWNLOAD_UNFINISHED, ListType.LIST_TEMPORARY,
            ListType.LIST_DELETE_CACHE1, ListType.LIST_DELETE_CACHE2, ListType.LIST_TEMP, ListType.LIST_ERROR_TYPE};

    /**
     * Created lazily in getInstance under the class lock; building it loads the database.
     */
    private static ListMgrImpl instance = null;

    /**
     * Display order of all lists, hidden ones included; saveLocked stores each list's index here
     * as its position, and load's ORDER BY position restores the order. Guarded by this object's
     * monitor.
     */
    private final List<MusicListInner> lists = new ArrayList<MusicListInner>();
    /**
     * Lists changed since saveLocked last copied them; saveLocked empties it and adds its work
     * back when the transaction fails.
     */
    private final HashSet<MusicListInner> dirtyLists = new HashSet<MusicListInner>();
    /**
     * Database ids of removed lists whose rows still have to be deleted; only lists that were
     * already written (id > 0) get here.
     */
    private final HashSet<Long> deletedIds = new HashSet<Long>();
    private final HashSet<String> lockedLists = new HashSet<String>();
    /**
     * Stays false while load runs, so markDirty only queues and load schedules a single save at
     * its end.
     */
    private volatile boolean loaded = false;
    /**
     * True only while saveLocked writes; isSaving reads it without the monitor.
     */
    private volatile boolean saving = false;
    /**
     * Keeps at most one save job pending; saveLocked clears it when it takes its copy, so a change
     * made after that schedules a new job.
     */
    private boolean saveScheduled = false;
    /**
     * Serialises saveNow between the worker job and release, which calls it on its own thread.
     */
    private final Object saveLock = new Object();

    /**
     * Loading runs here, on whatever thread first calls getInstance.
     */
    private ListMgrImpl() {
        load();
    }

    public static synchronized ListMgrImpl getInstance() {
        if (instance == null) {
            instance = new ListMgrImpl();
        }
        return instance;
    }

    /**
     * The cloud request lines carry names URL-encoded, since they may hold ';' or '='.
     */
    public static String encodeName(String name) {
        // Form encoding, so ';' becomes %3B, '=' becomes %3D and a space becomes '+'; when
        // encoding fails the name goes out unencoded.
        try {
            return URLEncoder.encode(name, "UTF-8");
        } catch (Exception e) {
            return name;
        }
    }

    /**
     * Each song that really starts playing goes to the top of the recent-play list.
     */
    private final PlayControlObserver playObserver = new PlayControlObserver() {
        @Override
        public void IPlayControlObserver_RealPlay(Music music) {
            addRecentMusic(music);
        }
    };

    @Override
    public void init() {
        // The lists are already loaded by the constructor, so initComplete and loadComplete go out
        // one after the other.
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_PLAYCONTROL, playObserver);
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_LIST, new MessageManager.Caller() {
            @Override
            public void call() {
                ((IListObserver) this.ob).IListObserver_initComplete();
            }
        });
        notifyLoadComplete();
    }

    @Override
    public void release() {
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_PLAYCONTROL, playObserver);
        // Writes pending changes on the calling thread, after any save already in progress, since
        // saveNow waits on saveLock.
        saveNow();
    }

    /**
     * Moves the song (or an entry of the same song) to the top of "最近播放"; when the list is
     * full the oldest entry leaves it.
     */
    public void addRecentMusic(Music music) {
        if (music == null) {
            return;
        }
        String tag = ListType.LIST_RECENTLY_PLAY.getKey();
        List<Music> added = new ArrayList<Music>();
        List<Music> removed = new ArrayList<Music>();
        synchronized (this) {
            MusicListInner list = findByName(tag);
            if (list == null) {
                return;
            }
            // Same lookup order as insert and remove: the very entry first, then an equal song.
            int old = list.indexOf(music);
            if (old < 0) {
                old = list.indexOfSong(music);
            }
            // A song already in the list is moved, not doubled. Otherwise, at the limit, e.g.
            // maxCount 100 and size 100, the entry at index 99 is dropped, so the size stays 100
            // after the insert at 0.
            if (old >= 0) {
                removed.add(list.removeSong(old));
            } else if (list.size() >= list.getType().getMaxCount()) {
                removed.add(list.removeSong(list.size() - 1));
            }
            list.add(0, music);
            added.add(music);
            markDirty(list);
        }
        // Sent after the monitor is released, with the moved or dropped entry in removed.
        notifyUpdate(tag, added, removed);
    }

    /**
     * Iterates a snapshot, so lists may change meanwhile.
     */
    public synchronized Iterator getListIterator() {
        // The copy is made under the monitor; the lists in it are the live objects.
        return new ArrayList<MusicListInner>(lists).iterator();
    }

    // ---------------------------------------------------------------- database

    private static SQLiteDatabase db() {
        return DataBaseManager.getInstance().getWritableDatabase();
    }

    private static void createTables(SQLiteDatabase db) {
        // IF NOT EXISTS lets load call this on every start. Songs are stored both as columns and
        // as a serialised blob; load reads only the blob.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_LIST + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " name TEXT, type TEXT, pid INTEGER, version INTEGER, sig TEXT, state INTEGER, pic TEXT,"
                + " position INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_SONG + " (list_id INTEGER, position INTEGER,"
                + " rid INTEGER, name TEXT, artist TEXT, album TEXT, path TEXT, data BLOB)");
    }

    private synchronized void load() {
        try {
            SQLiteDatabase db = db();
            createTables(db);
            // Ties in position fall back to insertion order by id.
            Cursor c = db.rawQuery("SELECT id, name, type, pid, version, sig, state, pic FROM " + TABLE_LIST
                    + " ORDER BY position, id", null);
            try {
                while (c.moveToNext()) {
                    ListType type;
                    try {
                        // The type is stored as the enum name (saveLocked writes
                        // getType().name()); a row whose name matches no ListType throws here and
                        // that list is not loaded.
                        type = ListType.valueOf(c.getString(2));
                    } catch (Exception e) {
                        continue;
                    }
                    MusicListInner list = new MusicListInner(type, c.getString(1));
                    list.setId(c.getLong(0));
                    list.setPid(c.getLong(3));
                    list.setVersion(c.getInt(4));
                    list.setSig(c.getString(5));
                    list.setState(c.getInt(6));
                    list.setImageUrl(c.getString(7));
                    lists.add(list);
                }
            } finally {
                c.close();
            }
            for (MusicListInner list : lists) {
                Cursor sc = db.rawQuery("SELECT data FROM " + TABLE_SONG + " WHERE list_id = ? ORDER BY position",
                        new String[]{String.valueOf(list.getId())});
                try {
                    while (sc.moveToNext()) {
                        // readMusic gives null for a missing or unreadable blob; such a song is
                        // left out of the list in memory.
                        Music m = readMusic(sc.getBlob(0));
                        if (m != null) {
                            list.add(m);
                        }
                    }
                } finally {
                    sc.close();
                }
                list.setLoaded(true);
            }
        } catch (Exception e) {
            LogMgr.logException(TAG, e);
        }
        // Each system list with no list of its key gets a new empty one; since loaded is still
        // false, markDirty only queues it.
        for (ListType t : SYSTEM_LISTS) {
            if (findByName(t.getKey()) == null) {
                MusicListInner list = new MusicListInner(t, t.getKey());
                list.setLoaded(true);
                lists.add(list);
                markDirty(list);
            }
        }
        loaded = true;
        // One save for everything created above; nothing is written when all system lists already
        // existed.
        if (!dirtyLists.isEmpty()) {
            scheduleSave();
        }
    }

    /**
     * Java serialisation of the whole Music object; on failure null is stored, which readMusic
     * later skips.
     */
    private static byte[] writeMusic(Music music) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(music);
            oos.close();
            return bos.toByteArray();
        } catch (Exception e) {
            LogMgr.logException(TAG, e);
            return null;
        }
    }

    /**
     * Null for a null blob or any read error, so one bad row never stops load.
     */
    private static Music readMusic(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return (Music) ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            LogMgr.logException(TAG, e);
            return null;
        }
    }

    /**
     * Queues the list for writing; the write runs on a worker thread shortly after.
     */
    private synchronized void markDirty(MusicListInner list) {
        dirtyLists.add(list);
        if (loaded) {
            scheduleSave();
        }
    }

    /**
     * Runs saveNow on the NORMAL pool; later changes join the same pending job until saveLocked
     * clears the flag.
     */
    private synchronized void scheduleSave() {
        if (!saveScheduled) {
            saveScheduled = true;
            KwThreadPool.runThread(KwThreadPool.JobType.NORMAL, new Runnable() {
                @Override
                public void run() {
                    saveNow();
                }
            });
        }
    }

    /**
     * Writes the changed lists. The songs are copied under the lock and written outside it.
     */
    private void saveNow() {
        // one save at a time, so a later copy of a list is never overwritten by an earlier one
        synchronized (saveLock) {
            saveLocked();
        }
    }

    private void saveLocked() {
        // Each work entry holds the list, its songs taken under the monitor, and its index in
        // lists at that moment (-1 once it is no longer there).
        List<Object[]> work = new ArrayList<Object[]>();
        List<Long> removed;
        synchronized (this) {
            // Cleared before taking the copy, so a change made during the write schedules another
            // job, which then waits on saveLock.
            saveScheduled = false;
            for (MusicListInner list : dirtyLists) {
                work.add(new Object[]{list, list.getItems(), lists.indexOf(list)});
            }
            dirtyLists.clear();
            removed = new ArrayList<Long>(deletedIds);
            deletedIds.clear();
        }
        // Nothing queued: no database access and saving stays false.
        if (work.isEmpty() && removed.isEmpty()) {
            return;
        }
        saving = true;
        SQLiteDatabase db = null;
        List<MusicListInner> inserted = new ArrayList<MusicListInner>();
        boolean committed = false;
        try {
            db = db();
            db.beginTransaction();
            // Removed lists go first, rows and songs alike, in the same transaction as the writes.
            for (Long id : removed) {
                db.delete(TABLE_LIST, "id = ?", new String[]{String.valueOf(id)});
                db.delete(TABLE_SONG, "list_id = ?", new String[]{String.valueOf(id)});
            }
            for (Object[] w : work) {
                MusicListInner list = (MusicListInner) w[0];
                ContentValues cv = new ContentValues();
                cv.put("name", list.getName());
                cv.put("type", list.getType().name());
                cv.put("pid", list.getPid());
                cv.put("version", list.getVersion());
                cv.put("sig", list.getSig());
                cv.put("state", list.getState());
                cv.put("pic", list.getImageUrl());
                cv.put("position", (Integer) w[2]);
                if ((Integer) w[2] < 0) {
                    continue; // removed before it was written
                }
                // An id of 0 or less means the list has no row yet. The new id is set under the
                // monitor: if removeList ran before this point the list is gone and its row is
                // deleted below; if it runs later it sees id > 0 and queues the id in deletedIds.
                if (list.getId() <= 0) {
                    long newId = db.insert(TABLE_LIST, null, cv);
                    boolean kept;
                    synchronized (this) {
                        list.setId(newId);
                        inserted.add(list);
                        kept = lists.contains(list);
                    }
                    if (!kept) {
                        // Deleted inside the same transaction, so the row never persists.
                        db.delete(TABLE_LIST, "id = ?", new String[]{String.valueOf(newId)});
                        continue; // removed while being written
                    }
                } else {
                    db.update(TABLE_LIST, cv, "id = ?", new String[]{String.valueOf(list.getId())});
                }
                String listId = String.valueOf(list.getId());
                // Songs are replaced wholesale: all rows of the list are deleted, then the copy is
                // inserted with position equal to its index.
                db.delete(TABLE_SONG, "list_id = ?", new String[]{listId});
                List songs = (List) w[1];
                for (int i = 0; i < songs.size(); i++) {
                    Music m = (Music) songs.get(i);
                    // A null entry is skipped but its index still counts, so positions may have
                    // gaps; load only orders by position, so the order holds.
                    if (m == null) {
                        continue;
                    }
                    ContentValues sv = new ContentValues();
                    sv.put("list_id", list.getId());
                    sv.put("position", i);
                    sv.put("rid", m.rid);
                    sv.put("name", m.name);
                    sv.put("artist", m.artist);
                    sv.put("album", m.album);
                    sv.put("path", m.filePath);
                    sv.put("data", writeMusic(m));
                    db.insert(TABLE_SONG, null, sv);
                }
            }
            db.setTransactionSuccessful();
            committed = true;
        } catch (Exception e) {
            LogMgr.logException(TAG, e);
        } finally {
            // endTransaction commits here and can itself throw, which counts as not committed.
            try {
                if (db != null) {
                    db.endTransaction();
                }
            } catch (Exception e) {
                committed = false;
                LogMgr.logException(TAG, e);
            }
            // Rolled back: rows inserted in this run no longer exist, so their ids go back to 0
            // and the next save inserts them again. Lists still present are queued again and the
            // deletions restored, but no new job is scheduled here; the next markDirty,
            // scheduleSave or release writes them.
            if (!committed) {
                synchronized (this) {
                    for (MusicListInner l : inserted) {
                        l.setId(0);
                    }
                    for (Object[] w : work) {
                        MusicListInner l = (MusicListInner) w[0];
                        if (lists.contains(l)) {
                            dirtyLists.add(l);
                        }
                    }
                    deletedIds.addAll(removed);
                }
            }
            saving = false;
        }
    }

    // ---------------------------------------------------------------- notices

    private void notifyLoadComplete() {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_LIST, new MessageManager.Caller() {
            @Override
            public void call() {
                ((IListObserver) this.ob).IListObserver_loadComplete();
            }
        });
    }

    private void notifyUpdate(final String name, final List added, final List removed) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_LIST, new MessageManager.Caller() {
            @Override
            public void call() {
                ((IListObserver) this.ob).IListObserver_updateMusic(name, added, removed);
            }
        });
    }

    private void notifyInsertList(final String name) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_LIST, new MessageManager.Caller() {
            @Override
            public void call() {
                ((IListObserver) this.ob).IListObserver_insertList(name);
            }
        });
    }

    private void notifyOverflow(final String name) {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_LIST, new MessageManager.Caller() {
            @Override
            public void call() {
                ((IListObserver) this.ob).IListObserver_insertOverflow(name);
            }
        });
    }

    // ---------------------------------------------------------------- lookup

    private synchronized MusicListInner findByName(String name) {
        // Linear scan by exact, case-sensitive name; the first match wins, null gives null.
        if (name == null) {
            return null;
        }
        for (MusicListInner list : lists) {
            if (name.equals(list.getName())) {
                return list;
            }
        }
        return null;
    }

    @Override
    public synchronized MusicList getList(String name) {
        return findByName(name);
    }

    @Override
    public synchronized MusicList getList(ListType listType, String tag) {
        // Found by name first, then the type must match; a user list sharing a system key with
        // another type gives null.
        MusicListInner list = findByName(tag);
        if (list != null && list.getType() == listType) {
            return list;
        }
        return null;
    }

    /**
     * The system list of the type, e.g. LIST_DOWNLOAD_FINISHED; the first list of the type for
     * types with several lists.
     */
    @Override
    public synchronized MusicList getDefaultList(ListType listType) {
        // Tries the list named by the type's key, then falls back to the first list of that type
        // in display order; null when there is none.
        MusicListInner list = findByName(listType.getKey());
        if (list != null && list.getType() == listType) {
            return list;
        }
        for (MusicListInner l : lists) {
            if (l.getType() == listType) {
                return l;
            }
        }
        return null;
    }

    @Override
    public synchronized MusicList findList(ListType ltype, String name) {
        for (MusicListInner l : lists) {
            if (l.getType() == ltype && l.getName().equals(name)) {
                return l;
            }
        }
        return null;
    }

    @Override
    public synchronized boolean existsList(String name) {
        return findByName(name) != null;
    }

    @Override
    public synchronized Collection getLists(ListType listType) {
        return getListsOfType(listType);
    }

    @Override
    public synchronized Collection getListsOfType(ListType type) {
        // A new list on each call, holding the live list objects.
        List<MusicList> result = new ArrayList<MusicList>();
        for (MusicListInner l : lists) {
            if (l.getType() == type) {
                result.add(l);
            }
        }
        return result;
    }

    @Override
    public synchronized List getAllLists() {
        List<MusicList> result = new ArrayList<MusicList>();
        for (MusicListInner l : lists) {
            boolean hidden = false;
            for (ListType t : HIDDEN_TYPES) {
                if (l.getType() == t) {
                    hidden = true;
                    break;
                }
            }
            if (!hidden) {
                result.add(l);
            }
        }
        return result;
    }

    @Override
    public synchronized List getListNames() {
        // Only favourites, the default list and user lists, in display order.
        List<String> names = new ArrayList<String>();
        for (MusicListInner l : lists) {
            if (l.getType() == ListType.LIST_MY_FAVORITE || l.getType() == ListType.LIST_DEFAULT
                    || l.getType() == ListType.LIST_USER_CREATE) {
                names.add(l.getName());
            }
        }
        return names;
    }

    @Override
    public List getLocalArtistLists() {
        return groupLocal(true);
    }

    @Override
    public List getLocalSourceLists() {
        return groupLocal(false);
    }

    /**
     * Groups local.all by artist or by parent folder; the groups keep first-seen order.
     */
    private synchronized List groupLocal(boolean byArtist) {
        // The groups are new MusicListInner objects outside lists, so they are never saved or
        // found by name. E.g. "/sdcard/Music/a.mp3" gives key "/sdcard/Music" and display name
        // "Music"; a song with no path or no parent folder goes to the group with key "".
        Map<String, MusicListInner> groups = new LinkedHashMap<String, MusicListInner>();
        MusicListInner all = findByName(ListType.LIST_LOCAL_ALL.getKey());
        if (all != null) {
            ListType type = byArtist ? ListType.LIST_LOCAL_ARTIST : ListType.LIST_LOCAL_PATH;
            for (Object o : all) {
                Music m = (Music) o;
                if (m == null) {
                    continue;
                }
                String key;
                if (byArtist) {
                    // Songs with an empty artist share one group under a fixed label.
                    key = TextUtils.isEmpty(m.artist) ? "未知歌手" : m.artist;
                } else {
                    String parent = m.filePath == null ? null : new File(m.filePath).getParent();
                    key = parent == null ? "" : parent;
                }
                MusicListInner group = groups.get(key);
                if (group == null) {
                    group = new MusicListInner(type, key);
                    group.setDisplayName(byArtist ? key : new File(key).getName());
                    group.setLoaded(true);
                    groups.put(key, group);
                }
                group.add(m);
            }
        }
        return new ArrayList<MusicList>(groups.values());
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public boolean isSaving() {
        return saving;
    }

    @Override
    public synchronized boolean isListLocked(String name) {
        return lockedLists.contains(name);
    }

    // ---------------------------------------------------------------- lists

    @Override
    public synchronized NameErrorType checkListName(String name) {
        // Checked in this order: null or whitespace-only gives EMPTY, then length, then
        // characters, then an existing list of the same name; "   " gives EMPTY, not ILLEGAL_CHAR.
        if (name == null || name.trim().length() == 0) {
            return NameErrorType.EMPTY;
        }
        if (name.length() > MAX_NAME_LENGTH) {
            return NameErrorType.TOO_LONG;
        }
        for (int i = 0; i < name.length(); i++) {
            if (ILLEGAL_CHARS.indexOf(name.charAt(i)) >= 0) {
                return NameErrorType.ILLEGAL_CHAR;
            }
        }
        if (findByName(name) != null) {
            return NameErrorType.EXISTS_NAME;
        }
        return NameErrorType.OK;
    }

    @Override
    public MusicList insertList(ListType type, String name) {
        MusicListInner list;
        // The check and the add share one hold of the monitor, so two callers can't both add the
        // same name; any name error returns null and nothing is notified.
        synchronized (this) {
            if (checkListName(name) != NameErrorType.OK) {
                return null;
            }
            list = new MusicListInner(type, name);
            list.setLoaded(true);
            lists.add(list);
            markDirty(list);
        }
        notifyInsertList(name);
        return list;
    }

    @Override
    public synchronized String getUniqueListName(String base) {
        if (findByName(base) == null) {
            return base;
        }
        int i = 1;
        while (findByName(base + i) != null) {
            i++;
        }
        return base + i;
    }

    @Override
    public boolean removeList(final String name) {
        synchronized (this) {
            MusicListInner list = findByName(name);
            // Only user lists and delete-cache lists can be removed; system lists return false.
            if (list == null || list.getType() != ListType.LIST_USER_CREATE
                    && list.getType() != ListType.LIST_DELETE_CACHE1) {
                return false;
            }
            lists.remove(list);
            dirtyLists.remove(list);
            // A list that was never written just leaves memory and its pending write is dropped.
            if (list.getId() > 0) {
                deletedIds.add(list.getId());
            }
            // A pid other than 0 means the server knows the list.
            if (list.getType() == ListType.LIST_USER_CREATE && list.getPid() != 0) {
                // kept, hidden, until the next cloud sync deletes it on the server
                MusicListInner gone = new MusicListInner(ListType.LIST_DELETE_CACHE1,
                        getUniqueListName(name + "_fordelete"));
                gone.setPid(list.getPid());
                gone.setVersion(list.getVersion());
                lists.add(gone);
                markDirty(gone);
            }
            // Needed even without a delete-cache list, since queuing an id in deletedIds alone
            // schedules nothing.
            scheduleSave();
        }
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_LIST, new MessageManager.Caller() {
            @Override
            public void call() {
                ((IListObserver) this.ob).IListObserver_deleteList(name);
            }
        });
        return true;
    }

    @Override
    public boolean renameList(final String name, final String newName) {
        synchronized (this) {
            // newName must pass checkListName, so renaming a list to its current name fails with
            // EXISTS_NAME.
            MusicListInner list = findByName(name);
            if (list == null || list.getType() != ListType.LIST_USER_CREATE
                    || checkListName(newName) != NameErrorType.OK) {
                return false;
            }
            list.setName(newName);
            list.setDisplayName(newName);
            list.setTag(newName);
            // Marked changed, like any song edit, so the next save and sync see it as modified.
            list.setState(MusicListInner.STATE_CHANGED);
            markDirty(list);
        }
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_LIST, new MessageManager.Caller() {
            @Override
            public void call() {
                ((IListObserver) this.ob).IListObserver_changeName(name, newName);
            }
        });
        return true;
    }

    @Override
    public synchronized boolean setListState(String name, int state) {
        // The state is stored as given; callers pick the value, e.g. 0 after a cloud sync.
        MusicListInner list = findByName(name);
        if (list == null) {
            return false;
        }
        list.setState(state);
        markDirty(list);
        return true;
    }

    /**
     * Sets the state and moves the list to index among all lists.
     */
    @Override
    public synchronized boolean setListStateAt(String name, int state, int index) {
        // The index counts all lists, hidden ones included.
        MusicListInner list = findByName(name);
        if (list == null || index < 0 || index >= lists.size()) {
            return false;
        }
        list.setState(state);
        lists.remove(list);
        lists.add(index, list);
        // Every list is queued because moving one shifts the positions of those between; moving
        // index 5 to 2 shifts 2..4 to 3..5.
        for (MusicListInner l : lists) {
            markDirty(l);
        }
        return true;
    }

    @Override
    public boolean sortList(String tag, Comparator cmp) {
        synchronized (this) {
            MusicListInner list = findByName(tag);
            if (list == null || cmp == null) {
                return false;
            }
            list.sortSongs(cmp);
            markDirty(list);
        }
        // Null added and removed tell observers the whole order changed.
        notifyUpdate(tag, null, null);
        return true;
    }

    // ---------------------------------------------------------------- songs

    /**
     * Returns the song's index; -1 when it can't be added, -2 when the list is full. A song
     * already in the list (the same entry) is written again in place.
     */
    @Override
    public int addMusic(String tag, Music music) {
        return addMusicAt(tag, music, -1);
    }

    @Override
    public int addMusicAt(String tag, Music music, int index) {
        if (music == null) {
            return -1;
        }
        List<Music> added = new ArrayList<Music>();
        added.add(music);
        return insert(tag, added, index);
    }

    @Override
    public int addMusics(String tag, List musics) {
        return addMusicsAt(tag, musics, -1);
    }

    @Override
    public int addMusicsAt(String tag, List musics, int index) {
        if (musics == null || musics.isEmpty()) {
            return -1;
        }
        return insert(tag, musics, index);
    }

    @Override
    public boolean addMusicCollection(String tag, Collection musics) {
        // Copies the collection into a list; true when insert gives an index of 0 or more.
        return musics != null && insert(tag, new ArrayList(musics), -1) >= 0;
    }

    /**
     * Adds the songs at index (-1 appends). Songs equal to one already there are not added twice:
     * the entry already in the list is replaced by the given one. Returns the index of the first
     * song.
     */
    private int insert(String tag, List musics, int index) {
        List<Music> added = new ArrayList<Music>();
        int first = -1;
        synchronized (this) {
            MusicListInner list = findByName(tag);
            if (list == null) {
                return -1;
            }
            // Out-of-range indexes append, e.g. size 5 and index 9 gives 5.
            int pos = index < 0 || index > list.size() ? list.size() : index;
            for (Object o : musics) {
                Music m = (Music) o;
                if (m == null) {
                    continue;
                }
                int old = list.indexOf(m);
                if (old < 0) {
                    old = list.indexOfSong(m);
                }
                // The given object replaces the entry already there; its index can become the
                // result, but no notice is sent for it.
                if (old >= 0) {
                    list.set(old, m);
                    if (first < 0) {
                        first = old;
                    }
                    continue;
                }
                // At the limit with nothing added or replaced yet, this returns -2 before any
                // state change. Otherwise the songs already added stay, e.g. maxCount 3, size 2,
                // two new songs: the first goes to index 2, the second hits the limit and the
                // result is 2.
                if (list.size() >= list.getType().getMaxCount()) {
                    if (added.isEmpty() && first < 0) {
                        notifyOverflow(tag);
                        return -2;
                    }
                    notifyOverflow(tag);
                    break;
                }
                list.add(pos, m);
                if (first < 0) {
                    first = pos;
                }
                pos++;
                added.add(m);
            }
            // Set even when only replacements happened; when every song was null, first stays -1.
            list.setState(MusicListInner.STATE_CHANGED);
            markDirty(list);
        }
        // Replacements alone send no notice.
        if (!added.isEmpty()) {
            notifyUpdate(tag, added, null);
        }
        return first;
    }

    @Override
    public boolean removeMusic(String tag, Music music) {
        // A null song is skipped by remove, so the result is false.
        List<Music> one = new ArrayList<Music>();
        one.add(music);
        return remove(tag, one) > 0;
    }

    @Override
    public boolean removeMusics(String tag, List delList) {
        return remove(tag, delList) > 0;
    }

    /**
     * Removes the given songs (the entries themselves, or equal songs) and returns how many left
     * the list; 0 for a missing list.
     */
    @Override
    public int countMusics(String tag, List musics) {
        return remove(tag, musics);
    }

    private int remove(String tag, List musics) {
        if (musics == null || musics.isEmpty()) {
            return 0;
        }
        List<Music> removed = new ArrayList<Music>();
        synchronized (this) {
            MusicListInner list = findByName(tag);
            if (list == null) {
                return 0;
            }
            for (Object o : musics) {
                Music m = (Music) o;
                if (m == null) {
                    continue;
                }
                // Each given song removes at most one entry; two equal entries need the song
                // passed twice.
                int i = list.indexOf(m);
                if (i < 0) {
                    i = list.indexOfSong(m);
                }
                if (i >= 0) {
                    removed.add(list.removeSong(i));
                }
            }
            // Nothing matched: state, save queue and observers stay untouched.
            if (removed.isEmpty()) {
                return 0;
            }
            list.setState(MusicListInner.STATE_CHANGED);
            markDirty(list);
        }
        notifyUpdate(tag, null, removed);
        return removed.size();
    }

    @Override
    public synchronized int indexOfMusic(String tag, Music music) {
        MusicListInner list = findByName(tag);
        if (list == null || music == null) {
            return -1;
        }
        // Same lookup order as insert: the entry itself first, then an equal song; -1 for a
        // missing list or null song.
        int i = list.indexOf(music);
        return i >= 0 ? i : list.indexOfSong(music);
    }
}
