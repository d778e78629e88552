/*
 * A StockListItem plus one long field, browzingTime, for viewed items.
 */
package jp.co.garlalio.tradecarview.view.database;

public class BrowzingHistoryListItem extends StockListItem{
	public long browzingTime;
}
