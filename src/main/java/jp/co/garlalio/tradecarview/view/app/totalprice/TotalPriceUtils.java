/*
 * Builds the total-price label for a listing, using the saved conditions to decide whether a price
 * can be shown.
 */
package jp.co.garlalio.tradecarview.view.app.totalprice;

import android.content.Context;

import jp.co.garlalio.tradecarview.view.app.abtest.ABTestManager;
import jp.co.garlalio.tradecarview.view.util.StringUtils;

/**
 * 共通総額表示ユーティリティクラス
 *
 */
public class TotalPriceUtils {

	/**
	 * 総額表示文字列作成
	 * 総額と総額表示条件の設定をチェックして生成結果を返す
	 * @return 総額表示文字列
	 */
	public static String makeTotalPriceShow(Context context, String totalPriceFobMin) {
		String result = "";

		ABTestManager abTestManager = new ABTestManager(context);
		abTestManager.getTestCaseFobAndTotalPriceTention();
		// Gives "Total -" when no price is passed or the saved settings lack a country or port;
		// otherwise the price text is appended unchanged.
		if (StringUtils.isEmpty(totalPriceFobMin) || !(new TotalPriceCalculaterInfoManager(context).isSettings())) {
			result = "Total -";
		} else {
			result = "Total " + totalPriceFobMin;
		}
		
		return result;
	}
}
