package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;

public class DetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	@Override
	String getAnalyticsTrackState() {
		// Screen name reported to analytics for this activity.
		return "CS-06 在庫詳細画面";
	}



}
