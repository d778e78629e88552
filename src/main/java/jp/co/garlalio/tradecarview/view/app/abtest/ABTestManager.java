/*
 * Reports which A/B test case applies; the getter always returns 0, the base case.
 */
package jp.co.garlalio.tradecarview.view.app.abtest;

import android.content.Context;

/**
 * A/B テストのケースを返す. 実施中のテストはなく、常に基本ケース
 */
public class ABTestManager {
	public ABTestManager(Context context) {
	}

	public int getTestCaseFobAndTotalPriceTention() {
		return 0;
	}
}
