/*
 * Search history screen: supplies SearchConditionsHistoryFragment and the "Search History" title
 * to the base activity, and pushes its analytics screen name on each resume.
 */
package jp.co.garlalio.tradecarview.view;

import jp.co.garlalio.tradecarview.view.util.GoogleAnalyticsUtils;

public class SearchConditionsHistoryActivity extends SearchConditionsBaseActivity {
	
	@Override
	protected void onResume() {
		super.onResume();
		GoogleAnalyticsUtils.pushGA360(this, getAnalyticsTrackState());
	}
	
	@Override
	String getAnalyticsTrackState() {
		return "CS-21 検索履歴一覧画面";
	}

	@Override
	protected SearchConditionsBaseFragment getFragment() {
		return new SearchConditionsHistoryFragment();
	}

	@Override
	protected String getActiviityTitle() {
		return "Search History";
	}


}
