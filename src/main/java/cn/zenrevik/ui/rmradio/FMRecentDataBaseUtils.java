/*
 * Keeps a history of recently played channels in fm_recent_table, on the writable database shared
 * through DataBaseManager. insert maps an FMContent to a row with getFMContentValues and replaces
 * any earlier row for the same channel_key inside one transaction. loadRecentFMFromDatabase maps
 * rows back with the mirror-image setters, newest first. checkHasData only reports whether the
 * table has any row. Exceptions are logged or ignored, never rethrown, so callers see false, no
 * change or a partial list.
 */
package cn.zenrevik.ui.rmradio;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zenrevik.base.bean.FMContent;
import cn.zenrevik.base.db.DataBaseManager;
import cn.zenrevik.base.log.LogMgr;

import java.util.ArrayList;
import java.util.List;

public class FMRecentDataBaseUtils {
	/**
	 * The getter-to-column pairing (getTime to channel_key, getTitle2 to channel_name and so on)
	 * must match the setters in loadRecentFMFromDatabase, or fields come back in the wrong
	 * properties.
	 */
	private static ContentValues getFMContentValues(FMContent fm) {
		ContentValues values = new ContentValues();
		values.put("channel_name", fm.getTitle2());
		values.put("channel_image_url", fm.getArtist());
		values.put("hz", fm.getImage());
		values.put("flow_url", fm.getDesc());
		values.put("category_key", fm.getUrl());
		values.put("program_key", fm.getShareUrl2());
		values.put("program_name", fm.getPlayUrl2());
		values.put("listener_count", fm.getStartTime());
		values.put("location_key", fm.getEndTime());
		values.put("channel_key", fm.getTime());
		values.put("program_compere", fm.getExtra());

		return values;
	}

	/**
	 * Returns true only when the query yields at least one row; a null cursor or any exception
	 * yields false.
	 */
	public static boolean checkHasData() {
		Cursor cursors = null;
		SQLiteDatabase dataBase = DataBaseManager.getInstance().getWritableDatabase();
		try {
			cursors = dataBase.rawQuery("select * from fm_recent_table", null);
			if (cursors != null && cursors.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {

		} finally {
			// Runs on the early true return as well, so the cursor is always released.
			if (cursors != null) {
				try {
					cursors.close();
				} catch (Exception e2) {
				}
			}
		}

		return false;

	}

	/**
	 * 把最近电台插入数据库中，已有相同 channel_key 的记录先删除
	 */

	public static void insert(FMContent fm) {
		LogMgr.d("FMRecentDataBaseUtils", "saveInfoToDatabase");
		SQLiteDatabase dataBase = DataBaseManager.getInstance().getWritableDatabase();
		Cursor cursors = null;
		try {
			dataBase.beginTransaction();
			// channel_key holds fm.getTime(), so this finds an earlier entry for the same channel.
			cursors = dataBase.query("fm_recent_table", null,
					"channel_key" + " = ?",
					new String[] { String.valueOf(fm.getTime()) }, "", "", "");

			// Deleting first keeps one row per channel_key, and the fresh row is stored after the
			// others.
			if (cursors != null && cursors.getCount() > 0) {
				dataBase.delete("fm_recent_table",
						"channel_key" + " = ?",
						new String[] { String.valueOf(fm.getTime()) });
			}

			dataBase.insert("fm_recent_table", null, getFMContentValues(fm));

			// Without this mark, endTransaction rolls back, so a failing delete or insert leaves
			// the table as it was.
			dataBase.setTransactionSuccessful();
		} catch (Exception exception) {
			LogMgr.d("FMRecentDataBaseUtils",
					"Exception" + exception.getMessage());
		} finally {
			try {
				if (cursors != null) {
					cursors.close();
				}
				// Always ends the transaction, committing or rolling back, even after a logged
				// exception.
				dataBase.endTransaction();
			} catch (Exception exception) {
				LogMgr.d("FMRecentDataBaseUtils",
						"Exception" + exception.getMessage());
			}
		}
	}

	/**
	 * Reading inside a transaction gives a consistent snapshot of the table.
	 */
	public static List<FMContent> loadRecentFMFromDatabase() {
		List<FMContent> list = new ArrayList<FMContent>();
		SQLiteDatabase dataBase = DataBaseManager.getInstance().getWritableDatabase();
		Cursor cursors = null;
		try {
			dataBase.beginTransaction();
			cursors = dataBase.query("fm_recent_table", null, null, null, null,
					null, null);

			// This return still passes through finally, which ends the open transaction.
			if (cursors == null) {
				return list;
			}
			while (cursors.moveToNext()) {
				FMContent fm = new FMContent();
				fm.setTitle2(cursors.getString(cursors.getColumnIndex("channel_name")));
				fm.setArtist(cursors.getString(cursors.getColumnIndex("channel_image_url")));
				fm.setImage(cursors.getString(cursors.getColumnIndex("hz")));
				fm.setDesc(cursors.getString(cursors.getColumnIndex("flow_url")));
				fm.setUrl(cursors.getString(cursors.getColumnIndex("category_key")));
				fm.setShareUrl2(cursors.getString(cursors.getColumnIndex("program_key")));
				fm.setPlayUrl2(cursors.getString(cursors.getColumnIndex("program_name")));
				fm.setStartTime(cursors.getString(cursors.getColumnIndex("listener_count")));
				fm.setEndTime(cursors.getString(cursors.getColumnIndex("location_key")));
				fm.setTime(cursors.getString(cursors.getColumnIndex("channel_key")));
				fm.setExtra(cursors.getString(cursors.getColumnIndex("program_compere")));
				// 最后插入的记录排在最前
				list.add(0, fm);
			}

			dataBase.setTransactionSuccessful();
		} catch (Exception exception) {
			LogMgr.d("FMRecentDataBaseUtils",
					"Exception" + exception.getMessage());
		} finally {
			try {
				if (cursors != null) {
					cursors.close();
				}
				dataBase.endTransaction();
			} catch (Exception exception) {
				LogMgr.d("FMRecentDataBaseUtils",
						"Exception" + exception.getMessage());
			}
		}
		// After an exception mid-read this holds the rows mapped before the failure.
		return list;

	}
}
