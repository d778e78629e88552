package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;

import jp.co.garlalio.tradecarview.view.util.GoogleAnalyticsUtils;

public class BrowzingHistoryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//アクティビティのタイトルを設定する
		getSupportActionBar().setTitle("Browsing History");

		setContentView(R.layout.activity_browzinghistory);
		setNavigationDrawer();
	}


	/**
	 * Pushed in onResume, so the page tag is sent each time the screen comes back to the
	 * foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//Google Analytics Pageタグ設定
		GoogleAnalyticsUtils.pushGA360(this, getAnalyticsTrackState());
	}

	@Override
	String getAnalyticsTrackState() {
		return "CS-14 閲覧履歴一覧画面";
	}
}
