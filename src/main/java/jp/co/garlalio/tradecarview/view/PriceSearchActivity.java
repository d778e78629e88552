/*
 * Hosts PriceSearchFragment in R.id.body under a fixed title and sets up the navigation drawer.
 */
package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;

/**
 * 価格検索画面: PriceSearchFragment を body に置く
 */
public class PriceSearchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setTitle("Search by Price");
		setContentView(R.layout.activity_pricesearch);

		// Only on first creation: after recreation the fragment manager restores the existing
		// fragment, and adding again would put a second copy in R.id.body.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.body, new PriceSearchFragment()).commit();
		}
		setNavigationDrawer();
	}

	@Override
	protected boolean isAdvancedSearchIconShown() {
		return false;
	}

	@Override
	String getAnalyticsTrackState() {
		return "価格検索画面";
	}
}
