/*
 * Follows the order path for logged-in members against a freshly reset test server. It goes from
 * the drawer to the offer list, an offer, the pre-order summary and the order form. It then sends
 * the documents destination, and also covers the pro forma invoice amendment request and the bank
 * account screen. Screens are built from the intents the previous screen started. Each test waits
 * on loaded text, a toast or finishing before asserting, and reads request parameters from the
 * server log. The helpers build intents keyed by member contact id, wait for the pre-order summary
 * to load, and change a spinner and drain the main looper.
 */
package jp.co.garlalio.tradecarview.view;

import static jp.co.garlalio.tradecarview.view.TestHelper.background;
import static jp.co.garlalio.tradecarview.view.TestHelper.dialog;
import static jp.co.garlalio.tradecarview.view.TestHelper.login;
import static jp.co.garlalio.tradecarview.view.TestHelper.received;
import static jp.co.garlalio.tradecarview.view.TestHelper.rows;
import static jp.co.garlalio.tradecarview.view.TestHelper.sent;
import static jp.co.garlalio.tradecarview.view.TestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import jp.co.garlalio.tradecarview.view.master.Master;
import jp.co.garlalio.tradecarview.view.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Place your order from the offer list, the order with its documents destination, the PI amendment request. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

	@Before
	public void setUp() throws Exception {
		TestServer.reset();
		// Every test starts logged in as alice; some log in again as bob to reach his offers.
		login("alice", "alice123");
	}

	private static Intent intent(Class<?> type, int memberContactId) {
		// An explicit intent aimed at the given screen, carrying the member contact id every order
		// screen reads.
		return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("KEY_MEMBER_CONTACT_ID", memberContactId);
	}

	private static OrderBeforeActivity orderBefore(Intent intent) {
		final OrderBeforeActivity activity = Robolectric.buildActivity(OrderBeforeActivity.class, intent).setup().get();
		// The total price text is filled only after the order terms load, so the summary is
		// returned only once it is ready to check.
		TestServer.idleUntil(() -> text(activity, R.id.totalPriceText).length() > 0);
		return activity;
	}

	private static void select(Activity activity, int spinnerId, int position) {
		((Spinner) activity.findViewById(spinnerId)).setSelection(position);
		// The spinner's selection callback runs through the main looper, so the looper must be
		// drained before the changed fields can be read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void placeYourOrderFromTheOfferList() throws Exception {
		// drawer -> offer list: the member's three offers in negotiation, newest reply first
		CampaignNotificationListActivity start = Robolectric.buildActivity(CampaignNotificationListActivity.class).setup().get();
		// The home menu item opens the drawer; row 6 is the offer list.
		shadowOf(start).clickMenuItem(android.R.id.home);
		((ListView) start.findViewById(R.id.drawer_list)).performItemClick(null, 6, 0);
		NegotiationListActivity offers = Robolectric.buildActivity(NegotiationListActivity.class,
				shadowOf(start).getNextStartedActivity()).setup().get();
		final ListView list = (ListView) offers.findViewById(R.id.listView);
		TestServer.idleUntil(() -> rows(list).getCount() > 0);
		assertEquals(3, rows(list).getCount());
		assertEquals("2014 Toyota Corolla", ((TextView) rows(list).getView(0, null, list).findViewById(R.id.titleText)).getText());

		// The first data row sits after the header views, so it is clicked at the header count.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		final OfferDetailActivity offer = Robolectric.buildActivity(OfferDetailActivity.class,
				shadowOf(offers).getNextStartedActivity()).setup().get();
		// The order button appears only after the offer has loaded.
		TestServer.idleUntil(() -> offer.findViewById(R.id.orderButton).getVisibility() == View.VISIBLE);
		offer.findViewById(R.id.orderButton).performClick();
		OrderBeforeActivity activity = orderBefore(shadowOf(offer).getNextStartedActivity());

		// a new PI: PayTrade only, the fee included, no PayTrade choice shown
		assertEquals("CIF Auckland", text(activity, R.id.incotermAndCountryText));
		// This new pro forma invoice already includes the PayTrade fee, so the price and the total
		// are the same US$13,230.
		assertEquals("US$13,230", text(activity, R.id.priceText));
		assertEquals("US$13,230", text(activity, R.id.totalPriceText));
		assertEquals(View.GONE, activity.findViewById(R.id.paytradeFrame).getVisibility());
		// The fee text is not shown because its frame is gone, even though the text view itself
		// was not hidden.
		assertFalse(activity.findViewById(R.id.paytradePriceText).isShown());

		activity.findViewById(R.id.viewDetailsLink).performClick();
		Intent pi = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProformaInvoiceDetailActivity.class.getName(), pi.getComponent().getClassName());
		assertEquals(1025, pi.getIntExtra("KEY_PURCHASE_ID", 0));
		// Read with a default of false, so true proves the pay-trade flag was passed on.
		assertTrue(pi.getBooleanExtra("KEY_IS_PT", false));

		activity.findViewById(R.id.requestAmendButton).performClick();
		Intent amend = shadowOf(activity).getNextStartedActivity();
		assertEquals(RequestProformaInvoiceActivity.class.getName(), amend.getComponent().getClassName());
		// Read with a default of true, so false proves this is not an amendment of an old pro
		// forma invoice.
		assertFalse(amend.getBooleanExtra("KEY_IS_AMEND_FOR_OLD_PI", true));

		activity.findViewById(R.id.orderFormButton).performClick();
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("US$13,230", order.getStringExtra("KEY_WIRE_TRANSFER_AMOUNT"));
		assertEquals("Within 7 days of the order", order.getStringExtra("KEY_PAYMENT_DUE_DATE"));
		assertTrue(order.getBooleanExtra("KEY_MONEY_COLLECTION_SET_TLEMENT", false));

		// the order screen's RESULT_OK closes this screen with RESULT_OK
		shadowOf(activity).receiveResult(order, Activity.RESULT_OK, null);
		// The RESULT_OK from the order form finishes this screen and returns RESULT_OK as well.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void oldPiOffersTheChoiceAndItChangesTheTotals() throws Exception {
		login("bob", "bob-4567");
		// Bob's offer 3003 has an old pro forma invoice, which is what makes the pay-trade choice
		// appear.
		OrderBeforeActivity activity = orderBefore(intent(OrderBeforeActivity.class, 3003));
		assertEquals("CIF Mombasa", text(activity, R.id.incotermAndCountryText));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.paytradeFrame).getVisibility());
		assertEquals("US$7,790", text(activity, R.id.priceText));
		assertEquals("US$120", text(activity, R.id.paytradePriceText));
		// Total = price + fee: 7,790 + 120 = 7,910.
		assertEquals("US$7,910", text(activity, R.id.totalPriceText));

		// The second choice drops PayTrade: the fee shows "-", the total falls to 7,790, and the
		// order intent carries false.
		select(activity, R.id.selectPaytradeSpinner, 1);
		assertEquals("-", text(activity, R.id.paytradePriceText));
		assertEquals("US$7,790", text(activity, R.id.totalPriceText));
		activity.findViewById(R.id.orderFormButton).performClick();
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertFalse(order.getBooleanExtra("KEY_MONEY_COLLECTION_SET_TLEMENT", true));
		assertEquals("US$7,790", order.getStringExtra("KEY_WIRE_TRANSFER_AMOUNT"));
	}

	@Test
	public void detailsLinkWaitsForTheTerms() {
		// an offer in negotiation without order terms: the load fails
		OrderBeforeActivity activity = Robolectric.buildActivity(OrderBeforeActivity.class,
				intent(OrderBeforeActivity.class, 2026)).setup().get();
		// The failed terms load ends with the progress dialog closed. The details link then starts
		// nothing, because it needs the loaded terms.
		TestServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		activity.findViewById(R.id.viewDetailsLink).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void newZealandPolicyOrdersOnTheWeb() {
		OrderBeforeActivity activity = orderBefore(intent(OrderBeforeActivity.class, 2027));
		// For this offer the normal order button is invisible, and the alternate button sends the
		// browser to the web order page for this member contact id.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.orderFormButton).getVisibility());
		activity.findViewById(R.id.orderFormButtonNZ).performClick();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(TestServer.url() + "trade/nzorder.aspx?membercontactid=2027", browser.getDataString());
	}

	@Test
	public void amendmentRequestIsSent() throws Exception {
		login("bob", "bob-4567");
		Intent intent = intent(RequestProformaInvoiceActivity.class, 3003).putExtra("KEY_ITEM_ID", 60003)
				.putExtra("KEY_IS_AMEND_FOR_OLD_PI", true);
		final RequestProformaInvoiceActivity activity = Robolectric.buildActivity(RequestProformaInvoiceActivity.class, intent)
				.setup().get();
		((EditText) activity.findViewById(R.id.comentEditText)).setText("Please change the port to Dar es Salaam.");
		activity.findViewById(R.id.sendButton).performClick();
		// The send finishes the screen only after the server answers, so finishing marks
		// completion.
		TestServer.idleUntil(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("Please change the port to Dar es Salaam.", sent("requestproformainvoice", "comment"));
		// The true amendment flag is sent as "1".
		assertEquals("1", sent("requestproformainvoice", "isamendforoldpi"));
		assertEquals("60003", sent("requestproformainvoice", "itemid"));
	}

	/** The order form opened for the intent, "Place order" tapped. */
	private static OrderActivity placeOrder(Intent intent) {
		OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
		// The tap sends the order request; the documents form is filled in only after that request
		// succeeds.
		activity.findViewById(R.id.placeOrderButton).performClick();
		return activity;
	}

	private static OrderActivity order(int serviceContactId, int memberContactId, boolean payTrade) {
		Intent intent = intent(OrderActivity.class, memberContactId).putExtra("KEY_SERVICE_CONTACT_ID", serviceContactId)
				.putExtra("KEY_MONEY_COLLECTION_SET_TLEMENT", payTrade).putExtra("KEY_WIRE_TRANSFER_AMOUNT", "US$13,230")
				.putExtra("KEY_PAYMENT_DUE_DATE", "Within 7 days of the order").putExtra("KEY_PRICE_RATE", 100);
		final OrderActivity activity = placeOrder(intent);
		// The recipient fields may not exist until the order has gone through, so the wait checks
		// for the view first and then for its text.
		TestServer.idleUntil(() -> activity.findViewById(R.id.nameEditText) != null
				&& text(activity, R.id.nameEditText).length() > 0);
		return activity;
	}

	@Test
	public void orderThenDocumentsDestination() throws Exception {
		OrderActivity activity = order(9025, 2025, true);
		// The pay-trade flag passed as true reaches the server as "1".
		assertEquals("1", sent("order", "moneycollectionsettlement"));

		// recipient 1 and 2 read-only, 3 editable and empty
		assertEquals("Alice Ngata", text(activity, R.id.nameEditText));
		assertFalse(activity.findViewById(R.id.nameEditText).isEnabled());
		// Recipients 1 and 2 fill read-only fields from the loaded data; position 2, the third,
		// clears the fields and enables them.
		select(activity, R.id.selectDocumentDestination, 1);
		assertEquals("Harbour Customs Brokers", text(activity, R.id.nameEditText));
		assertFalse(activity.findViewById(R.id.nameEditText).isEnabled());
		select(activity, R.id.selectDocumentDestination, 2);
		assertTrue(activity.findViewById(R.id.nameEditText).isEnabled());
		assertEquals("", text(activity, R.id.nameEditText));

		// others with the required fields empty: the check-failed dialog and red frames, nothing sent
		((EditText) activity.findViewById(R.id.nameEditText)).setText("Kiri Tane");
		activity.findViewById(R.id.sendButton).performClick();
		assertEquals(activity.getString(R.string.dialog_message_check_condition_failed), shadowOf(dialog()).getMessage().toString());
		// Filled fields keep a background of 0, while each empty required field gets the thin red
		// colour. No destination request is sent until all of them are filled.
		int red = activity.getResources().getColor(R.color.thin_red);
		assertEquals(0, background(activity, R.id.nameFrame));
		for (int id : new int[] { R.id.streetFrame, R.id.cityFrame, R.id.telFrame, R.id.countryFrame }) {
			assertEquals(red, background(activity, id));
		}
		assertEquals(0, received("documentsdistinationsend").length());

		((EditText) activity.findViewById(R.id.streetEditText)).setText("1 Beach Road");
		((EditText) activity.findViewById(R.id.cityEditText)).setText("Auckland");
		((EditText) activity.findViewById(R.id.telEditText)).setText("+64-9-111-2222");
		// Master.getCountryIndex turns country id 554 into its spinner position in the list of all
		// countries.
		select(activity, R.id.selectCountry, Master.getCountryIndex(554, Master.CountryItemType.ALL));
		activity.findViewById(R.id.sendButton).performClick();
		TestServer.idleUntil(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The third recipient is sent as consignee id 3, with the chosen country id 554.
		assertEquals("3", sent("documentsdistinationsend", "consigneeid"));
		assertEquals("554", sent("documentsdistinationsend", "countryid"));
	}

	@Test
	public void sendBeforeTheRecipientsLoadIsRefused() {
		final OrderActivity activity = placeOrder(intent(OrderActivity.class, 2025).putExtra("KEY_SERVICE_CONTACT_ID", 9025));
		// the recipients' request never answers
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		TestServer.idleUntil(() -> activity.findViewById(R.id.sendButton) != null);
		activity.findViewById(R.id.sendButton).performClick();
		assertEquals(activity.getString(R.string.dialog_message_check_condition_failed), shadowOf(dialog()).getMessage().toString());
		assertEquals(0, received("documentsdistinationsend").length());
	}

	@Test
	public void destinationWithoutNotifyPartyOffersConsigneeAndOthers() throws Exception {
		login("bob", "bob-4567");
		OrderActivity activity = order(9503, 3003, false);
		Spinner recipients = (Spinner) activity.findViewById(R.id.selectDocumentDestination);
		// With no notify party, the spinner holds only two entries: the consignee, shown first
		// with Bob's name, and others. Sending at once sends consignee id 1.
		assertEquals(2, recipients.getCount());
		assertEquals("Bob Otieno", text(activity, R.id.nameEditText));
		activity.findViewById(R.id.sendButton).performClick();
		TestServer.idleUntil(activity::isFinishing);
		assertEquals("1", sent("documentsdistinationsend", "consigneeid"));
	}

	@Test
	public void orderOfAnOfferAlreadyOrderedFails() {
		final OrderActivity activity = placeOrder(intent(OrderActivity.class, 2001).putExtra("KEY_SERVICE_CONTACT_ID", 9001));
		// Offer 2001 is already ordered, so the order request fails with the connection error
		// toast and the form stays open.
		TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.common_toast_err_connect), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void bankAccountIsShownAndSaved() {
		final Activity activity = Robolectric.buildActivity(EditBankInfomationActivity.class).setup().get();
		TestServer.idleUntil(() -> text(activity, R.id.accountNoEditText).length() > 0);
		assertEquals("Bank of Auckland", text(activity, R.id.bankNameEditText));
		((EditText) activity.findViewById(R.id.branchNameEditText)).setText("Ponsonby");
		activity.findViewById(R.id.saveButton).performClick();
		TestServer.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.toast_message_bank_info_saved), ShadowToast.getTextOfLatestToast());
		// The fields left unchanged are sent again alongside the edited branch name.
		assertEquals("Ponsonby", sent("bankinfosave", "branchname"));
		assertEquals("Bank of Auckland", sent("bankinfosave", "bankname"));
	}

	@Test
	public void bankAccountWithoutLoginAlertsAndCloses() {
		Context context = RuntimeEnvironment.getApplication();
		// Clearing the login before building the screen makes its load show the unauthorized
		// alert. The neutral button then closes the screen.
		PrefUtils.setLogout(context);
		Activity activity = Robolectric.buildActivity(EditBankInfomationActivity.class).setup().get();
		AlertDialog alert = dialog();
		assertEquals(context.getString(R.string.api_http_status_unauthorized), shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		TestServer.idleUntil(activity::isFinishing);
		assertTrue(activity.isFinishing());
	}
}
