/*
 * Robolectric tests of the history screens: search history, bookmarked searches, browsing history
 * and the stock detail that feeds it. Each test resets TestServer and opens a DatabaseOpenHelper
 * on the test application. The helper seeds rows before an activity starts and checks what the
 * screens wrote. Small helpers save a search, fetch the list after draining the main looper, read
 * a row's text, long-press a row and reduce items to maker names. Row gestures go through
 * TestHelper.touch, and screens that call the server wait with TestServer.idleUntil before
 * asserting.
 */
package jp.co.garlalio.tradecarview.view;

import static jp.co.garlalio.tradecarview.view.TestHelper.openPriceSearch;
import static jp.co.garlalio.tradecarview.view.TestHelper.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import jp.co.garlalio.tradecarview.view.app.stocklist.SearchCondition;
import jp.co.garlalio.tradecarview.view.constant.DBConst;
import jp.co.garlalio.tradecarview.view.database.BrowzingHistoryListItem;
import jp.co.garlalio.tradecarview.view.database.DatabaseOpenHelper;
import jp.co.garlalio.tradecarview.view.database.SearchHistoryItem;
import jp.co.garlalio.tradecarview.view.database.StockListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** History jobs: search history, bookmarked searches, browsing history, stock detail. */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {

	/**
	 * Opened on the test application, so its reads and writes meet the activities' own data, which
	 * the assertions rely on.
	 */
	private DatabaseOpenHelper db;

	@Before
	public void setUp() {
		TestServer.reset();
		db = new DatabaseOpenHelper(RuntimeEnvironment.getApplication());
	}

	/**
	 * Saves a search carrying only a maker and returns the first row of the history list as read
	 * back. The bookmark tests show this is the newest row, now with its stored fields.
	 */
	private SearchHistoryItem search(int makerId, String makerName) {
		SearchHistoryItem item = new SearchHistoryItem();
		item.MakerID = makerId;
		item.MakerName = makerName;
		db.saveSearchHistory(item);
		return db.getSearchConditionsHistoryList(1).get(0);
	}

	/**
	 * Both history screens use this list id. Draining the main looper lets adapter loading and
	 * layout finish before rows are read.
	 */
	private static ListView list(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.searchconditionshistoryList);
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/**
	 * Reads through getChildAt, so position is a child index and only valid for rows laid out on
	 * screen.
	 */
	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	/**
	 * Invokes the long-click listener directly with id 0; the tests then press buttons inside that
	 * row.
	 */
	private static void longPress(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, 0);
	}

	private static ArrayList<String> makers(ArrayList<SearchHistoryItem> items) {
		ArrayList<String> names = new ArrayList<String>();
		for (SearchHistoryItem item : items) {
			names.add(item.MakerName);
		}
		return names;
	}

	@Test
	public void searchHistoryListsPriceSearchesAndOpensTheStockList() {
		// Picks the second maker entry and the not-specified button before searching. The history
		// must then list one Toyota row stamped just now, and opening it must start the stock list
		// with maker 1 and max price 0.
		PriceSearchActivity search = openPriceSearch();
		((Spinner) search.findViewById(R.id.selectMakerSpinner)).setSelection(1);
		search.findViewById(R.id.top_fragment_container).findViewById(R.id.notSpecifiedButton).performClick();
		search.findViewById(R.id.searchButton).performClick();

		SearchConditionsHistoryActivity activity = Robolectric.buildActivity(SearchConditionsHistoryActivity.class).setup().get();
		ListView list = list(activity);
		assertEquals("Search History", activity.getActionBar().getTitle());
		assertEquals(1, list.getCount());
		assertEquals("Toyota", text(list, 0, R.id.titleText));
		assertEquals("just now", text(list, 0, R.id.datetextView));

		// The started intent carries the saved condition as a serializable extra under
		// KEY_SEARCH_CONDITION.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(StockListActivity.class.getName(), intent.getComponent().getClassName());
		SearchCondition condition = (SearchCondition) intent.getSerializableExtra("KEY_SEARCH_CONDITION");
		assertEquals(1, condition.getMakerId());
		assertEquals(0, condition.getMaxPrice());
	}

	@Test
	public void swipeShowsTheButtonsAndBookmarkAndDeleteChangeTheRow() {
		search(1, "Toyota");
		SearchConditionsHistoryActivity activity = Robolectric.buildActivity(SearchConditionsHistoryActivity.class).setup().get();
		ListView list = list(activity);
		View row = list.getChildAt(0);
		// A horizontal swipe through the row's middle, x 10 to 200 at fixed y, must show the
		// buttons and must not open the stock list. The one-second idle lets delayed work run
		// first.
		float y = row.getTop() + row.getHeight() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, 10, y);
		touch(list, MotionEvent.ACTION_MOVE, 200, y);
		touch(list, MotionEvent.ACTION_UP, 200, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(activity).getNextStartedActivity());
		View bookmark = row.findViewById(R.id.bookmarkButton);
		assertEquals(View.VISIBLE, bookmark.getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.deleteButton).getVisibility());

		// The same button toggles: the first press sets isBookmarked to 1 and adds a bookmark, and
		// the second press undoes both.
		bookmark.performClick();
		assertEquals("Item has been bookmarked", ShadowToast.getTextOfLatestToast());
		assertEquals(1, db.getSearchConditionsHistoryList(0).get(0).isBookmarked);
		assertEquals(1, db.getSearchBookmarkedConditionsHistoryList(0).size());

		bookmark.performClick();
		assertEquals("Item has been unbookmarked", ShadowToast.getTextOfLatestToast());
		assertEquals(0, db.getSearchConditionsHistoryList(0).get(0).isBookmarked);
		assertEquals(0, db.getSearchBookmarkedConditionsHistoryList(0).size());

		row.findViewById(R.id.deleteButton).performClick();
		assertEquals("Item has been deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(0, db.getSearchConditionsHistoryList(0).size());
		// Deleting the only row empties the history and hides the list view itself.
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void bookmarkPastTheMaximumShowsTheAlert() {
		// Fills the bookmarks with 20 Toyota searches, then adds an unbookmarked Nissan search as
		// the newest row at position 0. Bookmarking it must raise the alert, keep the count at 20
		// and leave Nissan unbookmarked.
		for (int i = 0; i < 20; i++) {
			db.saveBookmarkedSearchHistory(search(1, "Toyota"));
		}
		search(2, "Nissan");
		SearchConditionsHistoryActivity activity = Robolectric.buildActivity(SearchConditionsHistoryActivity.class).setup().get();
		ListView list = list(activity);
		longPress(list, 0);
		list.getChildAt(0).findViewById(R.id.bookmarkButton).performClick();

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bookmark not added", shadowOf(alert).getTitle().toString());
		assertEquals("Too many bookmarks. Please delete some.", shadowOf(alert).getMessage().toString());
		assertEquals(20, db.getSearchBookmarkedConditionsHistoryList(0).size());
		assertEquals(0, db.getSearchConditionsHistoryList(0).get(0).isBookmarked);
	}

	@Test
	public void bookmarkedSearchesReorderByDragDeleteAndOpenTheStockList() {
		db.saveBookmarkedSearchHistory(search(1, "Toyota"));
		db.saveBookmarkedSearchHistory(search(2, "Nissan"));
		db.saveBookmarkedSearchHistory(search(3, "Honda"));
		BookmarkedSearchConditionsHistoryActivity activity = Robolectric.buildActivity(BookmarkedSearchConditionsHistoryActivity.class).setup().get();
		ListView list = list(activity);
		assertEquals("Toyota", text(list, 0, R.id.titleText));

		// drag Toyota's handle below the last row
		View handle = list.getChildAt(0).findViewById(R.id.dragButton);
		assertEquals(View.VISIBLE, handle.getVisibility());
		// The handle rectangle is converted into list coordinates exactly as DraggableListView
		// hit-tests it, so its center starts a drag.
		Rect rect = new Rect();
		handle.getDrawingRect(rect);
		list.offsetDescendantRectToMyCoords(handle, rect);
		touch(list, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY());
		// Releasing 5 px above the list's bottom lands below the three rows, where the drop
		// position is -1, and Toyota moves to the end.
		touch(list, MotionEvent.ACTION_MOVE, rect.centerX(), list.getHeight() - 5);
		touch(list, MotionEvent.ACTION_UP, rect.centerX(), list.getHeight() - 5);
		assertEquals("[Nissan, Honda, Toyota]", makers(db.getSearchBookmarkedConditionsHistoryList(0)).toString());

		// Honda onto the first row
		activity = Robolectric.buildActivity(BookmarkedSearchConditionsHistoryActivity.class).setup().get();
		list = list(activity);
		assertEquals("Nissan", text(list, 0, R.id.titleText));
		// After the reload, Honda is child 1. Releasing at y 2 falls inside the first row, giving
		// drop position 0, with no move event needed.
		handle = list.getChildAt(1).findViewById(R.id.dragButton);
		handle.getDrawingRect(rect);
		list.offsetDescendantRectToMyCoords(handle, rect);
		touch(list, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY());
		touch(list, MotionEvent.ACTION_UP, rect.centerX(), 2);
		assertEquals("[Honda, Nissan, Toyota]", makers(db.getSearchBookmarkedConditionsHistoryList(0)).toString());

		// Deleting on the bookmarked screen only unbookmarks Nissan. It stays in the search
		// history with isBookmarked 0, while Honda keeps 1.
		longPress(list, 1);
		list.getChildAt(1).findViewById(R.id.deleteButton).performClick();
		assertEquals("[Honda, Toyota]", makers(db.getSearchBookmarkedConditionsHistoryList(0)).toString());
		ArrayList<SearchHistoryItem> history = db.getSearchConditionsHistoryList(0);
		assertEquals("[Honda, Nissan, Toyota]", makers(history).toString());
		assertEquals(0, history.get(1).isBookmarked);
		assertEquals(1, history.get(0).isBookmarked);

		// Honda is now the first row, so the started condition carries maker id 3.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(3, ((SearchCondition) intent.getSerializableExtra("KEY_SEARCH_CONDITION")).getMakerId());
	}

	@Test
	public void stockDetailShowsTheCarAndTheBrowsingHistoryListsItNewestFirst() {
		// Visits stock 1001 and then 1002, waiting for each title so both visits are recorded.
		// Revisiting 1001 must move it to the top rather than add a row, giving two rows with 1001
		// first.
		for (int id : new int[] { 1001, 1002 }) {
			DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
					new Intent().putExtra("KEY_STOCK_ID", id)).setup().get();
			TextView title = (TextView) detail.findViewById(R.id.stockTitleText);
			TestServer.idleUntil(() -> title.length() > 0);
		}
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
				new Intent().putExtra("KEY_STOCK_ID", 1001)).setup().get();
		TestServer.idleUntil(() -> ((TextView) detail.findViewById(R.id.stockTitleText)).length() > 0);
		assertEquals("2015 Toyota Corolla", ((TextView) detail.findViewById(R.id.stockTitleText)).getText().toString());
		assertEquals("US$4,500", ((TextView) detail.findViewById(R.id.stockPriceText)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.stockSpecText)).getText().toString().contains("Mileage: 62,000 km"));
		// The loading frame is hidden once the data has been shown.
		assertEquals(View.GONE, detail.findViewById(R.id.loadingProgressFrame).getVisibility());

		BrowzingHistoryActivity activity = Robolectric.buildActivity(BrowzingHistoryActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.browzingHistoryList);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getCount());
		assertEquals("2015 Toyota Corolla", text(list, 0, R.id.titleText));
		assertEquals("2016 Toyota Prius", text(list, 1, R.id.titleText));
		assertEquals(View.GONE, activity.findViewById(R.id.browzingHistoryEmpty).getVisibility());

		// Clicking row 1 reopens the detail of 1002, the older visit.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1002, intent.getIntExtra("KEY_STOCK_ID", 0));
	}

	@Test
	public void unknownStockShowsTheFailureAndRecordsNothing() {
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
				new Intent().putExtra("KEY_STOCK_ID", 9999)).setup().get();
		// TestServer has no stock 9999, so the wait is on the failure alert. No browsing history
		// may be written, and the loading frame must still be hidden.
		TestServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Data acquisition has failed. Please try again.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(db.getBrowzingHistoryList().isEmpty());
		assertEquals(View.GONE, detail.findViewById(R.id.loadingProgressFrame).getVisibility());
	}

	@Test
	public void searchDatesShowAsRelativeTime() {
		// Offsets in milliseconds before now, one per saved search. Each row's SearchDate is
		// overwritten and its view rebuilt with getView, so the text comes from that offset. For
		// example, 5 * 60000 reads 5 minutes ago, 48 hours reads Yesterday, and 50 hours falls
		// back to a plain java.sql.Date.
		long[] ago = { 0, 1000, 30000, 60000, 5 * 60000, 3600000, 24 * 3600000, 48 * 3600000, 50 * 3600000 };
		for (int i = 0; i < ago.length; i++) {
			search(1, "Toyota");
		}
		ListView list = list(Robolectric.buildActivity(SearchConditionsHistoryActivity.class).setup().get());
		long now = System.currentTimeMillis();
		ArrayList<String> texts = new ArrayList<String>();
		for (int i = 0; i < ago.length; i++) {
			((SearchHistoryItem) list.getItemAtPosition(i)).SearchDate = String.valueOf(now - ago[i]);
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((TextView) row.findViewById(R.id.datetextView)).getText().toString());
		}
		assertEquals("[just now, 1 second ago, 30 seconds ago, 1 minute ago, 5 minutes ago, 1 hour ago, "
				+ "24 Hours Ago, Yesterday, " + new java.sql.Date(now - 50 * 3600000L) + "]",
				texts.toString());
	}

	@Test
	public void browsingHistoryKeepsTheNewestFortyOnceEach() {
		// Saves ids 1 to BROWZING_HISTORY_TABLE_RECORD_MAX + 1, which is 41 since row 1 is
		// asserted as 41, and then revisits id 10. The list must hold 40 rows: 10 first, then 41
		// down to 2. Id 1, the oldest, is dropped, and id 10 appears once.
		for (int id = 1; id <= DBConst.BROWZING_HISTORY_TABLE_RECORD_MAX + 1; id++) {
			StockListItem item = new StockListItem();
			item.itemId = id;
			db.saveBrowzingHistory(item);
		}
		StockListItem again = new StockListItem();
		again.itemId = 10;
		db.saveBrowzingHistory(again);

		ArrayList<BrowzingHistoryListItem> rows = db.getBrowzingHistoryList();
		assertEquals(40, rows.size());
		assertEquals(10, rows.get(0).itemId);
		assertEquals(41, rows.get(1).itemId);
		assertEquals(2, rows.get(39).itemId);
	}

	@Test
	public void emptyHistoryShowsItsListAgainWhenASearchIsMadeMeanwhile() {
		ActivityController<SearchConditionsHistoryActivity> controller =
				Robolectric.buildActivity(SearchConditionsHistoryActivity.class).setup();
		ListView list = list(controller.get());
		// With no history, the list starts hidden.
		assertEquals(View.GONE, list.getVisibility());

		// A search saved while the activity is stopped must show up when it returns: restart,
		// start and resume reload the list, making it visible with one row.
		controller.pause().stop();
		search(1, "Toyota");
		controller.restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(1, list.getCount());
	}
}
