/*
 * Name with two values and an integer kind, all set by the caller.
 */
package jp.co.garlalio.tradecarview.view.database;

public class OfferFile {
	
	public String name;
	public String val;
	public String val2;
	public int kind;

}
