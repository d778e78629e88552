/*
 * Checks the offer detail screen, logged in as alice against a freshly reset test server. Offers
 * are opened by member contact id, and the tests wait for loaded text before asserting. They use
 * the menu items that reload the offer, show the support contact and list the offer's files, and a
 * trade-step result that triggers a reload. The server's offer-detail request log counts each
 * reload. Each screen the files open, pro forma invoice, invoice and image, is also built directly
 * and its loaded values checked.
 */
package jp.co.garlalio.tradecarview.view;

import static jp.co.garlalio.tradecarview.view.TestHelper.dialog;
import static jp.co.garlalio.tradecarview.view.TestHelper.login;
import static jp.co.garlalio.tradecarview.view.TestHelper.open;
import static jp.co.garlalio.tradecarview.view.TestHelper.received;
import static jp.co.garlalio.tradecarview.view.TestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.garlalio.tradecarview.view.constant.MenuConst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Offer detail, its files menu and the screens the files open. */
@RunWith(RobolectricTestRunner.class)
public class OfferDetailTest {

	@Before
	public void setUp() throws Exception {
		TestServer.reset();
		login("alice", "alice123");
	}

	@Test
	public void offerMessagesRefreshCustomerSupportAndTradeStep() throws Exception {
		final OfferDetailActivity activity = open(OfferDetailActivity.class, new Intent().putExtra("KEY_MEMBER_CONTACT_ID", 2001));
		// The title is filled only when the offer has loaded, so an empty title means the request
		// is still running.
		TestServer.idleUntil(() -> text(activity, R.id.titleText).length() > 0);
		assertEquals("2010 Toyota Corolla", text(activity, R.id.titleText));
		assertEquals("Status: Awaiting payment", text(activity, R.id.statusText));
		LinearLayout messages = (LinearLayout) activity.findViewById(R.id.messageList);
		assertEquals(2, messages.getChildCount());
		assertEquals("Sakura Motors", ((TextView) messages.getChildAt(0).findViewById(R.id.senderText)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.orderButton).getVisibility());

		// Menu item 8 makes the screen ask for the offer again, which is the second offer-detail
		// request.
		shadowOf(activity).clickMenuItem(8);
		TestServer.idleUntil(() -> received("offerdetail").length() == 2);
		assertEquals(2, received("offerdetail").length());

		shadowOf(activity).clickMenuItem(MenuConst.MENU_CS_CONTACT);
		// The customer support dialog's text must start with the country and include its phone
		// number; the message is also passed as the assertion text to show on failure.
		String contact = shadowOf(dialog()).getMessage().toString();
		assertTrue(contact, contact.startsWith("New Zealand") && contact.contains("+64-9-000-0000"));

		// a trade step started for a result: RESULT_OK reloads the offer
		activity.findViewById(R.id.paymentNotificationButton).performClick();
		Intent step = shadowOf(activity).getNextStartedActivity();
		assertEquals(PaymentNotificationActivity.class.getName(), step.getComponent().getClassName());
		assertEquals(7001, step.getIntExtra("KEY_PURCHASE_ID", 0));
		assertEquals(2001, step.getIntExtra("KEY_MEMBER_CONTACT_ID", 0));
		// Delivering RESULT_OK for the started payment step makes the screen load the offer a
		// third time.
		shadowOf(activity).receiveResult(step, Activity.RESULT_OK, null);
		TestServer.idleUntil(() -> received("offerdetail").length() == 3);
		assertEquals(3, received("offerdetail").length());
	}

	@Test
	public void filesOpenTheirScreenByKind() {
		OfferDetailActivity activity = open(OfferDetailActivity.class, new Intent().putExtra("KEY_MEMBER_CONTACT_ID", 2004));
		// Menu item 7 shows the offer's files in a dialog whose view is a ListView; offer 2004 has
		// four.
		shadowOf(activity).clickMenuItem(7);
		ListView files = (ListView) shadowOf(dialog()).getView();
		assertEquals(4, files.getAdapter().getCount());

		Class<?>[] screens = { ProformaInvoiceDetailActivity.class, InvoiceDetailActivity.class,
				TcvImageFileShowActivity.class, CarInfoCheckActivity.class };
		Intent[] started = new Intent[4];
		// Files are tapped in list order, and each tap must start the screen for that file's kind.
		// The intents are kept for checking their extras after the loop.
		for (int i = 0; i < 4; i++) {
			files.performItemClick(null, i, 0);
			started[i] = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), started[i].getComponent().getClassName());
		}
		assertEquals(1004, started[0].getIntExtra("KEY_PURCHASE_ID", 0));
		// The extra is read with a default of true, so false proves it was set to false
		// explicitly.
		assertEquals(false, started[0].getBooleanExtra("KEY_IS_PT", true));
		assertEquals(5004, started[1].getIntExtra("KEY_INVOICE_ID", 0));
		// Image and check URLs are built on the test server's base URL.
		assertEquals(TestServer.url() + "images/bl2004.png", started[2].getStringExtra("KEY_URL"));
		assertEquals(TestServer.url() + "cic/50004", started[3].getStringExtra("KEY_URL"));
	}

	@Test
	public void offerWithoutFilesSaysNone() {
		OfferDetailActivity activity = open(OfferDetailActivity.class, new Intent().putExtra("KEY_MEMBER_CONTACT_ID", 2026));
		// For offer 2026 the same menu item shows a message instead of a list.
		shadowOf(activity).clickMenuItem(7);
		assertEquals(activity.getString(R.string.message_detail_dialog_files_none), shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void proformaInvoiceShowsPayTradeOrNonPayTradeTotals() {
		Intent intent = new Intent().putExtra("KEY_PURCHASE_ID", 1001);
		final Activity payTrade = open(ProformaInvoiceDetailActivity.class, intent);
		// The second screen copies the intent and adds KEY_IS_PT false, while the first has no
		// flag at all. That way the two show both totals for purchase 1001.
		final Activity nonPayTrade = open(ProformaInvoiceDetailActivity.class, new Intent(intent).putExtra("KEY_IS_PT", false));
		TestServer.idleUntil(() -> text(payTrade, R.id.totalPriceText).length() > 0
				&& text(nonPayTrade, R.id.totalPriceText).length() > 0);

		assertEquals("PI No. PI-1001", text(payTrade, R.id.piNoText));
		assertEquals(View.VISIBLE, payTrade.findViewById(R.id.paytradeFeeFrame).getVisibility());
		assertEquals("US$150", text(payTrade, R.id.paytradeFeeText));
		// The pay-trade total adds the fee: 4,200 + 150 = 4,350. The other screen hides the fee
		// frame and shows 4,200.
		assertEquals("US$4,350", text(payTrade, R.id.totalPriceText));
		assertEquals(View.GONE, nonPayTrade.findViewById(R.id.paytradeFeeFrame).getVisibility());
		assertEquals("US$4,200", text(nonPayTrade, R.id.totalPriceText));
	}

	@Test
	public void invoiceAndBLCopyScreens() {
		final InvoiceDetailActivity invoice = open(InvoiceDetailActivity.class, new Intent().putExtra("KEY_INVOICE_ID", 5001));
		final ImageView image = (ImageView) open(TcvImageFileShowActivity.class,
				new Intent().putExtra("KEY_URL", TestServer.url() + "images/bl2001.png")).findViewById(R.id.imageView);
		// Waits until both screens have loaded, since each fetches its content on its own.
		TestServer.idleUntil(() -> text(invoice, R.id.totalPriceText).length() > 0 && image.getDrawable() != null);

		assertEquals("Invoice No. 70001-1", text(invoice, R.id.invoiceNoText));
		// Invoice 5001 lists three item rows.
		assertEquals(3, ((LinearLayout) invoice.findViewById(R.id.itemList)).getChildCount());
		assertEquals("US$4,200", text(invoice, R.id.totalPriceText));
		assertTrue(image.getDrawable() instanceof BitmapDrawable);
	}
}
