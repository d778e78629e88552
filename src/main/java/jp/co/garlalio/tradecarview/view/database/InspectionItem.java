/*
 * Holder pairing an inspection id and name with a country id.
 */
package jp.co.garlalio.tradecarview.view.database;

public class InspectionItem {
	public int inspectionId;
	public int id;
	public int countryId;
	public String inspectionName;
}
