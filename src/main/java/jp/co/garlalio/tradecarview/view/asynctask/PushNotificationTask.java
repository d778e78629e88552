/*
 * Posts a push registration change through BaseTask without a fragment, so no progress dialog is
 * shown. Only a status-0 reply updates the stored registration id and push flag; a failure gets
 * just BaseTask's toast.
 */
package jp.co.garlalio.tradecarview.view.asynctask;

import android.app.Activity;

import com.google.android.gcm.GCMRegistrar;

import java.util.List;

import jp.co.garlalio.tradecarview.view.util.PrefUtils;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Sends the push registration (isPush true) or its removal (false) to the server; on success the
 * registration id and the push flag are stored.
 */
public class PushNotificationTask extends BaseTask {

	public PushNotificationTask(final Activity activity, List<NameValuePair> params, final boolean isPush) {
		super(activity, null, params, new TaskListener() {

			@Override
			public void onPostExecute(JSONObject result, int statusCode, String message) {
				// Turning push off stores an empty id; turning it on copies the id that
				// GCMRegistrar currently holds.
				PrefUtils.setRegistrationId(activity, isPush ? GCMRegistrar.getRegistrationId(activity) : "");
				PrefUtils.setPush(activity, isPush);
			}

			@Override
			public void onPostExecuteFailed(JSONObject result, int statusCode, String message) {
			}
		});
	}
}
