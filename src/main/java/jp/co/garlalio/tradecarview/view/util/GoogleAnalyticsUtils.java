/*
 * Turns screen-view and event reports into info-level log lines under the GoogleAnalytics tag. The
 * two-argument overload forwards with no custom dimensions.
 */
package jp.co.garlalio.tradecarview.view.util;

import android.app.Activity;

import java.util.HashMap;

/**
 * Stand-in for the analytics library, which is not available: each screen view and event is
 * written to the log through LogUtils under the tag "GoogleAnalytics".
 */
public class GoogleAnalyticsUtils {

	private static final String TAG = "GoogleAnalytics";

	public static void pushGA360(Activity activity, String screenName) {
		pushGA360(activity, screenName, null);
	}

	public static void pushGA360(Activity activity, String screenName, HashMap<Integer, String> customDimensions) {
		// Custom dimensions print through HashMap.toString, e.g. {1=Japan}, after a space; null
		// leaves only the screen name.
		LogUtils.i(TAG, "screen: " + screenName + (customDimensions != null ? " " + customDimensions : ""));
	}

	public static void pushEventGA360(Activity activity, String category, String action, String label) {
		// Produces e.g. event: Search / Tap / Top; a null part prints as the text null.
		LogUtils.i(TAG, "event: " + category + " / " + action + " / " + label);
	}
}
