package jp.co.garlalio.tradecarview.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

import jp.co.garlalio.tradecarview.view.asynctask.ConnectionTask;
import jp.co.garlalio.tradecarview.view.state.SystemState;
import jp.co.garlalio.tradecarview.view.util.DialogUtils;
import jp.co.garlalio.tradecarview.view.util.WebAPIUtils;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/** proforma invoice変更依頼画面Activity */
public class RequestProformaInvoiceActivity extends BaseActivity {

	private int memberContactId;
	private int itemId;
	private boolean isAmendForOldPi;

	private EditText comentEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("Request Amendment");
		setContentView(R.layout.activity_requestproformainvoice);

		memberContactId = getIntent().getIntExtra("KEY_MEMBER_CONTACT_ID", 0);
		itemId = getIntent().getIntExtra("KEY_ITEM_ID", 0);
		isAmendForOldPi = getIntent().getBooleanExtra("KEY_IS_AMEND_FOR_OLD_PI", false);

		comentEditText = (EditText) findViewById(R.id.comentEditText);
		findViewById(R.id.sendButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendRequest();
			}
		});
	}

	/**
	 * 変更依頼を送信
	 */
	private void sendRequest() {
		List<NameValuePair> param = WebAPIUtils.getRequestProformaInvoice(getApplicationContext(), memberContactId, itemId,
				isAmendForOldPi ? 1 : 0, comentEditText.getText().toString());
		ConnectionTask task = new ConnectionTask(getApplicationContext(), param, new BaseConnectionTaskListener() {
			private ProgressDialog progress;

			@Override
			public void onPreExecute() {
				progress = DialogUtils.createProgress(RequestProformaInvoiceActivity.this, "",
						getString(R.string.dialog_message_please_wait), false);
				progress.show();
			}

			@Override
			public void onPostExecute() {
				progress.dismiss();
			}

			@Override
			protected void onPostExecuteFinishSuccessed(JSONObject result, int status, String message) {
				Toast.makeText(getApplicationContext(), R.string.toast_message_send_request_success, Toast.LENGTH_LONG).show();
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onPostExecuteFailed() {
				Toast.makeText(getApplicationContext(), R.string.common_toast_err_connect, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onPostExecuteHttpStatusFailed(JSONObject result, int httpStatus) {
				WebAPIUtils.callHttpStatusAlert(RequestProformaInvoiceActivity.this, httpStatus, null);
			}
		});
		task.execute(SystemState.URL_MAIN + "get.aspx");
	}

	@Override
	protected boolean isAdvancedSearchIconShown() {
		return false;
	}

	@Override
	String getAnalyticsTrackState() {
		return null;
	}
}
