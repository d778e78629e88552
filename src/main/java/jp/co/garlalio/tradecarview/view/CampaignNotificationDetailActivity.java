/*
 * Detail screen for one campaign notice. It reads the notice id from the launching intent and
 * passes it to a new CampaignNotificationDetailFragment in that fragment's arguments. It then
 * places the fragment in the left_draw container before setting up the navigation drawer. It sends
 * its analytics screen name on each resume and turns off the advanced-search icon.
 */
package jp.co.garlalio.tradecarview.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import jp.co.garlalio.tradecarview.view.util.GoogleAnalyticsUtils;

public class CampaignNotificationDetailActivity extends BaseActivity {

	@Override
	protected void onResume() {
		super.onResume();
		//Google Analytics Pageタグ設定
		GoogleAnalyticsUtils.pushGA360(this, getAnalyticsTrackState());

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_campaignnotificatildetail);

		//アクティビティのタイトルを設定する
		getSupportActionBar().setTitle("Latest news detail");

		Intent intent = getIntent();

		// A missing id falls back to 0, which is still passed on to the fragment and used in its
		// request.
		int campaignNotificationId = intent.getIntExtra("KEY_CAMPAIGN_NOTIFICATION_ID", 0);
		boolean fromCampaignNotification = intent.getBooleanExtra("KEY_FROM_CAMPAIGN_NOTIFICATION", false);

		CampaignNotificationDetailFragment campaignNotificationDetailFragment = new CampaignNotificationDetailFragment();

		Bundle newArgs = new Bundle();
		newArgs.putInt("KEY_CAMPAIGN_NOTIFICATION_ID", campaignNotificationId);
		campaignNotificationDetailFragment.setArguments(newArgs);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace leaves only this fragment in the container, including when onCreate runs again.
		ft.replace(R.id.left_draw, campaignNotificationDetailFragment);
		ft.commit();

		setNavigationDrawer();
	}

	@Override
	String getAnalyticsTrackState() {
		return "CS-20 キャンペーンお知らせ詳細画面";
	}
	@Override
	protected boolean isAdvancedSearchIconShown(){
		return false;
	}
}
