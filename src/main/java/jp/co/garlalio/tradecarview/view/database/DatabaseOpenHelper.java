/*
 * Owns the app's SQLite file and the read and write helpers for search history, bookmarked
 * searches, browsing history, ports, makers, message templates and favorites. Each public method
 * gets the database itself and closes it before returning. Search history and bookmarks share one
 * column layout from searchHistoryColumnsSql and one mapper pair, readSearchHistory and
 * toSearchHistoryValues. A bookmark row points back at its history row through the bookmarked item
 * id column. Ports and message templates are seeded from bundled raw files when the database is
 * first created.
 */
package jp.co.garlalio.tradecarview.view.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jp.co.garlalio.tradecarview.view.R;
import jp.co.garlalio.tradecarview.view.constant.DBConst;
import jp.co.garlalio.tradecarview.view.util.LogUtils;

/**
 * ローカルDB
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "localdata.db";
	/**
	 * Raising this makes existing installs go through onUpgrade instead of onCreate, so tables and
	 * seed data are built only on a fresh install.
	 */
	private static final int DB_VERSION = 1;

	/** ブックマーク検索の最大件数 */
	private static final int SEARCH_HISTORY_BOOKMARKED_MAX = 20;

	/** 検索条件のカラム(IDと数値). ブックマークの条件一致に使う */
	private static final String[] SEARCH_HISTORY_CONDITION_COLUMNS = {
		DBConst.SEARCH_HISTORY_IS_SPECIAL_PRICE,
		DBConst.SEARCH_HISTORY_MINIMUM_PRICE,
		DBConst.SEARCH_HISTORY_MAXIMUM_PRICE,
		DBConst.SEARCH_HISTORY_YEAR_FROM,
		DBConst.SEARCH_HISTORY_YEAR_TO,
		DBConst.SEARCH_HISTORY_MONTH_FROM,
		DBConst.SEARCH_HISTORY_MONTH_TO,
		DBConst.SEARCH_HISTORY_MODEL_ID,
		DBConst.SEARCH_HISTORY_MAKER_ID,
		DBConst.SEARCH_HISTORY_MINIMUM_DISPLACEMENT,
		DBConst.SEARCH_HISTORY_MAXIMUM_DISPLACEMENT,
		DBConst.SEARCH_HISTORY_ODOMETER,
		DBConst.SEARCH_HISTORY_DOORS,
		DBConst.SEARCH_HISTORY_BODYSTYLE_ID,
		DBConst.SEARCH_HISTORY_COLOR_ID,
		DBConst.SEARCH_HISTORY_FUELTYPE_ID,
		DBConst.SEARCH_HISTORY_DRIVETYPE_ID,
		DBConst.SEARCH_HISTORY_STEERING_ID,
		DBConst.SEARCH_HISTORY_TRANSMISSION_ID,
	};

	/**
	 * Kept so onCreate can open the raw resources while seeding.
	 */
	private Context context;

	public DatabaseOpenHelper(Context context) {
		// The file is not opened here; onCreate runs on the first getReadableDatabase or
		// getWritableDatabase call.
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Favorites keep prices as text and times as integers; getFavoriteList reads both times
		// with getLong so that millisecond values fit.
		db.execSQL("CREATE TABLE " + DBConst.FAVORITE_LIST_TABLE_NAME + " ("
				+ DBConst.FAVORITE_LIST_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ DBConst.FAVORITE_LIST_IMAGE_URL + " TEXT, "
				+ DBConst.FAVORITE_LIST_PRICE + " TEXT, "
				+ DBConst.FAVORITE_LIST_TOTAL_PRICE + " TEXT, "
				+ DBConst.FAVORITE_LIST_ITEM_ID + " INTEGER, "
				+ DBConst.FAVORITE_LIST_UPDATE_TIME + " INTEGER, "
				+ DBConst.FAVORITE_LIST_MAKER_NAME + " TEXT, "
				+ DBConst.FAVORITE_LIST_MODEL_NAME + " TEXT, "
				+ DBConst.FAVORITE_LIST_MODEL_YEAR + " INTEGER, "
				+ DBConst.FAVORITE_LIST_IS_PAYTRADE + " INTEGER, "
				+ DBConst.FAVORITE_LIST_USD_PRICE + " INTEGER, "
				+ DBConst.FAVORITE_LIST_SHOP_NAME + " TEXT, "
				+ DBConst.FAVORITE_LIST_REGIST_TIME + " INTEGER)");

		// Browsing rows are ordered by their autoincrement id, which saveBrowzingHistory relies on
		// both to list the newest first and to trim the oldest.
		db.execSQL("CREATE TABLE " + DBConst.BROWZING_HISTORY_TABLE_NAME + " ("
				+ DBConst.BROWZING_HISTORY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ DBConst.BROWZING_HISTORY_ITEM_ID + " INTEGER, "
				+ DBConst.BROWZING_HISTORY_IMAGE_URL + " TEXT, "
				+ DBConst.BROWZING_HISTORY_PRICE + " TEXT, "
				+ DBConst.BROWZING_HISTORY_TOTAL_PRICE + " TEXT, "
				+ DBConst.BROWZING_HISTORY_MAKE_NAME + " TEXT, "
				+ DBConst.BROWZING_HISTORY_MODEL_NAME + " TEXT, "
				+ DBConst.BROWZING_HISTORY_MODEL_NO + " TEXT, "
				+ DBConst.BROWZING_HISTORY_TRIM_NAME + " TEXT, "
				+ DBConst.BROWZING_HISTORY_MODEL_YEAR + " INTEGER, "
				+ DBConst.BROWZING_HISTORY_DISPLACEMENT + " INTEGER, "
				+ DBConst.BROWZING_HISTORY_TRANSMISSION_ID + " INTEGER, "
				+ DBConst.BROWZING_HISTORY_TRANSMISSION_NAME + " TEXT, "
				+ DBConst.BROWZING_HISTORY_MAKE_ID + " INTEGER, "
				+ DBConst.BROWZING_HISTORY_MODEL_ID + " INTEGER, "
				+ DBConst.BROWZING_HISTORY_BROWZING_TIME + " INTEGER)");

		// The history and bookmark tables share every column from searchHistoryColumnsSql, so
		// toSearchHistoryValues fits both; the bookmark table adds only the id of the history row
		// it came from.
		db.execSQL("CREATE TABLE " + DBConst.SEARCH_HISTORY_TABLE_NAME + " ("
				+ DBConst.SEARCH_HISTORY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ searchHistoryColumnsSql() + ")");

		db.execSQL("CREATE TABLE " + DBConst.SEARCH_HISTORY_BOOKMARKED_TABLE_NAME + " ("
				+ DBConst.SEARCH_HISTORY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ DBConst.SEARCH_HISTORY_BOOKMARKED_ITEM_ID + " INTEGER, "
				+ searchHistoryColumnsSql() + ")");

		db.execSQL("CREATE TABLE " + DBConst.MESSAGE_TEMPLETE_TABLE_NAME + " ("
				+ DBConst.MESSAGE_TEMPLETE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ DBConst.MESSAGE_TEMPLETE_NAME + " TEXT, "
				+ DBConst.MESSAGE_TEMPLETE_TEXT + " TEXT)");

		// The maker table has no primary key and starts empty; getMakerList reads whatever rows it
		// holds.
		db.execSQL("CREATE TABLE " + DBConst.MAKER_LIST_TABLE_NAME + " ("
				+ DBConst.MAKER_LIST_MAKER_ID_COLUMN + " INTEGER, "
				+ DBConst.MAKER_LIST_MAKER_NAME_COLUMN + " TEXT, "
				+ DBConst.MAKER_LIST_COUNT_COLUMN + " INTEGER, "
				+ DBConst.MAKER_LIST_IS_POPULAR + " INTEGER)");

		// Port ids come from the seed file and are the primary key, so when the file repeats an
		// id, that insert fails and the row is skipped.
		db.execSQL("CREATE TABLE " + DBConst.PORT_LIST_TABLE_NAME + " ("
				+ DBConst.PORT_LIST_PORT_ID + " INTEGER PRIMARY KEY, "
				+ DBConst.PORT_LIST_COUNTRY_NUMBER + " INTEGER, "
				+ DBConst.PORT_LIST_PORT_NAME + " TEXT)");

		// SQLiteOpenHelper runs onCreate inside a transaction, so an exception thrown out of it
		// rolls back the tables and the version, and creation is tried again on the next open.
		// insertRawList catches IOException itself, so a partly read file is still committed.
		insertRawList(db, R.raw.port_list, DBConst.PORT_LIST_TABLE_NAME,
				DBConst.PORT_LIST_PORT_ID, DBConst.PORT_LIST_COUNTRY_NUMBER, DBConst.PORT_LIST_PORT_NAME);
		// Templates fill only the name and text columns; their ids come from autoincrement in file
		// order, which getMessageTempleteList sorts by.
		insertRawList(db, R.raw.message_templete, DBConst.MESSAGE_TEMPLETE_TABLE_NAME,
				DBConst.MESSAGE_TEMPLETE_NAME, DBConst.MESSAGE_TEMPLETE_TEXT);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private String searchHistoryColumnsSql() {
		// Lists the date, the bookmark flag and the eight name columns, then every condition
		// column typed INTEGER. join puts " INTEGER, " only between names, so the final suffix
		// types the last one; e.g. {a, b} becomes "a INTEGER, b INTEGER".
		return DBConst.SEARCH_HISTORY_SEARCH_DATE + " TEXT, "
				+ DBConst.SEARCH_HISTORY_IS_BOOKMARKED + " INTEGER, "
				+ DBConst.SEARCH_HISTORY_MAKER_NAME + " TEXT, "
				+ DBConst.SEARCH_HISTORY_MODEL_NAME + " TEXT, "
				+ DBConst.SEARCH_HISTORY_BODYSTYLE_NAME + " TEXT, "
				+ DBConst.SEARCH_HISTORY_COLOR_NAME + " TEXT, "
				+ DBConst.SEARCH_HISTORY_FUELTYPE_NAME + " TEXT, "
				+ DBConst.SEARCH_HISTORY_DRIVETYPE_NAME + " TEXT, "
				+ DBConst.SEARCH_HISTORY_STEERING_NAME + " TEXT, "
				+ DBConst.SEARCH_HISTORY_TRANSMISSION_NAME + " TEXT, "
				+ TextUtils.join(" INTEGER, ", SEARCH_HISTORY_CONDITION_COLUMNS) + " INTEGER";
	}

	/**
	 * アプリ同梱のリスト(1行1件、カンマ区切り、最後の列はカンマを含んでよい)をテーブルに入れる.
	 * 港リスト(portId,countryId,portName)、定型文(name,text)
	 */
	private void insertRawList(SQLiteDatabase db, int rawId, String table, String... columns) {
		// Reads one row per line with the default charset; each line must have at least as many
		// fields as there are columns.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(rawId)));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				// The limit keeps the last field whole: with three columns, "1,2,a,b" splits into
				// "1", "2" and "a,b". A blank line gives a single field and throws on the second
				// column. Values go in as strings, and INTEGER column affinity stores numeric text
				// as integers.
				String[] cols = line.split(",", columns.length);
				ContentValues values = new ContentValues();
				for (int i = 0; i < columns.length; i++) {
					values.put(columns[i], cols[i]);
				}
				// A failed insert returns -1, and the loop moves on to the next line.
				db.insert(table, null, values);
			}
		} catch (IOException e) {
			LogUtils.e("DatabaseOpenHelper", "raw list read failed: " + e.getMessage());
		} finally {
			try {
				// Close failures are ignored; the rows are already inserted by then.
				reader.close();
			} catch (IOException e) {
			}
		}
	}

	/* ------------------------- */
	/* ------ SearchHistory ---- */
	/* ------------------------- */

	/**
	 * 検索履歴を新しい順に返す
	 * @param max 最大件数. 0は制限なし
	 */
	public ArrayList<SearchHistoryItem> getSearchConditionsHistoryList(int max) {
		// Newest first because ids only grow; dropandinsertintoSearchConditionsHistory keeps that
		// order by inserting its list in reverse.
		return readSearchHistory(DBConst.SEARCH_HISTORY_TABLE_NAME, DBConst.SEARCH_HISTORY_ID + " DESC", max);
	}

	/**
	 * ブックマーク検索を並び順に返す
	 * @param max 最大件数. 0は制限なし
	 */
	public ArrayList<SearchHistoryItem> getSearchBookmarkedConditionsHistoryList(int max) {
		// Ascending id is insertion order, which dropandinsertintoBookmarkedSearchHistory sets
		// from its list.
		return readSearchHistory(DBConst.SEARCH_HISTORY_BOOKMARKED_TABLE_NAME, DBConst.SEARCH_HISTORY_ID + " ASC", max);
	}

	public void saveSearchHistory(SearchHistoryItem item) {
		// The date is stored as the millisecond count in text, and a new entry always starts
		// unbookmarked, whatever the caller set.
		item.SearchDate = String.valueOf(System.currentTimeMillis());
		item.isBookmarked = 0;
		SQLiteDatabase db = getWritableDatabase();
		// The new row id is written back so that later deletes and bookmarks find this row; insert
		// gives -1 when the row could not be written, and the long is narrowed to int.
		item.id = (int) db.insert(DBConst.SEARCH_HISTORY_TABLE_NAME, null, toSearchHistoryValues(item));
		db.close();
	}

	public void deleteSearchHistoryItem(SearchHistoryItem item) {
		SQLiteDatabase db = getWritableDatabase();
		// Removes only the history row; a bookmark made from it keeps its old link id.
		db.delete(DBConst.SEARCH_HISTORY_TABLE_NAME, DBConst.SEARCH_HISTORY_ID + " = ?",
				new String[] { String.valueOf(item.id) });
		db.close();
	}

	/**
	 * 検索履歴を全て消して、リストの並び(先頭が最新)で入れ直す. ブックマークの参照先は新しいIDに付け替える
	 */
	public void dropandinsertintoSearchConditionsHistory(ArrayList<SearchHistoryItem> items) {
		SQLiteDatabase db = getWritableDatabase();
		// One transaction commits the delete and all inserts together, so a failure part way
		// through leaves the old history in place.
		db.beginTransaction();
		try {
			db.delete(DBConst.SEARCH_HISTORY_TABLE_NAME, null, null);
			// Walks the list backwards, so its first item is inserted last and gets the highest
			// id, which the newest-first read then returns first; e.g. [A, B] inserts B and then
			// A.
			for (int i = items.size() - 1; i >= 0; i--) {
				SearchHistoryItem item = items.get(i);
				// Remembered before the insert overwrites item.id, so bookmarks can be moved to
				// the new id.
				int oldId = item.id;
				// AUTOINCREMENT never reuses an id, so a new id cannot equal an old one that a
				// later step still has to remap.
				item.id = (int) db.insert(DBConst.SEARCH_HISTORY_TABLE_NAME, null, toSearchHistoryValues(item));
				ContentValues values = new ContentValues();
				values.put(DBConst.SEARCH_HISTORY_BOOKMARKED_ITEM_ID, item.id);
				// Bookmark rows made from this item follow it to its new id; e.g. if B had id 5
				// and now gets 12, bookmarks linked to 5 now hold 12.
				db.update(DBConst.SEARCH_HISTORY_BOOKMARKED_TABLE_NAME, values,
						DBConst.SEARCH_HISTORY_BOOKMARKED_ITEM_ID + " = ?", new String[] { String.valueOf(oldId) });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			// Closed only after endTransaction, which needs the open connection to commit or roll
			// back.
			db.close();
		}
	}

	/**
	 * ブックマーク検索を全て消して、リストの並びで入れ直す
	 */
	public void dropandinsertintoBookmarkedSearchHistory(ArrayList<SearchHistoryItem> items) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// Clearing first makes the list replace the table completely, with new ids in list
			// order.
			db.delete(DBConst.SEARCH_HISTORY_BOOKMARKED_TABLE_NAME, null, null);
			for (SearchHistoryItem item : items) {
				ContentValues values = toSearchHistoryValues(item);
				// bookmarkedItemId carries the link to the history row over, while the item's own
				// id is replaced by the new row id.
				values.put(DBConst.SEARCH_HISTORY_BOOKMARKED_ITEM_ID, item.bookmarkedItemId);
				item.id = (int) db.insert(DBConst.SEARCH_HISTORY_BOOKMARKED_TABLE_NAME, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 検索履歴のコピーをブックマークに追加し、履歴をブックマーク済みにする
	 */
	public void saveBookmarkedSearchHistory(SearchHistoryItem item) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = toSearchHistoryValues(item);
		// The bookmark stores item.id as its link, so item must already be a saved history row;
		// later changes to the history row do not reach this copy.
		values.put(DBConst.SEARCH_HISTORY_BOOKMARKED_ITEM_ID, item.id);
		db.insert(DBConst.SEARCH_HISTORY_BOOKMARKED_TABLE_NAME, null, values);
		db.close();
		// Runs after the first connection is closed and opens its own; with fromBookmarkBtn true
		// it flags history row item.id.
		updateToBookmarked(item, true, true);
	}

	/**
	 * 検索履歴(item.id)から作ったブックマークを消す
	 */
	public void deleteBookmarkedSearchHistoryItem(SearchHistoryItem item, boolean fromBookmarkBtn) {
		SQLiteDatabase db = getWritableDatabase();
		// Matches on the link column, so every bookmark made from this history row is removed.
		db.delete(DBConst.SEARCH_HISTORY_BOOKMARKED_TABLE_NAME, DBConst.SEARCH_HISTORY_BOOKMARKED_ITEM_ID + " = ?",
				new String[] { String.valueOf(item.id) });
		db.close();
	}

	/**
	 * 検索条件が同じブックマークを消す
	 */
	public void deleteBookmarkedSearchHistoryItemByDetail(SearchHistoryItem item, boolean fromBookmarkBtn) {
		// Only the 19 id and number columns are compared, not the names or the date; e.g. every
		// bookmark with the same maker id, price range and other numbers is removed.
		ContentValues values = toSearchHistoryValues(item);
		String[] args = new String[SEARCH_HISTORY_CONDITION_COLUMNS.length];
		for (int i = 0; i < args.length; i++) {
			// Values are bound as strings; against INTEGER columns SQLite compares them as
			// numbers, so "5" matches 5, and the special-price flag matches because both sides
			// store 1 or 0.
			args[i] = values.getAsString(SEARCH_HISTORY_CONDITION_COLUMNS[i]);
		}
		SQLiteDatabase db = getWritableDatabase();
		db.delete(DBConst.SEARCH_HISTORY_BOOKMARKED_TABLE_NAME,
				TextUtils.join(" = ? AND ", SEARCH_HISTORY_CONDITION_COLUMNS) + " = ?", args);
		db.close();
	}

	/**
	 * 検索履歴のブックマーク状態を更新する
	 * @param fromBookmarkBtn trueはitemが検索履歴の行、falseはブックマークの行(bookmarkedItemIdが履歴のID)
	 */
	public void updateToBookmarked(SearchHistoryItem item, boolean bookmarked, boolean fromBookmarkBtn) {
		// Picks which history row to flag: a history item points at itself, and a bookmark item
		// points at the row it came from.
		int historyId = fromBookmarkBtn ? item.id : item.bookmarkedItemId;
		ContentValues values = new ContentValues();
		values.put(DBConst.SEARCH_HISTORY_IS_BOOKMARKED, bookmarked ? 1 : 0);
		SQLiteDatabase db = getWritableDatabase();
		// Only the history table's flag changes; bookmark rows keep the flag value they were
		// copied with.
		db.update(DBConst.SEARCH_HISTORY_TABLE_NAME, values, DBConst.SEARCH_HISTORY_ID + " = ?",
				new String[] { String.valueOf(historyId) });
		db.close();
	}

	public boolean notMaximumBookmarkCount() {
		SQLiteDatabase db = getReadableDatabase();
		// Counts every bookmark row; saveBookmarkedSearchHistory does not check this count itself.
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + DBConst.SEARCH_HISTORY_BOOKMARKED_TABLE_NAME, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		db.close();
		// True while under 20; e.g. 19 rows give true and 20 give false.
		return count < SEARCH_HISTORY_BOOKMARKED_MAX;
	}

	private ArrayList<SearchHistoryItem> readSearchHistory(String table, String orderBy, int max) {
		ArrayList<SearchHistoryItem> list = new ArrayList<SearchHistoryItem>();
		// Only the bookmark table has the link column, so history items keep bookmarkedItemId at
		// its default.
		boolean isBookmarkTable = DBConst.SEARCH_HISTORY_BOOKMARKED_TABLE_NAME.equals(table);
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(table, null, null, null, null, null, orderBy);
		// moveToNext is tested first, so the cursor moves one row past the limit before the loop
		// stops. max 0 reads every row; e.g. max 3 over 5 rows returns the first 3 in the given
		// order.
		while (c.moveToNext() && (max == 0 || list.size() < max)) {
			SearchHistoryItem item = new SearchHistoryItem();
			item.id = getInt(c, DBConst.SEARCH_HISTORY_ID);
			if (isBookmarkTable) {
				item.bookmarkedItemId = getInt(c, DBConst.SEARCH_HISTORY_BOOKMARKED_ITEM_ID);
			}
			item.SearchDate = getString(c, DBConst.SEARCH_HISTORY_SEARCH_DATE);
			item.isBookmarked = getInt(c, DBConst.SEARCH_HISTORY_IS_BOOKMARKED);
			// toSearchHistoryValues stores 1 or 0, so any other value reads as false.
			item.isSpecialPrice = getInt(c, DBConst.SEARCH_HISTORY_IS_SPECIAL_PRICE) == 1;
			item.MinimumPrice = getInt(c, DBConst.SEARCH_HISTORY_MINIMUM_PRICE);
			item.MaximumPrice = getInt(c, DBConst.SEARCH_HISTORY_MAXIMUM_PRICE);
			item.YearFrom = getInt(c, DBConst.SEARCH_HISTORY_YEAR_FROM);
			item.YearTo = getInt(c, DBConst.SEARCH_HISTORY_YEAR_TO);
			item.MonthFrom = getInt(c, DBConst.SEARCH_HISTORY_MONTH_FROM);
			item.MonthTo = getInt(c, DBConst.SEARCH_HISTORY_MONTH_TO);
			item.ModelID = getInt(c, DBConst.SEARCH_HISTORY_MODEL_ID);
			item.ModelName = getString(c, DBConst.SEARCH_HISTORY_MODEL_NAME);
			item.MakerID = getInt(c, DBConst.SEARCH_HISTORY_MAKER_ID);
			item.MakerName = getString(c, DBConst.SEARCH_HISTORY_MAKER_NAME);
			item.MinimumDisplacement = getInt(c, DBConst.SEARCH_HISTORY_MINIMUM_DISPLACEMENT);
			item.MaximumDisplacement = getInt(c, DBConst.SEARCH_HISTORY_MAXIMUM_DISPLACEMENT);
			item.Odometer = getInt(c, DBConst.SEARCH_HISTORY_ODOMETER);
			item.Doors = getInt(c, DBConst.SEARCH_HISTORY_DOORS);
			item.BodyStyleID = getInt(c, DBConst.SEARCH_HISTORY_BODYSTYLE_ID);
			item.BodyStyleName = getString(c, DBConst.SEARCH_HISTORY_BODYSTYLE_NAME);
			item.ColorID = getInt(c, DBConst.SEARCH_HISTORY_COLOR_ID);
			item.ColorName = getString(c, DBConst.SEARCH_HISTORY_COLOR_NAME);
			item.FuelTypeId = getInt(c, DBConst.SEARCH_HISTORY_FUELTYPE_ID);
			item.FuelTypeName = getString(c, DBConst.SEARCH_HISTORY_FUELTYPE_NAME);
			item.DriveTypeID = getInt(c, DBConst.SEARCH_HISTORY_DRIVETYPE_ID);
			item.DriveTypeName = getString(c, DBConst.SEARCH_HISTORY_DRIVETYPE_NAME);
			item.SteeringID = getInt(c, DBConst.SEARCH_HISTORY_STEERING_ID);
			item.SteeringName = getString(c, DBConst.SEARCH_HISTORY_STEERING_NAME);
			item.TransmissionID = getInt(c, DBConst.SEARCH_HISTORY_TRANSMISSION_ID);
			item.TransmissionName = getString(c, DBConst.SEARCH_HISTORY_TRANSMISSION_NAME);
			list.add(item);
		}
		c.close();
		db.close();
		return list;
	}

	private ContentValues toSearchHistoryValues(SearchHistoryItem item) {
		// Holds every shared column but neither the row id nor the link, so the same values insert
		// into either table; callers add the link for bookmarks.
		ContentValues values = new ContentValues();
		values.put(DBConst.SEARCH_HISTORY_SEARCH_DATE, item.SearchDate);
		values.put(DBConst.SEARCH_HISTORY_IS_BOOKMARKED, item.isBookmarked);
		// Booleans become 1 or 0 to match the == 1 test on read.
		values.put(DBConst.SEARCH_HISTORY_IS_SPECIAL_PRICE, item.isSpecialPrice ? 1 : 0);
		values.put(DBConst.SEARCH_HISTORY_MINIMUM_PRICE, item.MinimumPrice);
		values.put(DBConst.SEARCH_HISTORY_MAXIMUM_PRICE, item.MaximumPrice);
		values.put(DBConst.SEARCH_HISTORY_YEAR_FROM, item.YearFrom);
		values.put(DBConst.SEARCH_HISTORY_YEAR_TO, item.YearTo);
		values.put(DBConst.SEARCH_HISTORY_MONTH_FROM, item.MonthFrom);
		values.put(DBConst.SEARCH_HISTORY_MONTH_TO, item.MonthTo);
		values.put(DBConst.SEARCH_HISTORY_MODEL_ID, item.ModelID);
		values.put(DBConst.SEARCH_HISTORY_MODEL_NAME, item.ModelName);
		values.put(DBConst.SEARCH_HISTORY_MAKER_ID, item.MakerID);
		values.put(DBConst.SEARCH_HISTORY_MAKER_NAME, item.MakerName);
		values.put(DBConst.SEARCH_HISTORY_MINIMUM_DISPLACEMENT, item.MinimumDisplacement);
		values.put(DBConst.SEARCH_HISTORY_MAXIMUM_DISPLACEMENT, item.MaximumDisplacement);
		values.put(DBConst.SEARCH_HISTORY_ODOMETER, item.Odometer);
		values.put(DBConst.SEARCH_HISTORY_DOORS, item.Doors);
		values.put(DBConst.SEARCH_HISTORY_BODYSTYLE_ID, item.BodyStyleID);
		values.put(DBConst.SEARCH_HISTORY_BODYSTYLE_NAME, item.BodyStyleName);
		values.put(DBConst.SEARCH_HISTORY_COLOR_ID, item.ColorID);
		values.put(DBConst.SEARCH_HISTORY_COLOR_NAME, item.ColorName);
		values.put(DBConst.SEARCH_HISTORY_FUELTYPE_ID, item.FuelTypeId);
		values.put(DBConst.SEARCH_HISTORY_FUELTYPE_NAME, item.FuelTypeName);
		values.put(DBConst.SEARCH_HISTORY_DRIVETYPE_ID, item.DriveTypeID);
		values.put(DBConst.SEARCH_HISTORY_DRIVETYPE_NAME, item.DriveTypeName);
		values.put(DBConst.SEARCH_HISTORY_STEERING_ID, item.SteeringID);
		values.put(DBConst.SEARCH_HISTORY_STEERING_NAME, item.SteeringName);
		values.put(DBConst.SEARCH_HISTORY_TRANSMISSION_ID, item.TransmissionID);
		values.put(DBConst.SEARCH_HISTORY_TRANSMISSION_NAME, item.TransmissionName);
		return values;
	}

	/* ------------------------- */
	/* ---- BrowzingHistory ---- */
	/* ------------------------- */

	/**
	 * 閲覧した在庫を履歴の先頭に入れる. 同じ在庫の古い行は消し、最大件数を超えた古い行も消す
	 */
	public void saveBrowzingHistory(StockListItem item) {
		// The time is taken when the row is saved, not when the item was loaded.
		ContentValues values = new ContentValues();
		values.put(DBConst.BROWZING_HISTORY_ITEM_ID, item.itemId);
		values.put(DBConst.BROWZING_HISTORY_IMAGE_URL, item.imageUrl);
		values.put(DBConst.BROWZING_HISTORY_PRICE, item.price);
		values.put(DBConst.BROWZING_HISTORY_TOTAL_PRICE, item.totalPrice);
		values.put(DBConst.BROWZING_HISTORY_MAKE_NAME, item.makeName);
		values.put(DBConst.BROWZING_HISTORY_MODEL_NAME, item.modelName);
		values.put(DBConst.BROWZING_HISTORY_MODEL_NO, item.modelNo);
		values.put(DBConst.BROWZING_HISTORY_MODEL_YEAR, item.modelYear);
		values.put(DBConst.BROWZING_HISTORY_DISPLACEMENT, item.displacement);
		values.put(DBConst.BROWZING_HISTORY_TRANSMISSION_ID, item.transmissionId);
		values.put(DBConst.BROWZING_HISTORY_TRANSMISSION_NAME, item.transmissionName);
		values.put(DBConst.BROWZING_HISTORY_MAKE_ID, item.makeId);
		values.put(DBConst.BROWZING_HISTORY_MODEL_ID, item.modelId);
		values.put(DBConst.BROWZING_HISTORY_BROWZING_TIME, System.currentTimeMillis());

		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// Removing the old row for this stock first means the new insert gets a fresh, highest
			// id, which moves the stock to the top instead of duplicating it.
			db.delete(DBConst.BROWZING_HISTORY_TABLE_NAME, DBConst.BROWZING_HISTORY_ITEM_ID + " = ?",
					new String[] { String.valueOf(item.itemId) });
			db.insert(DBConst.BROWZING_HISTORY_TABLE_NAME, null, values);
			// Keeps only the BROWZING_HISTORY_TABLE_RECORD_MAX highest ids, so one insert past the
			// limit removes exactly the oldest row; the limit is bound as text, which SQLite
			// converts to an integer for LIMIT.
			db.delete(DBConst.BROWZING_HISTORY_TABLE_NAME, DBConst.BROWZING_HISTORY_ID + " NOT IN (SELECT "
					+ DBConst.BROWZING_HISTORY_ID + " FROM " + DBConst.BROWZING_HISTORY_TABLE_NAME
					+ " ORDER BY " + DBConst.BROWZING_HISTORY_ID + " DESC LIMIT ?)",
					new String[] { String.valueOf(DBConst.BROWZING_HISTORY_TABLE_RECORD_MAX) });
			// All three steps commit together; a failure leaves the previous history unchanged.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 閲覧履歴を新しい順に返す
	 */
	public ArrayList<BrowzingHistoryListItem> getBrowzingHistoryList() {
		ArrayList<BrowzingHistoryListItem> list = new ArrayList<BrowzingHistoryListItem>();
		SQLiteDatabase db = getReadableDatabase();
		// Newest first by id, which saveBrowzingHistory refreshes each time a stock is viewed.
		Cursor c = db.query(DBConst.BROWZING_HISTORY_TABLE_NAME, null, null, null, null, null,
				DBConst.BROWZING_HISTORY_ID + " DESC");
		while (c.moveToNext()) {
			BrowzingHistoryListItem item = new BrowzingHistoryListItem();
			item.itemId = getInt(c, DBConst.BROWZING_HISTORY_ITEM_ID);
			item.imageUrl = getString(c, DBConst.BROWZING_HISTORY_IMAGE_URL);
			item.price = getString(c, DBConst.BROWZING_HISTORY_PRICE);
			item.totalPrice = getString(c, DBConst.BROWZING_HISTORY_TOTAL_PRICE);
			item.makeName = getString(c, DBConst.BROWZING_HISTORY_MAKE_NAME);
			item.modelName = getString(c, DBConst.BROWZING_HISTORY_MODEL_NAME);
			item.modelNo = getString(c, DBConst.BROWZING_HISTORY_MODEL_NO);
			item.modelYear = getInt(c, DBConst.BROWZING_HISTORY_MODEL_YEAR);
			item.displacement = getInt(c, DBConst.BROWZING_HISTORY_DISPLACEMENT);
			item.transmissionId = getInt(c, DBConst.BROWZING_HISTORY_TRANSMISSION_ID);
			item.transmissionName = getString(c, DBConst.BROWZING_HISTORY_TRANSMISSION_NAME);
			item.makeId = getInt(c, DBConst.BROWZING_HISTORY_MAKE_ID);
			item.modelId = getInt(c, DBConst.BROWZING_HISTORY_MODEL_ID);
			// Read as long because the millisecond time does not fit in an int.
			item.browzingTime = c.getLong(c.getColumnIndex(DBConst.BROWZING_HISTORY_BROWZING_TIME));
			list.add(item);
		}
		c.close();
		db.close();
		return list;
	}

	/* ------------------------- */
	/* ------- PortList -------- */
	/* ------------------------- */

	/**
	 * 港を返す. 見つからない場合はportNameがnull
	 */
	public PortListItem selectPort(int portId) {
		// Set before the query, so the requested id is present even when nothing matches;
		// countryNumber then stays 0 and portName stays null.
		PortListItem item = new PortListItem();
		item.portId = portId;
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(DBConst.PORT_LIST_TABLE_NAME, null, DBConst.PORT_LIST_PORT_ID + " = ?",
				new String[] { String.valueOf(portId) }, null, null, null);
		// At most one row can match, since the port id is the primary key.
		if (c.moveToFirst()) {
			item.countryNumber = getInt(c, DBConst.PORT_LIST_COUNTRY_NUMBER);
			item.portName = getString(c, DBConst.PORT_LIST_PORT_NAME);
		}
		c.close();
		db.close();
		return item;
	}

	/**
	 * 国の港を返す
	 */
	public ArrayList<PortListItem> getPortList(int countryNumber) {
		ArrayList<PortListItem> list = new ArrayList<PortListItem>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(DBConst.PORT_LIST_TABLE_NAME, null, DBConst.PORT_LIST_COUNTRY_NUMBER + " = ?",
				new String[] { String.valueOf(countryNumber) }, null, null, DBConst.PORT_LIST_PORT_NAME);
		while (c.moveToNext()) {
			PortListItem item = new PortListItem();
			item.portId = getInt(c, DBConst.PORT_LIST_PORT_ID);
			item.countryNumber = getInt(c, DBConst.PORT_LIST_COUNTRY_NUMBER);
			item.portName = getString(c, DBConst.PORT_LIST_PORT_NAME);
			list.add(item);
		}
		c.close();
		db.close();
		return list;
	}

	/* ------------------------- */
	/* ---- MakerListCache ----- */
	/* ------------------------- */

	public ArrayList<MakerListItem> getMakerList() {
		ArrayList<MakerListItem> list = new ArrayList<MakerListItem>();
		SQLiteDatabase db = getReadableDatabase();
		// There is no ORDER BY, so the row order is not guaranteed.
		Cursor c = db.query(DBConst.MAKER_LIST_TABLE_NAME, null, null, null, null, null, null);
		while (c.moveToNext()) {
			MakerListItem item = new MakerListItem();
			item.id = getInt(c, DBConst.MAKER_LIST_MAKER_ID_COLUMN);
			item.name = getString(c, DBConst.MAKER_LIST_MAKER_NAME_COLUMN);
			item.count = getInt(c, DBConst.MAKER_LIST_COUNT_COLUMN);
			// Only 1 counts as popular.
			item.isPopular = getInt(c, DBConst.MAKER_LIST_IS_POPULAR) == 1;
			list.add(item);
		}
		c.close();
		db.close();
		return list;
	}

	/* ------------------------- */
	/* ----- MessageTemplete --- */
	/* ------------------------- */

	public ArrayList<MessageTempleteItem> getMessageTempleteList() {
		ArrayList<MessageTempleteItem> list = new ArrayList<MessageTempleteItem>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(DBConst.MESSAGE_TEMPLETE_TABLE_NAME, null, null, null, null, null,
				DBConst.MESSAGE_TEMPLETE_ID);
		while (c.moveToNext()) {
			MessageTempleteItem item = new MessageTempleteItem();
			item.id = getInt(c, DBConst.MESSAGE_TEMPLETE_ID);
			item.name = getString(c, DBConst.MESSAGE_TEMPLETE_NAME);
			item.text = getString(c, DBConst.MESSAGE_TEMPLETE_TEXT);
			list.add(item);
		}
		c.close();
		db.close();
		return list;
	}

	/* ------------------------- */
	/* ------ FavoriteList ----- */
	/* ------------------------- */

	/**
	 * お気に入りを登録の新しい順に返す
	 * @param max 最大件数. 0は制限なし
	 */
	public ArrayList<FavoriteListItem> getFavoriteList(int max) {
		ArrayList<FavoriteListItem> list = new ArrayList<FavoriteListItem>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query(DBConst.FAVORITE_LIST_TABLE_NAME, null, null, null, null, null,
				DBConst.FAVORITE_LIST_REGIST_TIME + " DESC");
		// max 0 returns every row; otherwise the loop returns the first max rows, newest
		// registration first.
		while (c.moveToNext() && (max == 0 || list.size() < max)) {
			FavoriteListItem item = new FavoriteListItem();
			item.itemId = getInt(c, DBConst.FAVORITE_LIST_ITEM_ID);
			item.imageUrl = getString(c, DBConst.FAVORITE_LIST_IMAGE_URL);
			item.modelYear = getInt(c, DBConst.FAVORITE_LIST_MODEL_YEAR);
			item.makerName = getString(c, DBConst.FAVORITE_LIST_MAKER_NAME);
			item.modelName = getString(c, DBConst.FAVORITE_LIST_MODEL_NAME);
			item.price = getString(c, DBConst.FAVORITE_LIST_PRICE);
			item.shopName = getString(c, DBConst.FAVORITE_LIST_SHOP_NAME);
			item.isPaytrade = getInt(c, DBConst.FAVORITE_LIST_IS_PAYTRADE);
			// Both times are read as long so that millisecond values fit.
			item.registTime = c.getLong(c.getColumnIndex(DBConst.FAVORITE_LIST_REGIST_TIME));
			item.updateTime = c.getLong(c.getColumnIndex(DBConst.FAVORITE_LIST_UPDATE_TIME));
			item.totalPrice = getString(c, DBConst.FAVORITE_LIST_TOTAL_PRICE);
			item.usdPrice = getInt(c, DBConst.FAVORITE_LIST_USD_PRICE);
			list.add(item);
		}
		c.close();
		db.close();
		return list;
	}

	public void deleteAllFavoriteList() {
		SQLiteDatabase db = getWritableDatabase();
		// Empties only the favorites table; the other tables are not touched.
		db.delete(DBConst.FAVORITE_LIST_TABLE_NAME, null, null);
		db.close();
	}

	private static int getInt(Cursor c, String column) {
		// getColumnIndex gives -1 for a column that is not there, and reading index -1 throws, so
		// the column must be part of the query.
		return c.getInt(c.getColumnIndex(column));
	}

	private static String getString(Cursor c, String column) {
		// Same column lookup rule as getInt.
		return c.getString(c.getColumnIndex(column));
	}
}
