/*
 * Turns a saved search-history item into two things: a stock-list request, as a SearchCondition
 * put in an Intent, and a one-line summary. Both treat a maker or body-style ID of 0 or below as
 * not set.
 */
package jp.co.garlalio.tradecarview.view.util;

import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

import jp.co.garlalio.tradecarview.view.app.stocklist.SearchCondition;
import jp.co.garlalio.tradecarview.view.database.SearchHistoryItem;

/**
 * 検索履歴・ブックマーク検索の共通処理
 */
public class SearchConditionsHistoryCommon {

	/**
	 * 検索履歴の条件を在庫一覧画面のインテントに設定する
	 */
	public static void SetIntentData(Intent intent, SearchHistoryItem item) {
		SearchCondition searchCondition = new SearchCondition();
		// Prices are copied as they are, including 0; only the maker and the body style are
		// skipped when unset.
		searchCondition.setMinPrice(item.MinimumPrice);
		searchCondition.setMaxPrice(item.MaximumPrice);
		if (item.MakerID > 0) {
			searchCondition.setMakerId(item.MakerID);
		}
		if (item.BodyStyleID > 0) {
			searchCondition.setBodyStyleId1(item.BodyStyleID);
		}
		intent.putExtra("KEY_SEARCH_CONDITION", searchCondition);
		intent.putExtra("KEY_SCREEN_TITLE", "Search results");
	}

	/**
	 * 検索履歴の条件を一行で表す. 例: "TOYOTA / Sedan / Price 1000 - 5000"
	 */
	public static String makeSearchDisplayText(SearchHistoryItem item) {
		ArrayList<String> texts = new ArrayList<String>();
		if (item.MakerID > 0) {
			texts.add(item.MakerName);
		}
		if (item.BodyStyleID > 0) {
			texts.add(item.BodyStyleName);
		}
		// Either bound alone still produces a price part: a minimum of 0 and a maximum of 5000
		// give Price - 5000, and a minimum of 1000 alone gives Price 1000 -.
		if (item.MinimumPrice > 0 || item.MaximumPrice > 0) {
			texts.add("Price" + (item.MinimumPrice > 0 ? " " + item.MinimumPrice : "") + " -"
					+ (item.MaximumPrice > 0 ? " " + item.MaximumPrice : ""));
		}
		// Parts are joined with slashes; an item with nothing set yields an empty string.
		return TextUtils.join(" / ", texts);
	}
}
