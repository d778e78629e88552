/*
 * Hosts the item-received notification screen. onCreate reads four integer ids from the launching
 * intent, each 0 when the extra is absent, and copies them under the same keys into the arguments
 * of a new ItemReceivedFragment placed in R.id.body. onResume reports the screen to analytics with
 * two custom dimensions, one of which is the service contact id that onCreate stores.
 */
package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;

import jp.co.garlalio.tradecarview.view.util.GoogleAnalyticsUtils;

public class ItemReceivedActivity extends SimpleDetailBaseActivity {

	/**
	 * Kept as a field because onResume sends it to analytics after onCreate has set it.
	 */
	private int serviceContactId;

	private int memberContactId;
	
	@Override
	protected boolean isAdvancedSearchIconShown() {
		return false;
	}
	
	@Override
	String getAnalyticsTrackState() {
		return "B-13 受け取り完了通知画面";
	}

	@Override
	protected void onResume() {
		super.onResume();
		GoogleAnalyticsUtils.pushGA360(this, getAnalyticsTrackState(),

		new HashMap<Integer, String>() {

			{
				put(6, "マイトレ_バイヤー");
				put(28, String.valueOf(serviceContactId));
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("Item Received");

		serviceContactId = getIntent().getIntExtra("KEY_SERVICE_CONTACT_ID", 0);
		memberContactId = getIntent().getIntExtra("KEY_MEMBER_CONTACT_ID", 0);

		int itemId = getIntent().getIntExtra("KEY_ITEM_ID", 0);

		int purchaseId = getIntent().getIntExtra("KEY_PURCHASE_ID", 0);

		ItemReceivedFragment itemDetailFragment = new ItemReceivedFragment();
		Bundle b = new Bundle();
		b.putInt("KEY_SERVICE_CONTACT_ID", serviceContactId);
		b.putInt("KEY_MEMBER_CONTACT_ID", memberContactId);
		b.putInt("KEY_ITEM_ID", itemId);
		b.putInt("KEY_PURCHASE_ID", purchaseId);

		itemDetailFragment.setArguments(b);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace rather than add, so the body container holds only this fragment.
		ft.replace(R.id.body, itemDetailFragment);
		ft.commit();

	}

	/* (非 Javadoc)
	 * @see jp.co.garlalio.tradecarview.view.SimpleDetailBaseActivity#onClickCustomerSupport()
	 */
	@Override
	protected void onClickCustomerSupport() {
		
		
	}

	
}
