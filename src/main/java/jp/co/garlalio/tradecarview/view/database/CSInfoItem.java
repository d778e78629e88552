/*
 * Holder of per-country support details: name, hours, phone, two URLs and a flag.
 */
package jp.co.garlalio.tradecarview.view.database;

public class CSInfoItem {
	
	public String CountryName; 				
	public String WorkingHours; 
	public String TelphoneNumber;   	
	public String FlagUrl;
	public String CSDetailUrl;
	public boolean isCSCountry;
}
