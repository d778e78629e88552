package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;

/**
 * ボディタイプ一覧画面: BodyTypeListFragment を body に置く
 */
public class BodyTypeListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setTitle("Search by Body Type");
		setContentView(R.layout.activity_bodytypelist);

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.body, new BodyTypeListFragment()).commit();
		}
		setNavigationDrawer();
	}

	@Override
	String getAnalyticsTrackState() {
		return "ボディタイプ一覧画面";
	}
}
