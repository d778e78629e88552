/*
 * Runs the login flow. onClickBtn checks the trimmed id and password, then posts them to auth.aspx
 * in a BaseTask. On success, onLoginSuccessed saves the re-login user id, broadcasts a login
 * action, uploads device favorites and asks about push notifications. Either answer ends in the
 * listener set through setOnLoginEventListener. The task field is shared by the login request, the
 * progress dialog's cancel handler and onRegistered.
 */
package jp.co.garlalio.tradecarview.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import jp.co.garlalio.tradecarview.view.asynctask.BaseTask;
import jp.co.garlalio.tradecarview.view.asynctask.ConnectionTask;
import jp.co.garlalio.tradecarview.view.asynctask.PushNotificationTask;
import jp.co.garlalio.tradecarview.view.asynctask.TaskListener;
import jp.co.garlalio.tradecarview.view.constant.DialogConst;
import jp.co.garlalio.tradecarview.view.database.DatabaseOpenHelper;
import jp.co.garlalio.tradecarview.view.database.FavoriteListItem;
import jp.co.garlalio.tradecarview.view.state.SystemState;
import jp.co.garlalio.tradecarview.view.util.CommonUtils;
import jp.co.garlalio.tradecarview.view.util.PrefUtils;
import jp.co.garlalio.tradecarview.view.util.StringUtils;
import jp.co.garlalio.tradecarview.view.util.WebAPIUtils;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment {
	private EditText idTxt;
	private EditText passTxt;
	/**
	 * Hold the trimmed values from the most recent login press.
	 */
	private String userId;
	private String password;
	/**
	 * Holds the login BaseTask, and later the PushNotificationTask set in onRegistered. The
	 * progress dialog's cancel listener cancels whichever task is current.
	 */
	private AsyncTask<String, Void, JSONObject> task;
	private List<NameValuePair> pushNotificationPara;
	/**
	 * May stay null; loginProcessSuceedEnd skips the call in that case.
	 */
	private OnLoginEventListener mListener;

	public interface OnLoginEventListener {
		void onLogin();
	}

	public void setOnLoginEventListener(OnLoginEventListener listener) {
		mListener = listener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = super.onCreateView(inflater, container, savedInstanceState);
		
		// The layout must be set before the findViewById lookups below.
		setContentView(R.layout.fragment_login);

		idTxt = (EditText) findViewById(R.id.login_editxt_id);
		passTxt = (EditText) findViewById(R.id.login_editxt_password);

		CommonUtils.setTextViewUnderLine((TextView) findViewById(R.id.login_txt_forgot_id));
		CommonUtils.setTextViewUnderLine((TextView) findViewById(R.id.login_txt_forgot_password));

		// Registers the five ids that onClickBtn handles.
		this.setOnClickListeners();
		return baseView;

	}

	@Override
	protected void setOnClickListeners() {
		super.setOnClickListeners();
		setClickListener(R.id.login_btn_login);
		setClickListener(R.id.login_btn_sign_up);
		setClickListener(R.id.login_txt_forgot_id);
		setClickListener(R.id.login_txt_forgot_password);
		setClickListener(R.id.login_btn_terms_of_use);
	}

	/** この画面上で、アラートダイアログを表示 */
	private void showInfomationAlertDialog(int messageResId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.dialog_title_information);
		builder.setMessage(messageResId);
		builder.setNeutralButton(R.string.dialog_btn_ok, null);
		builder.create();
		builder.show();
	}

	@Override
	protected void onClickBtn(View v) {
		switch (v.getId()) {
		case R.id.login_txt_forgot_id:
			// IDを忘れた時 -> WEBブラウザを起動
			Uri uri = Uri.parse(SystemState.URL_MID_MAIN_SITE + "trade/members/reminderaccount.aspx");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;

		case R.id.login_txt_forgot_password:
			// パスワードを忘れた時 -> WEBブラウザを起動
			uri = Uri.parse(SystemState.URL_MID_MAIN_SITE + "trade/members/reminderpassword.aspx");
			intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;

		case R.id.login_btn_login:
			// Trimming makes whitespace-only input count as empty; for example, "  " becomes ""
			// and shows validation_id.
			userId = idTxt.getText().toString().trim();
			password = passTxt.getText().toString().trim();

			if (StringUtils.isEmpty(userId)) {
				// ユーザーIDが入力されていない場合
				showInfomationAlertDialog(R.string.validation_id);
				// break leaves the switch, so no request is sent.
				break;
			}

			if (StringUtils.isEmpty(password)) {
				// パスワードが入力されていない場合
				showInfomationAlertDialog(R.string.validation_password);
				break;
			}

			TaskListener loginListener = new TaskListener() {

				@Override
				public void onPostExecute(JSONObject result, int statusCode, String message) {
					// Only this success callback continues the post-login sequence; a failure does
					// nothing here.
					onLoginSuccessed();
				}

				@Override
				public void onPostExecuteFailed(JSONObject result, int statusCode, String message) {

				}
			};

			List<NameValuePair> para = WebAPIUtils.getLoginPara(getApplicationContext(), userId, password);
			task = new BaseTask(getActivity(), this, para, loginListener);

			// URL取得
			String url = StringUtils.concat(SystemState.URL_MID_MAIN, "auth.aspx");
			task.execute(url);
			break;

		case R.id.login_btn_sign_up:
			intent = new Intent(getActivity(), NewAccountRequestActivity.class);
			startActivity(intent);
			break;

		case R.id.login_btn_terms_of_use:
			intent = new Intent(getActivity(), TermActivity.class);
			startActivity(intent);
			break;
		}
	}

	private void onLoginSuccessed() {
		// ログイン成功
		PrefUtils.setReLoginUserId(getApplicationContext());
		
		Intent intent = new Intent();
		intent.setAction("com.tradecarview.app.action.login");
		getActivity().sendBroadcast(intent);
		
		// SQLiteFavoriteListのデータをファベリット登録
		DatabaseOpenHelper databaseOpenHelper = new DatabaseOpenHelper(getApplicationContext());
		ArrayList<FavoriteListItem> resultList = databaseOpenHelper.getFavoriteList(0);
		// Ids are joined with commas and no leading comma, so items 12 and 34 give "12,34". A null
		// or empty list uploads nothing.
		if(resultList != null) {
			String items = "";
			for (FavoriteListItem item : resultList) {
				if(StringUtils.isNotEmpty(items)) {
					items = items + ",";
				}
				items = items + item.itemId;
			}
			if(StringUtils.isNotEmpty(items)) {
				// ファベリット追加
				List<NameValuePair> param = WebAPIUtils.getFavoriteAdd(getContext(), items);
				ConnectionTask task = new ConnectionTask(getContext(), param, new BaseConnectionTaskListener() {
					@Override
					protected void onPostExecuteFinishSuccessed(JSONObject result, int status, String message) {
						// サーバーに登録できた場合のみ端末のファベリットを消す
						DatabaseOpenHelper databaseOpenHelper = new DatabaseOpenHelper(getApplicationContext());
						// Local favorites are deleted only after the server accepts them, so a
						// failed upload keeps them on the device.
						databaseOpenHelper.deleteAllFavoriteList();
					}
				});
				task.execute(SystemState.URL_MAIN + "get.aspx");
			}
		}

		// 選択肢をさせる
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				showDialog(DialogConst.PUSH_NOTIFICATION);
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {

		case DialogConst.PROGRESS:
			ProgressDialog progressDialog = new ProgressDialog(getActivity());
			dialog = progressDialog;
			progressDialog.setTitle(R.string.dialog_title_connecting);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancels whichever task the field currently holds, interrupting it if it is
					// running.
					task.cancel(true);
				}
			});
			break;

		case DialogConst.PUSH_NOTIFICATION:
			dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.dialog_title_confirm).setMessage(R.string.dialog_set_push_notification)
					.setPositiveButton(R.string.dialog_btn_yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// プッシュ通知登録
							GCMRegistrar.register(getApplicationContext(), "YOUR_GCM_SENDER_ID");
							loginProcessSuceedEnd();
						}
					}).setNegativeButton(R.string.dialog_btn_no, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// noが押された時の処理
							PrefUtils.setPush(getApplicationContext(), false);
							String regId = GCMRegistrar.getRegistrationId(getApplicationContext());

							if (!StringUtils.isEmpty(regId)) {
								GCMRegistrar.unregister(getApplicationContext());
							}
							loginProcessSuceedEnd();
						}
					}).create();
			break;
		}
		return dialog;
	}

	/**
	 * The last step of both dialog buttons.
	 */
	private void loginProcessSuceedEnd() {
		if(mListener != null) {
			mListener.onLogin();
		}
	}

	/**
	 * プッシュ通知の登録完了時の処理
	 */
	public void onRegistered(String registrationId) {
		pushNotificationPara = WebAPIUtils.getPushNotificationPara(getActivity(), registrationId, 1);
		// This overwrites the task field, so the progress dialog's cancel now targets this push task.
		task = new PushNotificationTask(getActivity(), pushNotificationPara, true);

		// URL取得
		String url = StringUtils.concat(SystemState.URL_MAIN, "get.aspx");
		// Posts the push registration parameters to get.aspx under URL_MAIN.
		task.execute(url);

	}
}
