/*
 * Builds a progress dialog for the caller to show and dismiss. Also shows the data-load failure
 * alert by delegating to ValidateUtil, so it shares that error dialog's title and OK button.
 */
package jp.co.garlalio.tradecarview.view.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {

	/**
	 * 待機ダイアログを生成する(表示はしない)
	 */
	public static ProgressDialog createProgress(Context context, String title, String message, boolean cancelable) {
		ProgressDialog progress = new ProgressDialog(context);
		progress.setTitle(title);
		progress.setMessage(message);
		// Touches outside never close the dialog; only the back key can cancel it, and only when
		// cancelable is true.
		progress.setCanceledOnTouchOutside(false);
		progress.setCancelable(cancelable);
		return progress;
	}

	/**
	 * データ取得失敗ダイアログを表示する
	 */
	public static void showInitFailedDialog(Activity activity, String message) {
		ValidateUtil.showAlertDialog(activity, message);
	}
}
