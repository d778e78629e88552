/*
 * Row of a negotiation list: contact and invoice keys, car summary, status code and name, shop and
 * reply date; isUnRead starts false.
 */
package jp.co.garlalio.tradecarview.view.database;

public class NegotiationListItem {

	public int memberContactId;
	
	public int invoiceNo;
	public int invoiceBranchNo;
	public int serviceContactId;
	public int itemId;
	public String imageUrl;
	public String model;
	public String make;
	public int modelYear;
	public String odometer;
	public String price;
	public int statusCode;
	public String statusName;
	public String shopName;
	public String replydate;
	
	public String imageFlag;
	
	public boolean isUnRead = false;
}
