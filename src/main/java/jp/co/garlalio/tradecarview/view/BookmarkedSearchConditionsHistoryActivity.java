/*
 * Screen that lists bookmarked search conditions. It gives the shared search-conditions base
 * screen a BookmarkedSearchConditionsHistoryFragment and a fixed title, and sends its screen name
 * to Google Analytics each time it resumes.
 */
package jp.co.garlalio.tradecarview.view;

import jp.co.garlalio.tradecarview.view.util.GoogleAnalyticsUtils;

/**
 * ブックマーク検索条件履歴表示画面
 */
public class BookmarkedSearchConditionsHistoryActivity
        extends SearchConditionsBaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        //Google Analytics Pageタグ設定
        GoogleAnalyticsUtils.pushGA360(this, getAnalyticsTrackState());
    }

    @Override
    String getAnalyticsTrackState() {
        return "CS-22 検索履歴ブックマーク一覧画面";
    }

    @Override
    protected SearchConditionsBaseFragment getFragment() {

        return new BookmarkedSearchConditionsHistoryFragment();
    }

    @Override
    protected String getActiviityTitle() {
        return "Bookmarked Search History";
    }
}
