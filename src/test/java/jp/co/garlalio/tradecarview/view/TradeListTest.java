/*
 * Drives the order list against a freshly seeded server for one logged-in member. It checks the
 * first page and the important-notice dialog, then the second page loaded from the footer and the
 * status filter. It then checks that resuming does not fetch the notice again, and which extras a
 * row hands to the offer screen. The server's request log confirms how many list and notice
 * requests were sent.
 */
package jp.co.garlalio.tradecarview.view;

import static jp.co.garlalio.tradecarview.view.TestHelper.login;
import static jp.co.garlalio.tradecarview.view.TestHelper.received;
import static jp.co.garlalio.tradecarview.view.TestHelper.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Order list: paging, the status filter, the important notice once, a row opening its offer. */
@RunWith(RobolectricTestRunner.class)
public class TradeListTest {

	@Before
	public void setUp() {
		// The reset gives fresh seed data and an empty request log, which the received counts
		// below rely on.
		TestServer.reset();
	}

	private static String rowText(ListView list, int pos, int id) {
		// pos counts data rows of the wrapped adapter only. A null convertView forces a newly
		// built row.
		View row = rows(list).getView(pos, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void orderListPagesFiltersShowsTheNoticeOnceAndOpensARow() throws Exception {
		login("alice", "alice123");
		ActivityController<OrderListActivity> controller = Robolectric.buildActivity(OrderListActivity.class).setup();
		OrderListActivity activity = controller.get();
		final ListView list = (ListView) activity.findViewById(R.id.listView);
		// Waits for both the rows and the notice dialog, since they arrive from separate requests.
		TestServer.idleUntil(() -> rows(list).getCount() > 0 && ShadowAlertDialog.getLatestAlertDialog() != null);

		// the first page of the 24 ordered offers, newest reply first, with the invoice number
		assertEquals(20, rows(list).getCount());
		assertEquals("Invoice No. 70001-1", rowText(list, 0, R.id.invoiceNoText));
		assertEquals("Awaiting payment", rowText(list, 0, R.id.statusText));

		// the important notices of the member, shown on the first showing
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, notice.getListView().getAdapter().getCount());
		notice.dismiss();

		// scrolling to the footer loads the second page
		list.setSelection(rows(list).getCount());
		// The 24 orders span two pages, 20 + 4, so reaching 24 rows means exactly one more
		// orderlist request was made.
		TestServer.idleUntil(() -> rows(list).getCount() == 24);
		assertEquals(24, rows(list).getCount());
		assertEquals(2, received("orderlist").length());

		// the status filter narrows the list to the shipped offers
		Spinner status = (Spinner) activity.findViewById(R.id.statusRefinementSpinner);
		// Spinner position 3 is the shipped status, as the row texts checked below confirm.
		status.setSelection(3);
		TestServer.idleUntil(() -> rows(list).getCount() == 6);
		assertEquals(6, rows(list).getCount());
		for (int i = 0; i < 6; i++) {
			assertEquals("Shipped", rowText(list, i, R.id.statusText));
		}

		// back on the screen: no second notice (requests run in order, so the reload ends after any)
		controller.pause().resume();
		// Position 0 brings back the unfiltered first page of 20. A notice log still at 1 shows
		// that the pause and resume did not request the notices again.
		status.setSelection(0);
		TestServer.idleUntil(() -> rows(list).getCount() == 20);
		assertEquals(20, rows(list).getCount());
		assertEquals(1, received("importantnotificationlist").length());

		shadowOf(activity).clearNextStartedActivities();
		// In the ListView's own numbering the first data row comes after the headers, so this
		// clicks the newest order, whose ids are checked below.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(OfferDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2001, intent.getIntExtra("KEY_MEMBER_CONTACT_ID", 0));
		assertEquals(9001, intent.getIntExtra("KEY_SERVICE_CONTACT_ID", 0));
		assertEquals(50001, intent.getIntExtra("KEY_ITEM_ID", 0));
		assertEquals(7001, intent.getIntExtra("KEY_PURCHASE_ID", 0));
	}
}
