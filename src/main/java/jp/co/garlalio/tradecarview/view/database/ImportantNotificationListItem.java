/*
 * Holder for one important notice: invoice number, message, remaining time, dates and a detail
 * link.
 */
package jp.co.garlalio.tradecarview.view.database;

public class ImportantNotificationListItem {
	
	public int invoiceNo;
	public String message;
	public String  timeLeft;
	public String createDate;
	public int isInfoActive;
	public String detailUrl;
}
