/*
 * Collects the old, new and confirmation passwords and sends a change request once they pass local
 * checks. Send runs isPasswordOK, then starts a BaseTask against trade/changepassword.aspx with a
 * TaskListener. Success calls the registered listener's onSent, and failure shows an error dialog
 * whose OK button calls onErrorEnd. The listener must be set before Send for the host to hear the
 * outcome, since both calls skip a null listener. onCreateDialog builds a cancellable progress
 * dialog whose cancel stops the task.
 */
package jp.co.garlalio.tradecarview.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.List;

import jp.co.garlalio.tradecarview.view.app.account.PasswordPolicy;
import jp.co.garlalio.tradecarview.view.asynctask.BaseTask;
import jp.co.garlalio.tradecarview.view.asynctask.TaskListener;
import jp.co.garlalio.tradecarview.view.state.SystemState;
import jp.co.garlalio.tradecarview.view.util.StringUtils;
import jp.co.garlalio.tradecarview.view.util.ValidateUtil;
import jp.co.garlalio.tradecarview.view.util.WebAPIUtils;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class PasswordChangeFragment extends BaseFragment {

	private EditText mPasswordOldView;
	private EditText mPasswordView;
	private EditText mPasswordConfirmView;

    /**
     * Held in a field so the progress dialog's cancel listener can stop it, and replaced on each
     * Send.
     */
    private AsyncTask<String, Void, JSONObject> task;

	private OnRegistEventListener mListener;

	public interface OnRegistEventListener {
		public void onSent();
		public void onErrorEnd();
	}

	public void setOnRegistEventListener(OnRegistEventListener l) {
		mListener = l;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.fragment_passwordchange);

		mPasswordOldView = (EditText) findViewById(R.id.paswordChangeEditTextPasswordOld);
		mPasswordView = (EditText) findViewById(R.id.paswordChangeEditTextPassword);
		mPasswordConfirmView = (EditText) findViewById(R.id.paswordChangeEditTextPassConfirm);

		return baseView;
	}
	
	/**
	 * Used only for server failures. Local validation errors go through ValidateUtil instead and
	 * never notify the listener.
	 */
	private void errDialog(String mes) {
		new AlertDialog.Builder(getActivity())
		.setTitle("Error")
		.setMessage(mes)
		.setPositiveButton("OK",
			new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mListener != null) {
						mListener.onErrorEnd();
					}
				}
			}).show();
	}

	public void Send() {

		if( isPasswordOK() )
		{
			TaskListener tl = new TaskListener()
			{
				@Override
				public void onPostExecute(JSONObject result, int statusCode, String message)
				{
					 onPostSuccessed();
				}
	
				@Override
				public void onPostExecuteFailed(JSONObject result, int statusCode, String message) {
					// Example: status 500 with an empty message shows "500:Changing Password has
					// been failed. Please check your Password is correct.", while a non-empty
					// server message replaces this default text.
					if( message == null || message.equals("") )
					{
						message = "Changing Password has been failed. Please check your Password is correct.";
					}

					errDialog(statusCode + ":" + message);
				}
			};

			// Only the old and new passwords are sent, because the confirmation is checked
			// locally.
			List<NameValuePair> para = WebAPIUtils.getPasswordChangePara(getApplicationContext(),
					mPasswordOldView.getText().toString(),
					mPasswordView.getText().toString());
	
			// パスワード変更処理
			task = new BaseTask(getActivity(), this, para, tl);
			task.execute(StringUtils.concat(SystemState.URL_MID_MAIN, "trade/changepassword.aspx"));
		}
	}
	
	private void onPostSuccessed() {
		if (mListener != null) {
			mListener.onSent();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setTitle( R.string.dialog_title_connecting );
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// cancel(true) allows the task's background thread to be interrupted.
				task.cancel(true);
			}
		});

		return dialog;
	}

	private boolean isPasswordOK()
	{
		// Checks run in order and only the first failure is reported: first the new password
		// against PasswordPolicy, then its equality with the confirmation, then that no field is
		// empty. An empty old password is therefore caught only when the new one passes policy and
		// matches. Returns false after any alert.
		boolean result = false;
		
		String password = mPasswordView.getText().toString();
		PasswordPolicy passwordPolicy = new PasswordPolicy(getApplicationContext());
		PasswordPolicy.CheckResult result_Password = passwordPolicy.isCorrectCharacterPassword(password);

		if (result_Password.status != PasswordPolicy.CheckPasswordPolicyResultStatus.RESULT_OK) {
			// パスワード規約チェック
			ValidateUtil.showAlertDialog(getActivity(), result_Password.message);
		} else if (!mPasswordView.getText().toString().equals(mPasswordConfirmView.getText().toString())) {
			// パスワード一致チェック (password フィールド と Verify Pass フィールドが一致するか)
			ValidateUtil.showAlertDialog(getActivity(), getString(R.string.registerErrPasswordDifferent));
		} else if (StringUtils.isEmpty(mPasswordOldView.getText().toString()) 
				|| StringUtils.isEmpty(mPasswordView.getText().toString()) 
				|| StringUtils.isEmpty(mPasswordConfirmView.getText().toString())) {
			// 未入力チェック 
			ValidateUtil.showAlertDialog(getActivity(), "Required fields are not completed.");
		} else {
			// パスワードOK
			result = true;
		}
		
		return result;
	}
}
