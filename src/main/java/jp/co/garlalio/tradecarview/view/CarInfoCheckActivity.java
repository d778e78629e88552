/*
 * Car Info Check screen built on PostWebViewActivity. After the parent's onCreate it sends its
 * screen name to Google Analytics once, in onCreate rather than on each resume, with one extra
 * value under key 6. It then sets the action bar title.
 */
package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;

import java.util.HashMap;

import jp.co.garlalio.tradecarview.view.util.GoogleAnalyticsUtils;

public class CarInfoCheckActivity extends PostWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Google Analytics Pageタグ設定
		GoogleAnalyticsUtils.pushGA360(this, getAnalyticsTrackState(), new HashMap<Integer, String>(){{put(6, "マイトレ_バイヤー");}});

		//アクティビティのタイトルを設定する
		getSupportActionBar().setTitle("Car Info Check");
	}

	@Override
	String getAnalyticsTrackState() {
		return "B-12 Car Info Check詳細画面";
	}

}
