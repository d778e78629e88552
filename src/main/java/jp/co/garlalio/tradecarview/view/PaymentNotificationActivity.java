/*
 * Hosts the payment notification screen. It reads the contact, item, purchase, date-difference and
 * reminder-flag extras from the launching Intent and copies them unchanged into the arguments of a
 * PaymentNotificationFragment placed in R.id.body. Each time it resumes, it reports a fixed
 * tracking state together with the service contact id. The fragment is added only when the
 * container is empty, so a recreated activity keeps the fragment the framework restored.
 */
package jp.co.garlalio.tradecarview.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;

import jp.co.garlalio.tradecarview.view.util.GoogleAnalyticsUtils;

public class PaymentNotificationActivity extends SimpleDetailBaseActivity {
	/**
	 * Kept as a field because onResume reads it after onCreate has filled it; it stays 0 when the
	 * Intent lacks the extra.
	 */
	private int serviceContactId;
	private int memberContactId;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first; the anonymous HashMap subclass fills its
		// entries in an instance initializer, and key 28 carries the serviceContactId read in
		// onCreate.
		GoogleAnalyticsUtils.pushGA360(this,getAnalyticsTrackState(),new HashMap<Integer, String>(){{
			put(6, "\u30de\u30a4\u30c8\u30ec_\u30d0\u30a4\u30e4\u30fc");
			put(28, String.valueOf(serviceContactId));
		}});
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// タイトル
		getSupportActionBar().setTitle("Payment Notification");
    	
    	Intent intent = getIntent();
    	serviceContactId = intent.getIntExtra("KEY_SERVICE_CONTACT_ID", 0);
    	memberContactId = intent.getIntExtra("KEY_MEMBER_CONTACT_ID", 0);
    	int itemId = intent.getIntExtra("KEY_ITEM_ID", 0);
    	int purchaseId = intent.getIntExtra("KEY_PURCHASE_ID", 0);
    	int paymentDateDiff = intent.getIntExtra("KEY_PAYMENT_DATE_DIFF", 0);
    	boolean isStartFromPaymentReminded = intent.getBooleanExtra("KEY_START_FROM_PAYMENT_REMINED", false);
    	// Skipped when a fragment already sits in R.id.body, as after rotation; without this check
    	// each recreation would replace the restored fragment with a fresh one and lose its form
    	// input.
    	if(getSupportFragmentManager().findFragmentById(R.id.body) == null){
			PaymentNotificationFragment fragment = new PaymentNotificationFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("KEY_SERVICE_CONTACT_ID", serviceContactId);
			bundle.putInt("KEY_MEMBER_CONTACT_ID", memberContactId);
			bundle.putInt("KEY_ITEM_ID", itemId);
			bundle.putInt("KEY_PURCHASE_ID", purchaseId);
			bundle.putInt("KEY_PAYMENT_DATE_DIFF", paymentDateDiff);
			bundle.putBoolean("KEY_START_FROM_PAYMENT_REMINED", isStartFromPaymentReminded);
			fragment.setArguments(bundle);
			
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.body, fragment);
			ft.commit();
		}
    }
	
	@Override
	protected void sendScreenNameForGoogleAnalytics(String name) {
		Intent intent = getIntent();
		if(intent != null){
			boolean isStartFromPaymentReminded = intent.getBooleanExtra("KEY_START_FROM_PAYMENT_REMINED", false);
			int purchaseId = intent.getIntExtra("KEY_PURCHASE_ID", 0);
			int paymentDateDiff = intent.getIntExtra("KEY_PAYMENT_DATE_DIFF", 0);
		}
	}
	
	@Override
	protected boolean isAdvancedSearchIconShown() {
		return false;
	}
	
	@Override
	protected void onClickCustomerSupport() {
	}
	
	@Override
	String getAnalyticsTrackState() {
		return "B-07 \u652f\u6255\u5b8c\u4e86\u901a\u77e5\u753b\u9762";
	}
}
