/*
 * Login-required screen that always hosts an EditAccountFragment in R.id.body. It hides the
 * advanced search icon and reports its analytics state on every resume.
 */
package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import jp.co.garlalio.tradecarview.view.util.GoogleAnalyticsUtils;

public class EditAccountActivity extends BaseActivity {

	@Override
	public boolean isNeedLogin() {
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on each resume, so returning from the password or email screens counts again.
		GoogleAnalyticsUtils.pushGA360(this,getAnalyticsTrackState());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setTitle("Edit information");
		// 固定でEditAccountFragmentを表示します。
		setContentView(R.layout.activity_editaccount);

		EditAccountFragment fragment = new EditAccountFragment();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(R.id.body, fragment);
		ft.commit();

	}

	@Override
	protected boolean isAdvancedSearchIconShown() {
		//詳細検索アイコンは表示しない
		return false;
	}
	@Override
	String getAnalyticsTrackState() {
		return "S-07 アカウント編集画面";
	}
}
