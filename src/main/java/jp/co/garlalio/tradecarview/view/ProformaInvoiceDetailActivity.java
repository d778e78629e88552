/*
 * Hosts ProformaInvoiceDetailFragment in the body container and reports an analytics screen view,
 * with its track state, on each resume. The purchase id and PT flag from the launching intent are
 * passed on to the fragment as arguments.
 */
package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;

import jp.co.garlalio.tradecarview.view.util.GoogleAnalyticsUtils;

public class ProformaInvoiceDetailActivity extends BaseActivity {
    private int serviceContactId;

    @Override
    protected void onResume() {
        super.onResume();
        // GA設定
        GoogleAnalyticsUtils.pushGA360(this, getAnalyticsTrackState(), new HashMap<Integer, String>() {{
            // Sends one extra entry, under key 6, along with the track state.
            put(6, "マイトレ_バイヤー");
        }});
    }
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle("Proforma Invoice");

        setContentView(R.layout.activity_proformainvoicedetail);

        // 引数として、purchaseIdを渡す。
        int piId = getIntent().getIntExtra("KEY_PURCHASE_ID", 0);
        boolean isPT = getIntent().getBooleanExtra("KEY_IS_PT", true);
        
        ProformaInvoiceDetailFragment fragment = new ProformaInvoiceDetailFragment();

        // With no purchase id (0, the default) the fragment gets no arguments at all; when the PT
        // flag is absent it defaults to true.
        if (piId != 0) {
            Bundle bundle = new Bundle();
            // serviceContactId is never assigned in this class, so this passes 0.
            bundle.putInt("KEY_SERVICE_CONTACT_ID", serviceContactId);
            bundle.putInt("KEY_PURCHASE_ID", piId);
            // PTかどうかのフラグを渡す
            bundle.putBoolean("KEY_IS_PT", isPT);
            fragment.setArguments(bundle);
        }
        
        // 画面上に設定していたプレースフォルダーを、フラグメントに置き換え
    	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    	ft.replace(R.id.body, fragment);
    	ft.commit();
	}
	
	@Override
	protected boolean isAdvancedSearchIconShown()
	{
		// The advanced search icon is hidden on this screen.
		return false;
	}

	@Override
	String getAnalyticsTrackState()
	{
		return "B-06 proforma invoice詳細画面";
	}
}
