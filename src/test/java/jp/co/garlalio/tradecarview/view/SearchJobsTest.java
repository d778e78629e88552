/*
 * Runs the search screens end to end against the test server: a price search saved to history and
 * opened as a stock list, the total-price dialog changing the list's totals, and the body-type
 * list opening the stock of one type. Helpers pick spinner items by id, not position, wait for a
 * stock list to fill before reading it, and read row text through the adapter. setUp resets the
 * server before each test.
 */
package jp.co.garlalio.tradecarview.view;

import static jp.co.garlalio.tradecarview.view.TestHelper.drag;
import static jp.co.garlalio.tradecarview.view.TestHelper.openPriceSearch;
import static jp.co.garlalio.tradecarview.view.TestHelper.price;
import static jp.co.garlalio.tradecarview.view.TestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.garlalio.tradecarview.view.app.SpinnerItem;
import jp.co.garlalio.tradecarview.view.app.stocklist.SearchCondition;
import jp.co.garlalio.tradecarview.view.database.DatabaseOpenHelper;
import jp.co.garlalio.tradecarview.view.database.SearchHistoryItem;
import jp.co.garlalio.tradecarview.view.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Search jobs: price search, stock list with its total price, body-type list. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

	@Before
	public void setUp() {
		TestServer.reset();
	}

	/**
	 * Matching on the SpinnerItem id keeps tests independent of the adapter's order; an unknown id
	 * fails the test.
	 */
	private static void select(Spinner spinner, String id) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (((SpinnerItem) spinner.getItemAtPosition(i)).id.equals(id)) {
				// (int, boolean): the plain setSelection of Robolectric also calls the listener at once
				spinner.setSelection(i, false);
				// Idling lets the selection listener react before the helper returns.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no item " + id);
	}

	/**
	 * Waits for at least one row, so it only suits searches expected to find something.
	 */
	private static StockListActivity openStockList(Intent intent) {
		StockListActivity activity = Robolectric.buildActivity(StockListActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.stockList);
		TestServer.idleUntil(() -> list.getAdapter().getCount() > 0);
		return activity;
	}

	private static String row(StockListActivity activity, int position, int id) {
		ListView list = (ListView) activity.findViewById(R.id.stockList);
		// With null as the recycled view the adapter builds the row afresh from its data at that
		// position.
		View view = list.getAdapter().getView(position, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static int rows(StockListActivity activity) {
		return ((ListView) activity.findViewById(R.id.stockList)).getAdapter().getCount();
	}

	@Test
	public void priceSearchSavesHistoryAndListsTheMatchingCars() {
		PriceSearchActivity activity = openPriceSearch();
		// 3000 goes in as the minimum; the top bar dragged to 7050 lands on 7000, the maximum
		// saved in history below.
		type(price(activity, R.id.bottom_fragment_container), "3000");
		drag((SeekBar) activity.findViewById(R.id.top_fragment_container).findViewById(R.id.priceSeekBar), 7050);
		select((Spinner) activity.findViewById(R.id.selectMakerSpinner), "1");
		select((Spinner) activity.findViewById(R.id.selectBodyTypeSpinner), "2");
		activity.findViewById(R.id.searchButton).performClick();

		ArrayList<SearchHistoryItem> history = new DatabaseOpenHelper(activity).getSearchConditionsHistoryList(0);
		assertEquals(1, history.size());
		assertEquals(3000, history.get(0).MinimumPrice);
		assertEquals(7000, history.get(0).MaximumPrice);
		assertEquals("Toyota", history.get(0).MakerName);
		assertEquals("Hatchback", history.get(0).BodyStyleName);

		// The search both stores the history entry and starts the stock list; that intent is
		// opened here.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		StockListActivity list = openStockList(intent);
		assertEquals("Price search results", list.getActionBar().getTitle());
		assertEquals(1, rows(list));
		assertEquals("2016 Toyota Prius", row(list, 0, R.id.titleText));
		assertEquals("FOB US$6,800", row(list, 0, R.id.priceText));
		// No total-price country is set yet, so the total shows as a dash.
		assertEquals("Total -", row(list, 0, R.id.totalPriceText));

		((ListView) list.findViewById(R.id.stockList)).performItemClick(null, 0, 0);
		// Clicking the only row opens the detail screen for stock 1002.
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1002, detail.getIntExtra("KEY_STOCK_ID", 0));
	}

	@Test
	public void priceSearchRefusesCrossedLimits() {
		PriceSearchActivity activity = openPriceSearch();
		EditText top = price(activity, R.id.top_fragment_container);
		EditText bottom = price(activity, R.id.bottom_fragment_container);

		type(top, "5000");
		// The bottom field keeps focus while 8000 goes in, so the refusal comes from the search
		// click: nothing starts, the field falls back to the top's 5000 and no history is saved.
		bottom.requestFocus();
		bottom.setText("8000");
		activity.findViewById(R.id.searchButton).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Cannot choose more than the maximum price.", ShadowToast.getTextOfLatestToast());
		assertEquals("5000", bottom.getText().toString());
		assertTrue(new DatabaseOpenHelper(activity).getSearchConditionsHistoryList(0).isEmpty());
	}

	@Test
	public void notSpecifiedOnBothListsTheWholeStock() {
		PriceSearchActivity activity = openPriceSearch();
		activity.findViewById(R.id.top_fragment_container).findViewById(R.id.notSpecifiedButton).performClick();
		activity.findViewById(R.id.bottom_fragment_container).findViewById(R.id.notSpecifiedButton).performClick();
		activity.findViewById(R.id.searchButton).performClick();

		// With both limits open no history entry is made, and all 16 cars in the test stock are
		// listed.
		assertTrue(new DatabaseOpenHelper(activity).getSearchConditionsHistoryList(0).isEmpty());
		StockListActivity list = openStockList(shadowOf(activity).getNextStartedActivity());
		assertEquals(16, rows(list));
	}

	@Test
	public void totalPriceConditionsChangeTheListTotals() {
		SearchCondition condition = new SearchCondition();
		condition.setMakerId(1);
		StockListActivity activity = openStockList(new Intent().putExtra("KEY_SEARCH_CONDITION", condition)
				.putExtra("KEY_SCREEN_TITLE", "Toyota"));
		// Maker 1 alone gives four cars; the total stays a dash until settings are saved.
		assertEquals(4, rows(activity));
		assertEquals("Total -", row(activity, 0, R.id.totalPriceText));

		// Cancel keeps the settings and the list
		shadowOf(activity).clickMenuItem(StockListActivity.MENU_TOTAL_PRICE);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Idling after the dialog opens fills its country spinner before select searches it.
		shadowOf(Looper.getMainLooper()).idle();
		select((Spinner) dialog.findViewById(R.id.selectCountrySpinner), "404");
		dialog.findViewById(R.id.cancelButton).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("0", PrefUtils.getTotalPriceSettingCountryId(activity));
		assertEquals("Total -", row(activity, 0, R.id.totalPriceText));

		shadowOf(activity).clickMenuItem(StockListActivity.MENU_TOTAL_PRICE);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		select((Spinner) dialog.findViewById(R.id.selectCountrySpinner), "834");
		Spinner port = (Spinner) dialog.findViewById(R.id.selectPortSpinner);
		assertEquals(3, port.getCount());
		assertEquals("Dar es Salaam", ((SpinnerItem) port.getItemAtPosition(1)).name);
		Button ok = (Button) dialog.findViewById(R.id.okButton);
		// OK stays disabled until a port is picked.
		assertFalse(ok.isEnabled());
		select(port, "27728");
		assertTrue(ok.isEnabled());
		((CheckBox) dialog.findViewById(R.id.insuranceCheckBox)).setChecked(true);
		ok.performClick();

		// Saving with insurance on brings a warning joining the inspection and insurance messages
		// with "\r\n"; its neutral button closes it and lets the totals reload.
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.total_price_need_inspection_warning) + "\r\n"
				+ activity.getString(R.string.total_price_need_insurance_warning_forTanzania),
				shadowOf(warning).getMessage().toString());
		warning.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		TestServer.idleUntil(() -> row(activity, 0, R.id.totalPriceText).startsWith("Total US$"));
		assertEquals("834", PrefUtils.getTotalPriceSettingCountryId(activity));
		// Both ids are now stored; the total that follows fits 2 % of the 4,500 alone: 4,500 +
		// 1,500 + 90 = 6,090.
		assertEquals("27728", PrefUtils.getTotalPriceSettingPortId(activity));
		// US$4,500 + freight 1,500 + insurance 2 %
		assertEquals("Total US$6,090", row(activity, 0, R.id.totalPriceText));
	}

	@Test
	public void bodyTypeListCountsAndOpensTheStockOfAType() {
		BodyTypeListActivity activity = Robolectric.buildActivity(BodyTypeListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.bodyList);
		TestServer.idleUntil(() -> list.getAdapter().getCount() > 0);
		// Six body types; position 2 is SUV with three cars, matching the three rows its stock
		// list shows.
		assertEquals(6, list.getAdapter().getCount());
		View suv = list.getAdapter().getView(2, null, list);
		assertEquals("SUV", ((TextView) suv.findViewById(R.id.titleText)).getText().toString());
		assertEquals("(3)", ((TextView) suv.findViewById(R.id.countText)).getText().toString());

		list.performItemClick(suv, 2, 2);
		StockListActivity stock = openStockList(shadowOf(activity).getNextStartedActivity());
		assertEquals("SUV", stock.getActionBar().getTitle());
		assertEquals(3, rows(stock));
		// Rows come in a fixed order, RAV4 first and Pajero last.
		assertEquals("2014 Toyota RAV4", row(stock, 0, R.id.titleText));
		assertEquals("2011 Mitsubishi Pajero", row(stock, 2, R.id.titleText));
	}
}
