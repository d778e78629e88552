package jp.co.garlalio.tradecarview.view;

import android.app.Activity;
import android.widget.Toast;

import jp.co.garlalio.tradecarview.view.util.WebAPIUtils;

import org.json.JSONObject;

/**
 * 通信中はプログレスを表示し、失敗時はトースト、HTTPステータス異常時はアラートを表示するリスナー
 */
public abstract class FailureNoticeTaskListener extends ProgressTaskListener {

	public FailureNoticeTaskListener(Activity activity) {
		super(activity);
	}

	@Override
	public void onPostExecuteFailed() {
		Toast.makeText(activity.getApplicationContext(), R.string.common_toast_err_connect, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onPostExecuteHttpStatusFailed(JSONObject result, int httpStatus) {
		WebAPIUtils.callHttpStatusAlert(activity, httpStatus, null);
	}
}
