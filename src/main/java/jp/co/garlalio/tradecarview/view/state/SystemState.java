/*
 * Resolves the server base URLs once, at class initialisation, from the api.url system property or
 * from URLConst. Static fields are assigned in declaration order, so URL_MAIN can build on
 * URL_HOME.
 */
package jp.co.garlalio.tradecarview.view.state;

import jp.co.garlalio.tradecarview.view.constant.URLConst;

/**
 * Server roots. The Java system property "api.url" (e.g. http://127.0.0.1:8765/) points all of
 * them at one local server; without it they are built from URLConst.
 */
public class SystemState {

	private static final String API_URL = System.getProperty("api.url");

	public static boolean isProductEnv = API_URL == null;

	public static String URL_HOME = isProductEnv ? URLConst.HOME : API_URL;

	/**
	 * With api.url set, URL_HOME and URL_MAIN hold the same value; otherwise URL_MAIN is URL_HOME
	 * with URLConst.SMART appended.
	 */
	public static String URL_MAIN = isProductEnv ? URL_HOME + URLConst.SMART : API_URL;

	public static String URL_MID_MAIN = URL_MAIN;

	public static String URL_MID_MAIN_SITE = URL_HOME;
}
