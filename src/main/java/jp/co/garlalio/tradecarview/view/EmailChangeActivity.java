package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import jp.co.garlalio.tradecarview.view.asynctask.BaseTask;
import jp.co.garlalio.tradecarview.view.asynctask.TaskListener;
import jp.co.garlalio.tradecarview.view.constant.IntentConst;
import jp.co.garlalio.tradecarview.view.state.SystemState;
import jp.co.garlalio.tradecarview.view.util.StringUtils;
import jp.co.garlalio.tradecarview.view.util.ValidateUtil;
import jp.co.garlalio.tradecarview.view.util.WebAPIUtils;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * E-mail変更画面: 現在のアドレス(KEY_EMAIL)を表示し、新しいアドレスを送信して閉じる
 */
public class EmailChangeActivity extends BaseActivity {

	private EditText newEmailEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emailchange);
		getSupportActionBar().setTitle("Change E-mail");

		CharSequence email = getIntent().getCharSequenceExtra(IntentConst.KEY_EMAIL);
		((TextView) findViewById(R.id.emailChangeCurrentEmail)).setText(email);
		newEmailEdit = (EditText) findViewById(R.id.emailChangeEditTextNewEmail);

		findViewById(R.id.emailChangeBtnSend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		String email = newEmailEdit.getText().toString().trim();
		if (StringUtils.isEmpty(email)) {
			ValidateUtil.showAlertDialog(this, getString(R.string.email_change_empty));
			return;
		}
		List<NameValuePair> params = WebAPIUtils.getChangeEmail(getApplicationContext(), email);
		new BaseTask(this, null, params, new TaskListener() {
			@Override
			public void onPostExecute(JSONObject result, int statusCode, String message) {
				Toast.makeText(getApplicationContext(), R.string.email_change_done, Toast.LENGTH_LONG).show();
				finish();
			}

			@Override
			public void onPostExecuteFailed(JSONObject result, int statusCode, String message) {
			}
		}).execute(SystemState.URL_MAIN + "get.aspx");
	}

	@Override
	protected boolean isAdvancedSearchIconShown() {
		return false;
	}

	@Override
	String getAnalyticsTrackState() {
		return "S-08 E-mail変更画面";
	}
}
