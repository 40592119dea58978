/*
 * Stores one row per rid and quality in the app database, holding the file path, the size in bytes
 * and last_use in milliseconds. Every public method is synchronized on this instance and catches
 * and logs any exception, returning null, 0 or an empty list instead of throwing. getRecordPath
 * also acts as a touch: a hit refreshes last_use, and getPathsByLastUse sorts by last_use, so
 * reading a record moves it to the end of the eviction order.
 */
package cn.zenrevik.mod.mvcache.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zenrevik.base.db.DataBaseManager;
import cn.zenrevik.base.log.LogMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * Table mv_cache in the app database: rid, quality, path, size, last_use.
 */
public class MVCacheDownloadMgrImpl implements IMVCacheDownloadMgr {
    private static final String TAG = "MVCacheDownloadMgrImpl";
    private static final String TABLE = "mv_cache";

    private static SQLiteDatabase db() {
        return DataBaseManager.getInstance().getWritableDatabase();
    }

    @Override
    public void init() {
        try {
            // IF NOT EXISTS lets init run on every start without error; the composite primary key
            // is what lets addRecord's replace work per rid and quality.
            db().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (rid INTEGER, quality TEXT, path TEXT,"
                    + " size INTEGER, last_use INTEGER, PRIMARY KEY (rid, quality))");
        } catch (Exception e) {
            LogMgr.logException(TAG, e);
        }
    }

    @Override
    public void release() {
    }

    @Override
    public synchronized void addRecord(long rid, String quality, String path, long size) {
        ContentValues cv = new ContentValues();
        cv.put("rid", rid);
        cv.put("quality", quality);
        cv.put("path", path);
        cv.put("size", size);
        cv.put("last_use", System.currentTimeMillis());
        try {
            // CONFLICT_REPLACE overwrites an existing row with the same rid and quality, so
            // caching the same MV again refreshes its path, size and last_use instead of adding a
            // second row.
            db().insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            LogMgr.logException(TAG, e);
        }
    }

    @Override
    public synchronized String getRecordPath(long rid, String quality) {
        String path = null;
        // The same arguments serve the select and the update, so the row touched is exactly the
        // one read.
        String[] args = {String.valueOf(rid), quality};
        try {
            Cursor c = db().rawQuery("SELECT path FROM " + TABLE + " WHERE rid = ? AND quality = ?", args);
            try {
                if (c.moveToFirst()) {
                    path = c.getString(0);
                }
            } finally {
                // The cursor is closed in finally before the update, so it is released even when
                // reading throws.
                c.close();
            }
            // last_use is refreshed only on a hit; a lookup that finds nothing writes nothing.
            if (path != null) {
                ContentValues cv = new ContentValues();
                cv.put("last_use", System.currentTimeMillis());
                db().update(TABLE, cv, "rid = ? AND quality = ?", args);
            }
        } catch (Exception e) {
            LogMgr.logException(TAG, e);
        }
        return path;
    }

    @Override
    public synchronized void deleteRecord(long rid, String quality) {
        try {
            db().delete(TABLE, "rid = ? AND quality = ?", new String[]{String.valueOf(rid), quality});
        } catch (Exception e) {
            LogMgr.logException(TAG, e);
        }
    }

    @Override
    public synchronized long getTotalSize() {
        try {
            Cursor c = db().rawQuery("SELECT SUM(size) FROM " + TABLE, null);
            try {
                // SUM over an empty table still returns one row holding NULL, so moveToFirst
                // succeeds there as well.
                return c.moveToFirst() ? c.getLong(0) : 0;
            } finally {
                c.close();
            }
        } catch (Exception e) {
            LogMgr.logException(TAG, e);
            return 0;
        }
    }

    @Override
    public synchronized List getPathsByLastUse() {
        List<String> paths = new ArrayList<String>();
        try {
            // ORDER BY last_use is ascending, which puts the oldest use first; rows with equal
            // times come in no fixed order.
            Cursor c = db().rawQuery("SELECT path FROM " + TABLE + " ORDER BY last_use", null);
            try {
                while (c.moveToNext()) {
                    paths.add(c.getString(0));
                }
            } finally {
                c.close();
            }
        } catch (Exception e) {
            LogMgr.logException(TAG, e);
        }
        return paths;
    }

    @Override
    public synchronized void deleteAll() {
        try {
            // A null where clause deletes every row.
            db().delete(TABLE, null, null);
        } catch (Exception e) {
            LogMgr.logException(TAG, e);
        }
    }
}
