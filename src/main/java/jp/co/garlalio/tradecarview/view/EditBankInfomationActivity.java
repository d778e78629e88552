/*
 * Hosts an EditBankInfomationFragment in R.id.body, hides the advanced search icon, and reports
 * its analytics state on each resume.
 */
package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import jp.co.garlalio.tradecarview.view.util.GoogleAnalyticsUtils;

public class EditBankInfomationActivity extends BaseActivity {
	@Override
	protected void onResume() {
		super.onResume();
		GoogleAnalyticsUtils.pushGA360(this,getAnalyticsTrackState());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setTitle("Receivable Bank Account");
		// 固定でEditBankInfomationFragmentを表示します。
		setContentView(R.layout.activity_editbankinformation);

		EditBankInfomationFragment fragment = new EditBankInfomationFragment();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// replace clears whatever is already in R.id.body, so only this fragment shows there.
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
		return "S-04 銀行情報設定画面";
	}
}
