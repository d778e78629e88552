/*
 * Account settings screen. It shows the user id and display name from preferences, and fetches the
 * email, birth date and country from info.aspx. A checkbox turns push registration on or off. The
 * buttons open the password or email screens, or a dialog whose name is posted to
 * changemember.aspx. On success the new name goes to the label and preferences, and a timed
 * progress dialog runs. Both requests share the task field, so any cancel handler acts on
 * whichever request started last.
 */
package jp.co.garlalio.tradecarview.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.garlalio.tradecarview.view.asynctask.ConnectionTask;
import jp.co.garlalio.tradecarview.view.constant.DialogConst;
import jp.co.garlalio.tradecarview.view.master.Master;
import jp.co.garlalio.tradecarview.view.state.SystemState;
import jp.co.garlalio.tradecarview.view.util.DialogUtils;
import jp.co.garlalio.tradecarview.view.util.PrefUtils;
import jp.co.garlalio.tradecarview.view.util.StringUtils;
import jp.co.garlalio.tradecarview.view.util.WebAPIUtils;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EditAccountFragment extends BaseFragment {

	private TextView tvCountry;
	private TextView tvUserID;
	private TextView tvDisplayName;
	private TextView tvEmail;
	private TextView tvBirth;

	/**
	 * Holds the most recently started request; the cancel listeners and onCreateDialog read it
	 * when they fire.
	 */
	private ConnectionTask task;
	private ProgressDialog pd;
	private CheckBox pushSettingCheckBox;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		baseView = super.onCreateView(inflater, container, savedInstanceState);

		setContentView(R.layout.fragment_editaccount);

		tvCountry = (TextView) findViewById(R.id.tvCountry);
		tvUserID = (TextView) findViewById(R.id.tvUserID);
		tvDisplayName = (TextView) findViewById(R.id.tvDisplayName);
		tvEmail = (TextView) findViewById(R.id.tvEmail);
		tvBirth = (TextView) findViewById(R.id.tvBirth);
		pushSettingCheckBox = (CheckBox) findViewById(R.id.pushSettingCheckbox);

		// The stored state is applied before the listener is attached, so showing the screen never
		// calls register or unregister.
		pushSettingCheckBox.setChecked(PrefUtils.isPush(getApplicationContext()));

		pushSettingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onCheckChangedPushSetting(isChecked);
			}
		});

		loadInfo();

		setOnClickListeners();

		return baseView;

	}

	/**
	 * プッシュ通知設定の変更
	 *
	 * @param isChecked
	 */
	private void onCheckChangedPushSetting(boolean isChecked) {
		// Only GCM registration is changed here; the push preference shown at start is not written
		// by this method.
		if (isChecked) {
			// 有効
			GCMRegistrar.register(getApplicationContext(), "YOUR_GCM_SENDER_ID");

		} else {
			// 無効
			GCMRegistrar.unregister(getApplicationContext());
		}

	}

	@Override
	protected void setOnClickListeners() {
		super.setOnClickListeners();
		setClickListener(R.id.btEmailChange);
		setClickListener(R.id.btPasswordChange);
		setClickListener(R.id.btNameChange);

	}

	private void loadInfo() {
		List<NameValuePair> param = WebAPIUtils.getAccountInfo(getApplicationContext());

		// Cancelling the wait dialog cancels the request without interrupting it and closes the
		// activity, because the screen has no data without this response.
		task = new ConnectionTask(getApplicationContext(),
				param, new BaseConnectionTaskListener() {
					private ProgressDialog progress;
					@Override
					public void onPreExecute() {
						progress = DialogUtils.createProgress(getActivity(), "",
								getString(R.string.dialog_message_please_wait),
								true);
						progress.setOnCancelListener(new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface dialog) {
								if (task != null) {
									task.cancel(false);
								}
								// The fragment may already be detached when the dialog is
								// cancelled, and then there is no activity to finish.
								if (getActivity() != null) {
									getActivity().finish();
								}

							}
						});
						progress.show();
					}

					@Override
					public void onPostExecute() {
						progress.dismiss();
					}

					@Override
					protected void onPostExecuteFinishSuccessed(
							JSONObject result, int totalnum,
							String nextPageUrl) {
						setInfo(result);
					}
				});

		task.execute(StringUtils.concat(
				SystemState.URL_MID_MAIN, "info.aspx"));
	}

	private void setInfo(JSONObject result) {
		try {
			// User id and display name come from preferences and not from the response.
			tvUserID.setText(PrefUtils.getUserAccount(getApplicationContext()));
			tvDisplayName.setText(PrefUtils.getUserNickName(getApplicationContext()));
			tvEmail.setText(result.getString("email"));
			tvBirth.setText(result.getString("bd"));
			// Fields are set in order and any JSONException stops the rest. For example, a missing
			// "bd" leaves the birth date and country unchanged, but the email is already shown. A
			// country id of 0 or less leaves the country blank.
			int countryId = result.getInt("_ucid");
			if (countryId > 0) {
				tvCountry.setText(Master.getCountryName(countryId));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onClickBtn(View v) {
		switch (v.getId()) {
		case R.id.btPasswordChange:
			// パスワード変更
			Intent intent = new Intent(getActivity(),
					PasswordChangeActivity.class);
			startActivity(intent);
			break;

		case R.id.btNameChange:
			// ニックネーム変更
			final EditText editView = new EditText(getActivity());
			new AlertDialog.Builder(getActivity())
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle("Type in new Display Name")
					.setView(editView)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
				      		 String newName = editView.getText().toString();
				        	 // An empty name only shows a toast and sends no request. The dialog
				        	 // closes either way.
				        	 if (StringUtils.isEmpty(newName)) {
				        		 Toast.makeText(getApplicationContext(), "Please specify new Display Name.", Toast.LENGTH_LONG).show();
				        	 }else{
				        		 changeDisplayName(newName);
				        		 }
								}
							})
					.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
								}
							})
					.show();
			break;

		case R.id.btEmailChange:
			// E-mail変更
			Intent intentEmail = new Intent(getActivity(),
					EmailChangeActivity.class);
			// The email currently shown is passed as a CharSequence under "KEY_EMAIL".
			intentEmail.putExtra("KEY_EMAIL", tvEmail.getText());
			startActivity(intentEmail);
			break;
		}
	}

	// 通信を用いてニックネーム変更
	private void changeDisplayName(final String nickname) {
			List<NameValuePair> param = WebAPIUtils.getChangeNickName(getApplicationContext(),nickname);

			// Overwrites the shared task field, so later cancel handlers act on this request.
			task = new ConnectionTask(getApplicationContext(),
					param, new BaseConnectionTaskListener() {
						private ProgressDialog progress;
						@Override
						public void onPreExecute() {
							progress = DialogUtils.createProgress(getActivity(), "",
									getString(R.string.dialog_message_please_wait),
									true);
							progress.setOnCancelListener(new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									if (task != null) {
										task.cancel(false);
									}
									if (getActivity() != null) {
										getActivity().finish();
									}

								}
							});
							progress.show();
						}

						@Override
						public void onPostExecute() {
							progress.dismiss();
						}

						@Override
						protected void onPostExecuteFinishSuccessed(JSONObject result, int totalnum,
								String nextPageUrl) {
							//ニックネーム変更後、成功のインフォメーションを表示
				       		Toast.makeText(getActivity(), "Your Display name has been changed to '" + nickname + "'.", Toast.LENGTH_LONG).show();

				    		// Label and preferences are updated only after the server accepts the
				    		// change.
				    		tvDisplayName.setText(nickname);
				    		// Stored, so the account screen shows the new name when opened again.
				    		PrefUtils.setUserNickName(getApplicationContext(), nickname);

				    		processSuceedEnd();

						}
					});

			task.execute(StringUtils.concat(
					SystemState.URL_MID_MAIN, "changemember.aspx"));
	}

	/**
	 * Stays null until a name change succeeds; onDestroy uses that to tell whether there is a
	 * timer and dialog to stop.
	 */
	Timer timer = null;
	private void processSuceedEnd() {
		// The Handler is bound to the thread calling this method. The Timer ticks on its own
		// thread, so each tick posts progressAdd back through the Handler to change the dialog.
		final Handler handler = new Handler();
        //タイマーインスタンス生成
        timer = new Timer();

        //プログレスダイアログの設定
        pd = new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd.setMessage("Please wait a moment.");

        //プログレスダイアログのスタイル指定
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        //プログレスの最大値
        pd.setMax(20);

        //プログレスの初期値
        pd.setProgress(0);

        //プログレスダイアログ表示
        pd.show();

        //タイマータスク設定
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                //ハンドラ経由
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //プログレスダイアログ加算
                        progressAdd();
                    }
                });
            }
        };

        //タイマースケジュール設定＆開始
        timer.schedule(task, 1000, 1000);
	}
    /**
     * プログレスダイアログ加算
     */
    private void progressAdd(){
        //現在の値取得
        int i = pd.getProgress();
        // Ticks start after 1 s and repeat every 1 s. Progress goes from 0 to 20 over 20 ticks,
        // and the 21st tick sees 20, so the dialog closes after about 21 s.
        if(i >= 20){

            //タイマー停止
            pd.dismiss();
            timer.cancel();

        }else{
            //値を加算してセット
            pd.setProgress(i+1);
        }
    }

    @Override
    public void onDestroy() {
        // 画面を離れる場合はタイマー停止、プログレスダイアログを消す
        if (timer != null) {
            // pd is always set together with timer in processSuceedEnd, so a non-null timer means
            // there is a dialog to dismiss.
            timer.cancel();
            pd.dismiss();
        }
        super.onDestroy();
    }




	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog;
		switch (id) {
		// Unlike the wait dialogs above, cancelling this dialog interrupts the running request
		// (cancel(true)) and leaves the activity open.
		case DialogConst.PROGRESS:
			dialog = new ProgressDialog(getActivity());
			dialog.setTitle(R.string.dialog_title_connecting);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					task.cancel(true);
				}

			});

			break;
		// Only DialogConst.PROGRESS has a dialog. Other ids return null.
		default:
			dialog = null;
			break;
		}
		return dialog;
	}


	/**
	 * 登録イベントの通知を行う
	 *
	 */
	public interface OnRegistEventListener {

		void onSent();

		void onErrorEnd();
	}
}
