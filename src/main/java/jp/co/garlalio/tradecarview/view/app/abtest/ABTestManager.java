package jp.co.garlalio.tradecarview.view.app.abtest;

import android.content.Context;

/**
 * A/B テストのケースを返す. 実施中のテストはなく、常に基本ケース
 */
public class ABTestManager {
	public static final int TEST_CASE_DEFAULT = 0;

	public ABTestManager(Context context) {
	}

	public int getTestCaseFobAndTotalPriceTention() {
		return TEST_CASE_DEFAULT;
	}
}
