package jp.co.garlalio.tradecarview.view.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import jp.co.garlalio.tradecarview.view.R;

public class DialogUtils {

	/**
	 * 待機ダイアログを生成する(表示はしない)
	 */
	public static ProgressDialog createProgress(Context context, String title, String message, boolean cancelable) {
		ProgressDialog progress = new ProgressDialog(context);
		if (StringUtils.isNotEmpty(title)) {
			progress.setTitle(title);
		}
		progress.setMessage(message);
		progress.setCancelable(cancelable);
		progress.setCanceledOnTouchOutside(false);
		return progress;
	}

	/**
	 * データ取得失敗ダイアログを表示する
	 */
	public static void showInitFailedDialog(Activity activity, String message) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.dialog_title_error)
				.setMessage(message)
				.setNeutralButton(R.string.dialog_btn_ok, null)
				.show();
	}
}
