/*
 * Wraps ConnectionTask.post in an AsyncTask, so onPreExecute and onPostExecute run on the UI
 * thread around the background post. The URL passed to execute is kept in a field so that the
 * result handler can recognize an auth.aspx call. The fragment may be null, and then no progress
 * dialog is shown.
 */
package jp.co.garlalio.tradecarview.view.asynctask;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

import jp.co.garlalio.tradecarview.view.BaseFragment;
import jp.co.garlalio.tradecarview.view.R;
import jp.co.garlalio.tradecarview.view.constant.DialogConst;
import jp.co.garlalio.tradecarview.view.util.PrefUtils;
import jp.co.garlalio.tradecarview.view.util.StringUtils;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * POSTs like ConnectionTask while the fragment's progress dialog is shown. Status 0 → the listener's
 * onPostExecute (an auth.aspx reply is saved as the login ticket first); anything else →
 * onPostExecuteFailed (status, or HTTP status, or -1 without a reply) and a toast.
 */
public class BaseTask extends AsyncTask<String, Void, JSONObject> {

	private Activity activity;
	private BaseFragment fragment;
	private List<NameValuePair> params;
	private TaskListener listener;
	private String url;

	public BaseTask(Activity activity, BaseFragment fragment, List<NameValuePair> params, TaskListener listener) {
		this.activity = activity;
		this.fragment = fragment;
		this.params = params;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		if (fragment != null) {
			fragment.showDialog(DialogConst.PROGRESS);
		}
	}

	@Override
	protected JSONObject doInBackground(String... urls) {
		// Stored for onPostExecute, which AsyncTask runs after this returns; only the first URL is
		// used.
		url = urls[0];
		return ConnectionTask.post(url, params);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		if (fragment != null) {
			// Dismissed before any callback, so the dialog closes on every outcome.
			fragment.dismissDialog(DialogConst.PROGRESS);
		}
		if (result == null) {
			onFailed(new JSONObject(), -1, "");
		} else if (result.has(ConnectionTask.KEY_HTTP_STATUS)) {
			onFailed(result, result.optInt(ConnectionTask.KEY_HTTP_STATUS), "");
		} else {
			// A reply without a status field counts as -1 and is a failure; e.g. {"message":"x"}
			// shows x as a toast and fails with -1.
			int status = result.optInt(ConnectionTask.KEY_STATUS, -1);
			String message = result.optString(ConnectionTask.KEY_MESSAGE);
			if (status == 0) {
				// The ticket is saved before the listener runs, so the listener can already use
				// it.
				if (url.endsWith("auth.aspx")) {
					PrefUtils.saveAuthticket(activity, result);
				}
				listener.onPostExecute(result, status, message);
			} else {
				onFailed(result, status, message);
			}
		}
	}

	private void onFailed(JSONObject result, int status, String message) {
		// Falls back to the generic connection error text when the message is empty, as it is for
		// a null reply or an HTTP error.
		Toast.makeText(activity, StringUtils.isNotEmpty(message) ? message
				: activity.getString(R.string.common_toast_err_connect), Toast.LENGTH_LONG).show();
		listener.onPostExecuteFailed(result, status, message);
	}
}
