/*
 * Port entry keyed by countryNumber, with the port's id and name as its data.
 */
package jp.co.garlalio.tradecarview.view.database;

public class PortListItem {
	
	/* ------------------------- */
	/* ---------- Key ---------- */
	/* ------------------------- */
	public int countryNumber;
	
	/* ------------------------- */
	/* --------- Data  --------- */
	/* ------------------------- */
	public int portId;
	public String portName;
}
