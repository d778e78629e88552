/*
 * Small text helpers: underlining a TextView and testing free text for a mail-address pattern.
 */
package jp.co.garlalio.tradecarview.view.util;

import android.graphics.Paint;
import android.widget.TextView;

import java.util.regex.Pattern;

public class CommonUtils {

	/**
	 * Requires a local part, an @, and at least one dot-separated label after the domain, so text
	 * with an @ but no following dot does not match.
	 */
	private static final Pattern MAIL_ADDRESS = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

	/**
	 * テキストに下線を引く
	 */
	public static void setTextViewUnderLine(TextView textView) {
		textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	}

	/**
	 * 文中にメールアドレスが含まれているか
	 */
	public static boolean mailAddressCheck(String text) {
		// find() matches anywhere in the text, so surrounding words do not prevent a hit.
		return MAIL_ADDRESS.matcher(text).find();
	}
}
