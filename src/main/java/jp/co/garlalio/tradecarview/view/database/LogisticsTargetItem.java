/*
 * Holder of a consignee country id and discharge port id, both strings.
 */
package jp.co.garlalio.tradecarview.view.database;

public class LogisticsTargetItem {
	public String consigneeCountryId;
	public String dischargePortId;
}
