/*
 * Exercises the latest-news list and its detail screen against a freshly reset test server. The
 * list test loads the first page, scrolls to the footer for the second page, pulls down to refresh
 * back to the first page, and taps a row. It reads rows through the rows helper and counts list
 * requests through the server log. The detail test opens one item by id and waits for its image to
 * load before checking the texts and the scaled image height.
 */
package jp.co.garlalio.tradecarview.view;

import static jp.co.garlalio.tradecarview.view.TestHelper.received;
import static jp.co.garlalio.tradecarview.view.TestHelper.rows;
import static jp.co.garlalio.tradecarview.view.TestHelper.sent;
import static jp.co.garlalio.tradecarview.view.TestHelper.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.garlalio.tradecarview.view.app.CampaignNotificationItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Latest news: the list with its paging, pull-down refresh and rows, and the detail. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Before
	public void setUp() {
		TestServer.reset();
	}

	/** The footer's loading row (next page) is shown. */
	private static boolean footerShown(ListView list) {
		ListAdapter all = list.getAdapter();
		// The footer is the adapter's last view, and its first child is the loading row. That row
		// stays visible while another page may follow.
		return ((ViewGroup) all.getView(all.getCount() - 1, null, list)).getChildAt(0).getVisibility() == View.VISIBLE;
	}

	@Test
	public void listPagesThroughTheFooterRefreshesAndOpensARow() {
		CampaignNotificationListActivity activity = Robolectric.buildActivity(CampaignNotificationListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		TestServer.idleUntil(() -> rows(list).getCount() > 0);
		// The first page holds 20 rows. Row 0 has no image and hides its image view, while row 1
		// shows one.
		assertEquals(20, rows(list).getCount());
		View first = rows(list).getView(0, null, list);
		assertEquals("Shipping schedule for June", ((TextView) first.findViewById(R.id.titleTextView)).getText().toString());
		assertEquals(View.GONE, first.findViewById(R.id.campaignNotificationImageView).getVisibility());
		assertEquals(View.VISIBLE, rows(list).getView(1, null, list).findViewById(R.id.campaignNotificationImageView).getVisibility());
		assertTrue(footerShown(list));

		// Selecting the last position reaches the footer, which requests page 2. That page adds 4
		// rows, 20 + 4 = 24, and ends the paging, so the footer's loading row is hidden
		// afterwards.
		list.setSelection(rows(list).getCount());
		TestServer.idleUntil(() -> rows(list).getCount() == 24);
		assertEquals(24, rows(list).getCount());
		assertEquals("2", sent("campaignnotificationlist", "pageindex"));
		assertFalse(footerShown(list));

		// Each pass drags down by half the list's height and then idles the main looper so the
		// gesture is handled. It stops as soon as a third list request arrives, or after 30
		// passes.
		for (int i = 0; i < 30 && received("campaignnotificationlist").length() < 3; i++) {
			touch(list, MotionEvent.ACTION_DOWN, 10, 10);
			touch(list, MotionEvent.ACTION_MOVE, 10, 10 + list.getHeight() / 2);
			touch(list, MotionEvent.ACTION_UP, 10, 10 + list.getHeight() / 2);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The refresh asks for page 1 again and replaces the 24 rows with the first 20.
		TestServer.idleUntil(() -> rows(list).getCount() == 20);
		assertEquals(20, rows(list).getCount());
		assertEquals("1", sent("campaignnotificationlist", "pageindex"));

		CampaignNotificationItem third = (CampaignNotificationItem) rows(list).getItem(2);
		// ListView positions include header views, so adapter row 2 is clicked at 2 plus the
		// header count.
		list.performItemClick(null, 2 + list.getHeaderViewsCount(), 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CampaignNotificationDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The detail screen receives the row's campaignNotificationId as an int extra; 0 is only
		// the default used when the extra is missing.
		assertEquals(third.campaignNotificationId, intent.getIntExtra("KEY_CAMPAIGN_NOTIFICATION_ID", 0));
	}

	@Test
	public void detailShowsTitleDecodedTextAndTheImage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CampaignNotificationDetailActivity.class)
				.putExtra("KEY_CAMPAIGN_NOTIFICATION_ID", 19);
		CampaignNotificationDetailActivity activity = Robolectric.buildActivity(CampaignNotificationDetailActivity.class, intent).setup().get();
		ImageView image = (ImageView) activity.findViewById(R.id.campaignNotificationImageView);
		// The image and its layout height are set only after the download, so the wait needs both.
		// Checking the texts before that could pass on a half-loaded screen.
		TestServer.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable && image.getLayoutParams().height > 0);
		assertEquals("Latest news detail", activity.getActionBar().getTitle());
		assertEquals(View.GONE, activity.findViewById(R.id.loadingProgressFrame).getVisibility());
		assertEquals("How to send a payment notification",
				((TextView) activity.findViewById(R.id.campaignNotificationTitleTextView)).getText().toString());
		// The angle brackets must appear as plain characters in the shown text.
		assertEquals("After your wire transfer, open the order and tap <Payment Notification>. Attach the bank slip to speed up the check.",
				((TextView) activity.findViewById(R.id.campaignNotificationDetailTextView)).getText().toString());
		assertEquals(360, image.getDrawable().getIntrinsicWidth());
		// The height follows the image's 360:240 shape at the view's width. For example, a
		// 480-pixel-wide view gets 480 × 240 / 360 = 320, truncated to an int.
		assertEquals((int) (image.getWidth() * 240.0 / 360), image.getLayoutParams().height);
	}
}
