/*
 * A singleton SQLiteOpenHelper bound to the application context that creates five tables on first
 * open. getDatabase opens the database and turns failure into a logged null instead of an
 * exception. acquire and release wrap a ReentrantLock shared by every caller of the singleton. A
 * thread that already holds it may acquire again, but must then call release as many times before
 * another thread can get in.
 */
package cn.zenrevik.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.kwmusiccar.App;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 应用的 SQLite 数据库：最近播放（列表和 MV）、FM 当前列表和最近收听、车型音效。
 * acquire/release 把一段读写与其他持锁者串行起来。
 */
public class DataBaseManager extends SQLiteOpenHelper {
    private static final String TAG = "DataBaseManager";
    private static final String DB_NAME = "kwmusiccar.db";
    private static final int DB_VERSION = 1;

    /**
     * Shared column list so the current FM list and recent FM tables always have identical
     * layouts.
     */
    private static final String FM_COLUMNS = "channel_name TEXT, channel_image_url TEXT, hz TEXT, "
            + "flow_url TEXT, category_key TEXT, program_key TEXT, program_name TEXT, "
            + "listener_count TEXT, location_key TEXT, channel_key TEXT, program_compere TEXT";

    /**
     * IF NOT EXISTS lets onUpgrade run these statements again without failing on tables that
     * already exist.
     */
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS recent_play_list (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "sid INTEGER, name TEXT, digest TEXT, img TEXT, url TEXT, extra1 TEXT, "
                    + "extra2 TEXT, time INTEGER)",
            "CREATE TABLE IF NOT EXISTS recent_mv (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "rid INTEGER, name TEXT, artist TEXT, artistid INTEGER, album TEXT, "
                    + "duration INTEGER, hot INTEGER, source TEXT, hasmv INTEGER, mvquality TEXT, "
                    + "mviconurl TEXT, filepath TEXT, fileformat TEXT, filesize INTEGER, "
                    + "payflag INTEGER, minfo TEXT, time INTEGER)",
            "CREATE TABLE IF NOT EXISTS fm_curlist_table (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + FM_COLUMNS + ")",
            "CREATE TABLE IF NOT EXISTS fm_recent_table (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + FM_COLUMNS + ")",
            "CREATE TABLE IF NOT EXISTS car_soundeffect (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "brandname TEXT, brandindex TEXT, modle TEXT, filename TEXT, "
                    + "eq0 INTEGER, eq1 INTEGER, eq2 INTEGER, eq3 INTEGER, eq4 INTEGER, "
                    + "eq5 INTEGER, eq6 INTEGER, eq7 INTEGER, eq8 INTEGER, eq9 INTEGER, "
                    + "speakercount INTEGER, lfreqspkcompmode INTEGER, hfreqspkcompmode INTEGER, "
                    + "bassgain INTEGER, clarity INTEGER, surround INTEGER, imgenhance INTEGER, "
                    + "rearvolume INTEGER)"
    };

    private static DataBaseManager instance;
    /**
     * Lives on the single instance from getInstance, so every caller contends on this one lock.
     */
    private final ReentrantLock lock = new ReentrantLock();

    private DataBaseManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so concurrent first calls create only one helper.
     */
    public static synchronized DataBaseManager getInstance() {
        if (instance == null) {
            instance = new DataBaseManager(App.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : CREATE_TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 只有第 1 版；以后的版本在这里补建新表
        onCreate(db);
    }

    /**
     * The writable database, or null when it cannot be opened.
     */
    public SQLiteDatabase getDatabase() {
        try {
            // The first call may create or upgrade the file, running onCreate or onUpgrade; later
            // calls reuse the open database.
            return getWritableDatabase();
        } catch (Exception e) {
            LogMgr.e(TAG, "open database failed: " + e);
            return null;
        }
    }

    /**
     * Blocks until no other thread holds the database; every acquire needs one release.
     */
    public void acquire(String owner) {
        // Waits with no timeout; the log line is written only once the lock is held.
        lock.lock();
        LogMgr.d(TAG, "acquire by " + owner);
    }

    /**
     * Ends the calling thread's last acquire; does nothing when it holds none.
     */
    public void release() {
        // The ownership check keeps an unmatched release from throwing
        // IllegalMonitorStateException.
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }
}
