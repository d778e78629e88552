package jp.co.garlalio.tradecarview.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import jp.co.garlalio.tradecarview.view.util.PrefUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Order list: login first, paging, the status filter, the important notice once. */
@RunWith(RobolectricTestRunner.class)
public class TradeListTest {

	@Before
	public void setUp() {
		TestServer.reset();
	}

	/** Logs in as the seed member alice (1001) the way the login screen stores the ticket. */
	static void login() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PrefUtils.saveAuthticket(context, new JSONObject().put("i", "7f3a9c2e51d84b06a1e2c3d4f5a6b7c8").put("u", "alice")
				.put("uh", "Alice Ngata").put("te", "2099/01/01 00:00:00").put("ud", "1001").put("h", "h"));
	}

	/** How many requests of that api the stand-in received since the reset. */
	static int received(String api) {
		try (InputStream in = new URL(TestServer.url() + "received?api=" + api).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getInt("count");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String rowText(ListView list, int pos, int id) {
		View row = rows(list).getView(pos, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void orderListAsksForLoginFirst() {
		OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void orderListPagesFiltersAndShowsTheNoticeOnce() throws Exception {
		login();
		ActivityController<OrderListActivity> controller = Robolectric.buildActivity(OrderListActivity.class).setup();
		OrderListActivity activity = controller.get();
		final ListView list = (ListView) activity.findViewById(R.id.listView);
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
		TestServer.idleUntil(() -> rows(list).getCount() == 24);
		assertEquals(24, rows(list).getCount());
		assertEquals(2, received("orderlist"));

		// the status filter narrows the list to the shipped offers
		Spinner status = (Spinner) activity.findViewById(R.id.statusRefinementSpinner);
		status.setSelection(3);
		TestServer.idleUntil(() -> rows(list).getCount() == 6);
		assertEquals(6, rows(list).getCount());
		for (int i = 0; i < 6; i++) {
			assertEquals("Shipped", rowText(list, i, R.id.statusText));
		}

		// back on the screen: no second notice (requests run in order, so the reload ends after any)
		controller.pause().resume();
		status.setSelection(0);
		TestServer.idleUntil(() -> rows(list).getCount() == 20);
		assertEquals(20, rows(list).getCount());
		assertEquals(1, received("importantnotificationlist"));
	}

	@Test
	public void rowOpensTheOfferDetailWithItsIds() throws Exception {
		login();
		OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listView);
		TestServer.idleUntil(() -> rows(list).getCount() > 0);
		shadowOf(activity).clearNextStartedActivities();

		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(OfferDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2001, intent.getIntExtra("KEY_MEMBER_CONTACT_ID", 0));
		assertEquals(9001, intent.getIntExtra("KEY_SERVICE_CONTACT_ID", 0));
		assertEquals(50001, intent.getIntExtra("KEY_ITEM_ID", 0));
		assertEquals(7001, intent.getIntExtra("KEY_PURCHASE_ID", 0));
	}
}
