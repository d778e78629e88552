package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

/**
 * 商談中オファー一覧. 行からオファー詳細を開き、そこから注文する
 */
public class NegotiationListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getSupportActionBar().setTitle("Offer List");

		setContentView(R.layout.activity_negotiationlist);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.body, new NegotiationListFragment());
		ft.commit();
	}

	@Override
	public boolean isNeedLogin() {
		return true;
	}

	@Override
	protected boolean isAdvancedSearchIconShown() {
		return false;
	}

	@Override
	String getAnalyticsTrackState() {
		return "商談中オファー一覧画面";
	}
}
