/*
 * Pins down the rules the search screens rest on: how the minimum and maximum price fields and
 * their seek bars clamp each other, that a not-specified bar ignores touches, that recreation
 * leaves one price field per container, and how TotalPriceCalculaterInfoManager labels its
 * checkbox choices, accepts parameters and feeds the total label. The conditions helper sets the
 * manager's fields directly, so those tests need no dialog.
 */
package jp.co.garlalio.tradecarview.view;

import static jp.co.garlalio.tradecarview.view.TestHelper.drag;
import static jp.co.garlalio.tradecarview.view.TestHelper.openPriceSearch;
import static jp.co.garlalio.tradecarview.view.TestHelper.price;
import static jp.co.garlalio.tradecarview.view.TestHelper.touch;
import static jp.co.garlalio.tradecarview.view.TestHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import jp.co.garlalio.tradecarview.view.app.totalprice.TotalPriceCalculaterDialog;
import jp.co.garlalio.tradecarview.view.app.totalprice.TotalPriceCalculaterInfoManager;
import jp.co.garlalio.tradecarview.view.app.totalprice.TotalPriceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The rules the search jobs rest on: price fields, total-price conditions and label. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

	/**
	 * Each container holds its own price fragment, so the bar is looked up inside the given
	 * container.
	 */
	private static SeekBar bar(PriceSearchActivity activity, int container) {
		return (SeekBar) activity.findViewById(container).findViewById(R.id.priceSeekBar);
	}

	@Test
	public void priceFieldsClampToEachOthersSpan() {
		PriceSearchActivity activity = openPriceSearch();
		EditText top = price(activity, R.id.top_fragment_container);
		EditText bottom = price(activity, R.id.bottom_fragment_container);
		// The top field starts at the 50000 maximum, the bottom at 0.
		assertEquals("50000", top.getText().toString());
		assertEquals("0", bottom.getText().toString());

		// a long number is cut to the maximum's five digits, then clamped
		type(top, "9876543210");
		assertEquals("Cannot choose more than the maximum price.", ShadowToast.getTextOfLatestToast());
		assertEquals("50000", top.getText().toString());

		// the lower limit bounds the upper one from below, typed or dragged
		type(bottom, "1250");
		// With the minimum at 1250, a lower maximum is raised back to 1250 with a toast.
		type(top, "1000");
		assertEquals("Cannot choose less than the minimum price.", ShadowToast.getTextOfLatestToast());
		assertEquals("1250", top.getText().toString());
		// A drag lands on the hundred below it: 1260 gives 1200, under the minimum and so held at
		// 1250, while 2345 gives 2300.
		drag(bar(activity, R.id.top_fragment_container), 1260);
		assertEquals("1250", top.getText().toString());
		drag(bar(activity, R.id.top_fragment_container), 2345);
		assertEquals("2300", top.getText().toString());

		// the upper limit bounds the lower one from above; a drag stops at it
		drag(bar(activity, R.id.bottom_fragment_container), 4000);
		// The bottom bar dragged toward 4000 stops at the top's 2300.
		assertEquals("2300", bottom.getText().toString());

		// "not specified" above frees the lower limit; specifying again pulls it down
		activity.findViewById(R.id.top_fragment_container).findViewById(R.id.notSpecifiedButton).performClick();
		// With the top open, 8000 is accepted for the bottom though it passes the top's old 2300.
		type(bottom, "8000");
		assertEquals("8000", bottom.getText().toString());
		activity.findViewById(R.id.top_fragment_container).findViewById(R.id.isSpecifiedButton).performClick();
		// Specifying the top again restores its 2300 and pulls the bottom down to it.
		assertEquals("2300", bottom.getText().toString());

		// with no upper limit, specifying the lower one again leaves it free
		activity.findViewById(R.id.top_fragment_container).findViewById(R.id.notSpecifiedButton).performClick();
		type(bottom, "8000");
		activity.findViewById(R.id.bottom_fragment_container).findViewById(R.id.notSpecifiedButton).performClick();
		// Toggling the bottom off and on brings back no bound while the top is open, so 9000
		// stays.
		activity.findViewById(R.id.bottom_fragment_container).findViewById(R.id.isSpecifiedButton).performClick();
		type(bottom, "9000");
		assertEquals("9000", bottom.getText().toString());
	}

	@Test
	public void aNotSpecifiedBarRefusesTouches() {
		PriceSearchActivity activity = openPriceSearch();
		activity.findViewById(R.id.bottom_fragment_container).findViewById(R.id.notSpecifiedButton).performClick();
		// A touch on a not-specified bar shows a toast and leaves the value at 0.
		touch(bar(activity, R.id.bottom_fragment_container), MotionEvent.ACTION_DOWN, 10, 10);
		assertEquals("Change to \"Specify\".", ShadowToast.getTextOfLatestToast());
		assertEquals("0", price(activity, R.id.bottom_fragment_container).getText().toString());
	}

	@Test
	public void recreatedPriceSearchHasOneFieldEach() {
		ActivityController<PriceSearchActivity> controller = Robolectric.buildActivity(PriceSearchActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// Recreation must not add a second price fragment beside the restored one.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.top_fragment_container)).getChildCount());
		assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.bottom_fragment_container)).getChildCount());
	}

	private static TotalPriceCalculaterInfoManager conditions(String country, String port, boolean shipping, boolean insurance,
			boolean inspection) {
		TotalPriceCalculaterInfoManager manager = new TotalPriceCalculaterInfoManager(RuntimeEnvironment.getApplication());
		manager.selectCountryId = country;
		manager.selectPortId = port;
		manager.isCheckShipping = shipping;
		manager.isCheckInsrance = insurance;
		manager.isCheckInspection = inspection;
		return manager;
	}

	@Test
	public void conditionTextFollowsTheCheckboxesAndCountry() {
		// a country with a shipping checkbox: FOB without shipping, C&F/CIF with it
		assertEquals("Selected FOB", conditions("554", "20101", false, false, false).getCheckBoxCondition());
		// For 554 the shipping box counts: without it the base is FOB, with it C&F, or CIF with
		// insurance; in the FOB label inspection comes before insurance.
		assertEquals("Selected FOB + Insurance", conditions("554", "20101", false, true, false).getCheckBoxCondition());
		assertEquals("Selected FOB + Inspection + Insurance", conditions("554", "20101", false, true, true).getCheckBoxCondition());
		assertEquals("Selected CIF", conditions("554", "20101", true, true, false).getCheckBoxCondition());
		assertEquals("Selected C&F + Inspection", conditions("554", "20101", true, false, true).getCheckBoxCondition());
		// elsewhere shipping is always counted
		assertEquals("Selected C&F", conditions("834", "27728", false, false, false).getCheckBoxCondition());
		// For 834 an unchecked shipping box still gives C&F or CIF.
		assertEquals("Selected CIF + Inspection", conditions("834", "27728", false, true, true).getCheckBoxCondition());
	}

	@Test
	public void okIsOpenWithoutACountry() {
		// With country "0" and no boxes checked the parameters still pass.
		assertTrue(conditions("0", "0", false, false, false).isParameterOK());
	}

	@Test
	public void totalLabelNeedsAPriceAndCompleteSettings() {
		Context context = RuntimeEnvironment.getApplication();
		conditions("834", "0", true, false, false).saveSettings();
		// A saved port of "0" leaves the label a dash even with a price.
		assertEquals("Total -", TotalPriceUtils.makeTotalPriceShow(context, "US$6,090"));
		conditions("834", "27728", true, false, false).saveSettings();
		// With country and port both set, an empty price still gives a dash.
		assertEquals("Total -", TotalPriceUtils.makeTotalPriceShow(context, ""));
	}

	@Test
	public void everyCountryTheDialogOffersHasAPort() {
		TotalPriceCalculaterDialog dialog = new TotalPriceCalculaterDialog(openPriceSearch());
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		Spinner country = (Spinner) dialog.findViewById(R.id.selectCountrySpinner);
		// Position 0 is skipped; every other country must bring more than one port entry, and a
		// failure names the country.
		for (int i = 1; i < country.getCount(); i++) {
			country.setSelection(i, false);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(country.getSelectedItem().toString(),
					((Spinner) dialog.findViewById(R.id.selectPortSpinner)).getCount() > 1);
		}
	}
}
