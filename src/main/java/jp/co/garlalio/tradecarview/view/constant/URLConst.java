/*
 * Base addresses and path pieces for building site URLs; the bases and SMART end in a slash, so
 * they concatenate directly.
 */
package jp.co.garlalio.tradecarview.view.constant;

public class URLConst {
	
	public static final String HOME ="https://www.vehiclemarket.example/";
	public static final String HOME_DEV ="https://dev.vehiclemarket.example/";
	
	public static final String SMART = "smart/";
	public static final String MY = "my";
	public static final String USER_ID = "userid";
}
