/*
 * List screen for campaign notices. It sets the title, places a new
 * CampaignNotificationListFragment into the left_draw container, and then sets up the navigation
 * drawer. The fragment does all the loading; this activity only sends its analytics screen name on
 * each resume and hides the advanced-search icon.
 */
package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import jp.co.garlalio.tradecarview.view.util.GoogleAnalyticsUtils;

public class CampaignNotificationListActivity extends BaseActivity {

	@Override
	protected void onResume() {
		super.onResume();
		//Google Analytics Pageタグ設定
		GoogleAnalyticsUtils.pushGA360(this, getAnalyticsTrackState());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_campaignnotificatillist);

		//アクティビティのタイトルを設定する
		getSupportActionBar().setTitle("Latest news list");


		CampaignNotificationListFragment campaignNotificationListFragment = new CampaignNotificationListFragment();

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.left_draw, campaignNotificationListFragment);
		ft.commit();

		setNavigationDrawer();
	}

	@Override
	String getAnalyticsTrackState() {
		return "CS-19 キャンペーンお知らせ一覧画面";
	}

	@Override
	protected boolean isAdvancedSearchIconShown(){
		return false;
	}
}
