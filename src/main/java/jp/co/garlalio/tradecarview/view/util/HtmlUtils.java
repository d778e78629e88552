/*
 * Replaces HTML character references in a string in a single left-to-right pass, using named
 * entities from a small table and numeric ones by code point.
 */
package jp.co.garlalio.tradecarview.view.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtils {

	/**
	 * HTMLエンティティ(&amp;amp; &amp;#39; &amp;#x27; など)を文字に戻す
	 */
	public static class HtmlDecoder {

		/**
		 * Decimal references take up to 7 digits and hex up to 6, so both always fit in an int
		 * before parsing.
		 */
		private static final Pattern ENTITY = Pattern.compile("&(#[0-9]{1,7}|#[xX][0-9a-fA-F]{1,6}|[a-zA-Z]+);");

		private static final Map<String, String> NAMED = new HashMap<String, String>();
		static {
			NAMED.put("amp", "&");
			NAMED.put("lt", "<");
			NAMED.put("gt", ">");
			NAMED.put("quot", "\"");
			NAMED.put("apos", "'");
			NAMED.put("nbsp", "\u00a0");
		}

		public static String decode(String text) {
			Matcher m = ENTITY.matcher(text);
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				String name = m.group(1);
				String value = NAMED.get(name);
				if (name.startsWith("#")) {
					boolean hex = name.length() > 1 && (name.charAt(1) == 'x' || name.charAt(1) == 'X');
					int codePoint = hex ? Integer.parseInt(name.substring(2), 16) : Integer.parseInt(name.substring(1));
					// A numeric reference beyond the Unicode range fails this check and is left as
					// written, because NAMED has no key starting with #.
					if (Character.isValidCodePoint(codePoint)) {
						value = new String(Character.toChars(codePoint));
					}
				}
				// Only one pass is made: &amp;lt; becomes &lt;, not <. Unknown names such as &foo;
				// stay unchanged. quoteReplacement stops a decoded $ or backslash, e.g. from
				// &#36;, from being read as a group reference.
				m.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : m.group()));
			}
			m.appendTail(sb);
			return sb.toString();
		}
	}
}
