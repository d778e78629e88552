/*
 * Null-safe emptiness checks and a two-string concatenation.
 */
package jp.co.garlalio.tradecarview.view.util;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static String concat(String str1, String str2) {
		// A null argument becomes the text null in the result.
		return str1 + str2;
	}
}
