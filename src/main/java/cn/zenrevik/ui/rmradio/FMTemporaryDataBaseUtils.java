/*
 * Saves the channel list currently on screen to fm_curlist_table and reads that snapshot back
 * later. saveInfoToDatabase clears the table and inserts every item in one transaction, so a
 * failure partway through leaves the previous snapshot intact. loadFMFromDatabase rebuilds
 * FMContent objects with the mirror-image setters and keeps query order, unlike the recent list,
 * which is reversed. Errors are logged, not rethrown.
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

/**
 * 把当前列表电台的数据保存到本地，并从本地读取这份数据
 */
public class FMTemporaryDataBaseUtils {

	/**
	 * Uses the same column pairing as the recent table; it must stay in step with the setters in
	 * loadFMFromDatabase.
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
	 * An empty list commits an empty table. A null list fails in the loop and rolls back.
	 * Duplicate items are each stored.
	 */
	public static void saveInfoToDatabase(List<FMContent> fmList) {
		LogMgr.d("FMTemporaryDataBaseUtils", "saveInfoToDatabase");
		SQLiteDatabase dataBase = DataBaseManager.getInstance().getWritableDatabase();
		Cursor cursors = null;
		try {
			dataBase.beginTransaction();
			// Deleting inside the same transaction means readers never see a half-replaced list.
			dataBase.execSQL("DELETE FROM fm_curlist_table");
			for (FMContent fm : fmList) {
				dataBase.insert("fm_curlist_table", null,
						getFMContentValues(fm));
			}

			// Reached only after every insert has run; an exception skips it and the delete is
			// undone.
			dataBase.setTransactionSuccessful();
			LogMgr.d("FMTemporaryDataBaseUtils", "saveInfoToDatabase   success");
		} catch (Exception exception) {
			LogMgr.d("FMTemporaryDataBaseUtils",
					"Exception" + exception.getMessage());
		} finally {
			try {
				if (cursors != null) {
					cursors.close();
				}
				// Commits or rolls back depending on whether setTransactionSuccessful was reached.
				dataBase.endTransaction();
			} catch (Exception exception) {
				LogMgr.d("FMTemporaryDataBaseUtils",
						"Exception" + exception.getMessage());
			}
		}
	}

	/**
	 * Returns an empty list for a null cursor or an empty table.
	 */
	public static List<FMContent> loadFMFromDatabase() {
		List<FMContent> list = new ArrayList<FMContent>();
		SQLiteDatabase dataBase = DataBaseManager.getInstance().getWritableDatabase();
		Cursor cursors = null;
		try {
			dataBase.beginTransaction();
			cursors = dataBase.query("fm_curlist_table", null, null, null, null,
					null, null);

			if (cursors == null) {
				return list;
			}
			while (cursors.moveToNext()) {
				FMContent fm = new FMContent();
				fm.setTitle2(cursors.getString(cursors
						.getColumnIndex("channel_name")));
				fm.setArtist(cursors.getString(cursors
						.getColumnIndex("channel_image_url")));
				fm.setImage(cursors.getString(cursors.getColumnIndex("hz")));
				fm.setDesc(cursors.getString(cursors
						.getColumnIndex("flow_url")));
				fm.setUrl(cursors.getString(cursors
						.getColumnIndex("category_key")));
				fm.setShareUrl2(cursors.getString(cursors
						.getColumnIndex("program_key")));
				fm.setPlayUrl2(cursors.getString(cursors
						.getColumnIndex("program_name")));
				fm.setStartTime(cursors.getString(cursors
						.getColumnIndex("listener_count")));
				fm.setEndTime(cursors.getString(cursors
						.getColumnIndex("location_key")));
				fm.setTime(cursors.getString(cursors
						.getColumnIndex("channel_key")));
				fm.setExtra(cursors.getString(cursors
						.getColumnIndex("program_compere")));
				// Appending keeps query order, so a list saved as A, B, C normally loads as A, B,
				// C.
				list.add(fm);
			}

			dataBase.setTransactionSuccessful();
		} catch (Exception exception) {
			LogMgr.d("FMTemporaryDataBaseUtils",
					"Exception" + exception.getMessage());
		} finally {
			try {
				if (cursors != null) {
					cursors.close();
				}
				// This also runs for the early return, so no transaction is left open.
				dataBase.endTransaction();
			} catch (Exception exception) {
				LogMgr.d("FMTemporaryDataBaseUtils",
						"Exception" + exception.getMessage());
			}
		}
		return list;

	}

}
