/*
 * Connection listener that keeps a wait dialog up from onPreExecute until onPostExecute, so
 * subclasses only add success handling.
 */
package jp.co.garlalio.tradecarview.view;

import android.app.Activity;
import android.app.ProgressDialog;

import jp.co.garlalio.tradecarview.view.util.DialogUtils;

/**
 * 通信中はプログレスを表示するリスナー
 */
public abstract class ProgressTaskListener extends BaseFragment.BaseConnectionTaskListener {

	protected Activity activity;

	private ProgressDialog progress;

	public ProgressTaskListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
		// The dialog is created only here, so onPostExecute relies on this having run first; the
		// activity must still be alive for getString and show.
		progress = DialogUtils.createProgress(activity, "", activity.getString(R.string.dialog_message_please_wait), true);
		progress.show();
	}

	@Override
	public void onPostExecute() {
		progress.dismiss();
	}
}
