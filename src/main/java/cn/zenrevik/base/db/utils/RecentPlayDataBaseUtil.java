/*
 * Keeps a capped history of recently opened song lists, albums, radios and MVs in two SQLite
 * tables and reads it back. Every add goes through write. In one transaction, write replaces any
 * earlier row with the same key, inserts the new row and trims the table to the newest limit rows
 * by id, counted per kind in recent_play_list. The two query methods rebuild beans from those rows
 * and store each list's size in ConfMgr under the recent_play section. The changed flag is set by
 * each committed write and cleared by a successful queryRecentList.
 */
package cn.zenrevik.base.db.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.config.ConfMgr;
import cn.zenrevik.base.db.DataBaseManager;

import java.util.ArrayList;
import java.util.List;

public class RecentPlayDataBaseUtil {
    private static RecentPlayDataBaseUtil instance = null;
    /**
     * Rows kept per kind in recent_play_list and in the whole of recent_mv; write uses it as the
     * OFFSET of its trim query.
     */
    private static int limit = 100;
    /**
     * Set true after each committed write and false after queryRecentList reads without error.
     */
    private boolean changed;
    private DataBaseManager dbManager = DataBaseManager.getInstance();

    private RecentPlayDataBaseUtil() {
    }

    /**
     * Maps the kind stored in extra1 to an empty bean; any other value, null included, gives null,
     * and queryRecentList then skips the row.
     */
    private BaseQukuItem createItem(String extra, String playUrl) {
        BaseQukuItem item = null;
        if ("Songlist".equals(extra)) {
            item = new SongListInfo();
        } else if ("album".equals(extra)) {
            item = new AlbumInfo();
        } else if ("radio".equals(extra)) {
            item = new RadioInfo();
        }
        return item;
    }

    public static RecentPlayDataBaseUtil getInstance() {
        // The lock is taken only while instance is still null, and the second check inside it
        // keeps two racing callers from each building an instance.
        if (instance == null) {
            synchronized (RecentPlayDataBaseUtil.class) {
                if (instance == null) {
                    instance = new RecentPlayDataBaseUtil();
                }
            }
        }
        return instance;
    }

    private void applyExtra(BaseQukuItem item, String extra2) {
    }

    public ArrayList queryRecentList(String extra) {
        Cursor cursor = null;
        ArrayList localList = new ArrayList();
        SQLiteDatabase writableDatabase = dbManager.getWritableDatabase();
        try {
            // Only rows of the asked kind are read, and with no ORDER BY they come in whatever
            // order SQLite returns them.
            cursor = writableDatabase.rawQuery("select * from recent_play_list where extra1 = ?", new String[]{extra});
            while (cursor.moveToNext()) {
                String digest = cursor.getString(cursor.getColumnIndex("digest"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String img = cursor.getString(cursor.getColumnIndex("img"));
                String playUrl = cursor.getString(cursor.getColumnIndex("url"));
                long id = cursor.getLong(cursor.getColumnIndex("sid"));
                BaseQukuItem item = createItem(extra, playUrl);
                if (item != null) {
                    applyExtra(item, cursor.getString(cursor.getColumnIndex("extra2")));
                    item.setId(String.valueOf(id));
                    // The stored digest column becomes the title.
                    item.setTitle(digest);
                    item.setName(name);
                    item.setImageUrl(img);
                    item.setPlayUrl(playUrl);
                    // Each item goes in at index 0, so the list runs in reverse of the cursor
                    // order.
                    localList.add(0, item);
                }
            }
            // Only the three known kinds store a count; any other kind writes nothing.
            if ("Songlist".equals(extra)) {
                ConfMgr.setIntValue("recent_play", "songlist_recent_play", localList.size(), true);
            } else if ("album".equals(extra)) {
                ConfMgr.setIntValue("recent_play", "album_recent_play", localList.size(), true);
            } else if ("radio".equals(extra)) {
                ConfMgr.setIntValue("recent_play", "radio_recent_play", localList.size(), true);
            }
            changed = false;
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        } catch (Exception e2) {
            // On any Exception the rows read so far are returned, but the count and changed keep
            // their old values.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e4) {
                }
            }
        } catch (Throwable th) {
            // Throwables that are not Exceptions still close the cursor and are rethrown.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e6) {
                }
            }
            throw th;
        }
        return localList;
    }

    public void addRecentMusic(Music music) {
        addRecentMusic(music, null);
    }

    /**
     * Records an opened MV in recent_mv (read back by queryRecentMvs): the same song opened again
     * moves to the end, and only the last limit rows are kept.
     */
    public void addRecentMusic(Music music, String extraInfo1) {
        if (music == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("rid", music.rid);
        values.put("name", music.name);
        values.put("artist", music.artist);
        values.put("artistid", music.artistId);
        values.put("album", music.album);
        values.put("duration", music.duration);
        values.put("hot", music.hot);
        values.put("source", music.source);
        // Stored as 1 or 0.
        values.put("hasmv", music.hasMv ? 1 : 0);
        values.put("mvquality", music.mvQuality);
        values.put("mviconurl", music.mvIconUrl);
        values.put("filepath", music.filePath);
        values.put("fileformat", music.fileFormat);
        values.put("filesize", music.fileSize);
        values.put("payflag", music.payFlag);
        values.put("time", System.currentTimeMillis());
        // values has no extra1, so write deletes any earlier row with this rid and trims across
        // the whole table.
        write("recent_mv", "rid = ?", new String[]{String.valueOf(music.rid)}, values);
    }

    public void addRecentItem(BaseQukuItem item) {
        addRecentItem(item, null);
    }

    /**
     * Records an opened song list, album or radio in recent_play_list under extraInfo1 (the kind
     * queryRecentList asks for; when null, the kind of the item). The same item opened again moves
     * to the end, which queryRecentList shows first; only the last limit rows of a kind are kept.
     */
    public void addRecentItem(BaseQukuItem item, String extraInfo1) {
        if (extraInfo1 == null) {
            // A null item fails every instanceof and so also gets null here, which the next check
            // turns into a return.
            extraInfo1 = item instanceof SongListInfo ? "Songlist"
                    : item instanceof AlbumInfo ? "album" : item instanceof RadioInfo ? "radio" : null;
        }
        if (item == null || extraInfo1 == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("sid", item.getId());
        values.put("name", item.getName());
        values.put("digest", item.getDigest());
        values.put("img", item.getImageUrl());
        values.put("url", item.getPlayUrl());
        values.put("extra1", extraInfo1);
        values.put("time", System.currentTimeMillis());
        // The key is id plus kind, so the same id under two kinds keeps two rows.
        write("recent_play_list", "sid = ? and extra1 = ?",
                new String[]{String.valueOf(item.getId()), extraInfo1}, values);
    }

    /**
     * Deletes the rows matching where, inserts values, and drops the oldest rows past limit of
     * the same extra1 (all rows in recent_mv).
     */
    private void write(String table, String where, String[] args, ContentValues values) {
        SQLiteDatabase db = dbManager.getWritableDatabase();
        // Only recent_play_list rows carry extra1; without it the trim below covers the whole
        // table and binds no arguments.
        String kind = values.getAsString("extra1");
        String kindWhere = kind == null ? "" : " where extra1 = ?";
        String[] kindArgs = kind == null ? null : new String[]{kind};
        try {
            // The delete, insert and trim commit together; if any of them throws, endTransaction
            // in finally rolls all three back and changed is not set.
            db.beginTransaction();
            db.delete(table, where, args);
            db.insert(table, null, values);
            // Skips the newest limit ids and deletes the rest, since LIMIT -1 means no limit in
            // SQLite; with 103 rows of one kind and limit 100, the 3 lowest ids are deleted.
            db.execSQL("delete from " + table + " where id in (select id from " + table + kindWhere
                    + " order by id desc limit -1 offset " + limit + ")", kindArgs == null ? new Object[0] : kindArgs);
            db.setTransactionSuccessful();
            changed = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public List queryRecentMvs() {
        Cursor cursor = null;
        ArrayList mvList = new ArrayList();
        try {
            // Reads every row with no filter or order, and the list size is saved under
            // mv_recent_play.
            cursor = this.dbManager.getWritableDatabase().rawQuery("select * from recent_mv", null);
            while (cursor.moveToNext()) {
                Music m = new Music();
                // Set before readFromCursor, which gets the same cursor positioned on this row.
                m.mvIconUrl = cursor.getString(cursor.getColumnIndex("mviconurl"));
                m.readFromCursor(cursor);
                mvList.add(m);
            }
            ConfMgr.setIntValue("recent_play", "mv_recent_play", mvList.size(), true);
        } catch (Throwable e) {
            e.printStackTrace();
            // On any Throwable the partial list is returned after the cursor is closed, and the
            // count is left unwritten if the failure came first.
            if (cursor != null) {
                cursor.close();
            }
            return mvList;
        }
        if (cursor != null) {
            cursor.close();
        }
        return mvList;
    }
}
