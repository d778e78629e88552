/*
 * Shows an error alert with a fixed title and an OK button; the null listener means the button
 * only dismisses it.
 */
package jp.co.garlalio.tradecarview.view.util;

import android.app.Activity;
import android.app.AlertDialog;

import jp.co.garlalio.tradecarview.view.R;

public class ValidateUtil {

	/**
	 * 入力チェックのエラーを表示する
	 */
	public static void showAlertDialog(Activity activity, String message) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.dialog_title_error)
				.setMessage(message)
				.setNeutralButton(R.string.dialog_btn_ok, null)
				.show();
	}
}
