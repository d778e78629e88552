/*
 * Checks the app's starting screen, the navigation drawer, the advanced-search menu item and
 * logout, against a freshly reset test server. tapDrawer opens the drawer through the home menu
 * item, reads the label of a row and taps it. Each test then pops the started intent to check
 * which screen it targets. The logout test logs in first, confirms the dialog, waits until the
 * login flag clears and scans every broadcast for the logout action.
 */
package jp.co.garlalio.tradecarview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import jp.co.garlalio.tradecarview.view.constant.IntentConst;
import jp.co.garlalio.tradecarview.view.constant.MenuConst;
import jp.co.garlalio.tradecarview.view.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, the drawer hub, the advanced-search item and logout. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Before
	public void setUp() {
		TestServer.reset();
	}

	/** Opens the drawer through the home button and taps a row; returns the drawer's labels. */
	private static String tapDrawer(Activity activity, int position) {
		// The home menu item is what shows the drawer; the next line requires it to be visible
		// before a row is tapped.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
		assertEquals(View.VISIBLE, drawer.getVisibility());
		// A negative position means the last row; for example, with 12 rows, -1 reads and taps row
		// 11. The label is read before the click because the tap hides the drawer.
		String label = drawer.getAdapter().getItem(position < 0 ? drawer.getCount() - 1 : position).toString();
		drawer.performItemClick(null, position < 0 ? drawer.getCount() - 1 : position, 0);
		assertEquals(View.GONE, drawer.getVisibility());
		return label;
	}

	@Test
	public void launcherShowsTheNewsAndTheDrawerOpensEveryDestination() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The package manager's launch intent proves the manifest's launcher entry is the news
		// list, not just that the class can be built.
		assertEquals(CampaignNotificationListActivity.class.getName(), launch.getComponent().getClassName());
		CampaignNotificationListActivity activity = Robolectric.buildActivity(CampaignNotificationListActivity.class, launch).setup().get();
		assertEquals("Latest news list", activity.getActionBar().getTitle());

		Class<?>[] destinations = { CampaignNotificationListActivity.class, PriceSearchActivity.class, BodyTypeListActivity.class,
				SearchConditionsHistoryActivity.class, BookmarkedSearchConditionsHistoryActivity.class, BrowzingHistoryActivity.class,
				NegotiationListActivity.class, OrderListActivity.class, EditAccountActivity.class, EditBankInfomationActivity.class,
				LoginActivity.class };
		String[] labels = { "Latest news", "Search by price", "Search by body type", "Search history", "Bookmarked searches",
				"Browsing history", "Offer list", "Order list", "Edit information", "Receivable bank account", "Login" };
		// Labels and destinations are parallel arrays, so index i of each must describe the same
		// drawer row. Each pass builds the started screen from its intent, so a setup crash in any
		// destination fails this test.
		for (int i = 0; i < destinations.length; i++) {
			assertEquals(labels[i], tapDrawer(activity, i));
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(destinations[i].getName(), intent.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) destinations[i];
			Robolectric.buildActivity(type, intent).setup();
		}
	}

	@Test
	public void advancedSearchItemOpensThePriceSearch() {
		BrowzingHistoryActivity activity = Robolectric.buildActivity(BrowzingHistoryActivity.class).setup().get();
		// Requires the menu item to exist before clicking it, because a click on a missing id
		// would not show that the item is absent.
		assertNotNull(shadowOf(activity).getOptionsMenu().findItem(MenuConst.MENU_ADVANCED_SEARCH));
		shadowOf(activity).clickMenuItem(MenuConst.MENU_ADVANCED_SEARCH);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PriceSearchActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void logoutAsksThenClearsTheTicketAndBroadcasts() throws Exception {
		// Logging in first makes the last drawer row the logout entry and gives a login for the
		// confirmation to clear.
		TestHelper.login("alice", "alice123");
		BrowzingHistoryActivity activity = Robolectric.buildActivity(BrowzingHistoryActivity.class).setup().get();
		assertEquals("Logout", tapDrawer(activity, -1));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.dialog_message_logout), shadowOf(dialog).getMessage().toString());
		// Tapping logout only shows the confirmation; the login stays until the positive button is
		// pressed.
		assertTrue(PrefUtils.isLogin(activity));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestServer.idleUntil(() -> !PrefUtils.isLogin(activity));
		assertFalse(PrefUtils.isLogin(activity));
		boolean sent = false;
		// The logout broadcast can be anywhere among all broadcasts the application sent, so every
		// one is checked for the action.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			sent |= IntentConst.ACTION_LOGOUT.equals(intent.getAction());
		}
		assertTrue(sent);
	}
}
