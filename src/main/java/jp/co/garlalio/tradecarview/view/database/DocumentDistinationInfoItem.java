/*
 * Holder for three parallel address blocks: the main recipient, a notify party and an others
 * party, each with name, zip, street, city, province, phone, fax and country id. Every value, ids
 * included, is a string, and only the main block has consigneeId.
 */
package jp.co.garlalio.tradecarview.view.database;

public class DocumentDistinationInfoItem {
	public String zip;
	public String street;
	public String city;
	public String province;
	public String phone;
	public String fax;
	public String name;
	public String countryId;
	public String consigneeId;
	
	public String notifyName;
	public String notifyZip;
	public String notifyStreet;
	public String notifyCity;
	public String notifyProvince;
	public String notifyPhone;
	public String notifyFax;
	public String notifyCountryId;
	
	public String othersName;
	public String othersZip;
	public String othersStreet;
	public String othersCity;
	public String othersProvince;
	public String othersPhone;
	public String othersFax;
	public String othersCountryId;
	
	
	
}
