/*
 * Static helpers that the Robolectric tests share to drive screens and to check the test API
 * server. The server checks go over HTTP to TestServer.url(): received reads the server's request
 * log, sent takes one parameter from the newest entry, and login posts to auth.aspx and keeps the
 * reply through PrefUtils. The UI helpers build activities and read views. They wait for dialogs
 * with TestServer.idleUntil, and they fake touches, typing and seek-bar drags.
 */
package jp.co.garlalio.tradecarview.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import jp.co.garlalio.tradecarview.view.util.PrefUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Steps and looks that several test classes share. */
public class TestHelper {

	/** The requests of that api the stand-in received since the reset, oldest first. */
	static JSONArray received(String api) {
		// The api name is appended without encoding, so it must be a plain token such as
		// orderlist. Any IO or JSON error is rethrown unchecked, so callers need not declare it.
		try (InputStream in = new URL(TestServer.url() + "received?api=" + api).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("items");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The parameter of the last request of that api. */
	static String sent(String api, String name) {
		JSONArray items = received(api);
		try {
			// Index length()-1 is the newest entry, and an empty log makes this throw. optString
			// gives "" for a parameter the request lacked, so a missing parameter and an empty one
			// look the same.
			return items.getJSONObject(items.length() - 1).getJSONObject("params").optString(name);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/** POSTs a form to the stand-in and returns the reply's text. */
	static String post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url() + path).openConnection();
		// setDoOutput makes this a POST. The body is written and closed before getInputStream,
		// which sends the request and reads the reply.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Logs in at auth.aspx and stores the ticket as BaseTask does. */
	static void login(String id, String password) throws Exception {
		// Both fields are URL-encoded, so an & or = in them cannot split the form.
		String reply = post("auth.aspx", "userid=" + URLEncoder.encode(id, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"));
		PrefUtils.saveAuthticket(RuntimeEnvironment.getApplication(), new JSONObject(reply));
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setClass fills in the component, so callers pass an intent that only carries extras.
		// setup() runs create, start and resume before the activity is returned.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The latest dialog other than a progress dialog, after the requests have finished. */
	static AlertDialog dialog() {
		// ProgressDialog is itself an AlertDialog, so the condition skips it. After the 15 s limit
		// the latest dialog is returned anyway, whatever it is, or null.
		TestServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static int background(Activity activity, int id) {
		ColorDrawable color = (ColorDrawable) activity.findViewById(id).getBackground();
		// A view with no background gives 0, and a background that is not a ColorDrawable fails
		// the cast.
		return color == null ? 0 : color.getColor();
	}

	/** The rows of a list with header and footer. */
	static ListAdapter rows(ListView list) {
		// getWrappedAdapter gives only the data rows, so counts and positions leave out the header
		// and footer.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	static PriceSearchActivity openPriceSearch() {
		PriceSearchActivity activity = Robolectric.buildActivity(PriceSearchActivity.class).setup().get();
		TestServer.idleUntil(() -> activity.findViewById(R.id.priceEditText) != null);
		return activity;
	}

	static EditText price(Activity activity, int container) {
		// The search runs inside the container, so several price boxes that share one id can each
		// be reached.
		return (EditText) activity.findViewById(container).findViewById(R.id.priceEditText);
	}

	/** Types a price into the box and leaves it, as a user does. */
	static void type(EditText box, String text) {
		// Taking focus and then clearing it makes focus listeners run as they do after real
		// typing.
		box.requestFocus();
		box.setText(text);
		box.clearFocus();
	}

	/** Moves the bar as a finger does: the progress changes with fromUser true. */
	static void drag(SeekBar bar, int progress) {
		// This is ProgressBar's non-public setter, reached by reflection. The arguments are the
		// progress, fromUser true and animate false.
		ReflectionHelpers.callInstanceMethod(bar, "setProgressInternal", ClassParameter.from(int.class, progress),
				ClassParameter.from(boolean.class, true), ClassParameter.from(boolean.class, false));
	}
}
