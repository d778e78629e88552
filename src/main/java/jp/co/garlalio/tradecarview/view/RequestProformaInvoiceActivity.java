/*
 * Collects a free-text comment and sends an amendment request for a proforma invoice. The ids and
 * old-PI flag come from the starting intent; the send button calls sendRequest, which posts them
 * with the comment and, on success, shows a toast, returns RESULT_OK to the caller and closes.
 */
package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

import jp.co.garlalio.tradecarview.view.connection.TradeAPIConnectionManager;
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
		setContentView(R.layout.request_amendment);

		memberContactId = getIntent().getIntExtra("KEY_MEMBER_CONTACT_ID", 0);
		itemId = getIntent().getIntExtra("KEY_ITEM_ID", 0);
		// Defaults to false, in which case the request carries 0 for this flag.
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
		// The comment is read at tap time, so an empty box sends an empty string; the flag is sent
		// as 1 or 0.
		List<NameValuePair> param = WebAPIUtils.getRequestProformaInvoice(getApplicationContext(), memberContactId, itemId,
				isAmendForOldPi ? 1 : 0, comentEditText.getText().toString());
		new TradeAPIConnectionManager(getApplicationContext()).callTradeAPI(param, new FailureNoticeTaskListener(this) {
			@Override
			protected void onPostExecuteFinishSuccessed(JSONObject result, int status, String message) {
				Toast.makeText(getApplicationContext(), R.string.toast_message_send_request_success, Toast.LENGTH_LONG).show();
				// Set before finish so the starting screen receives RESULT_OK and knows the
				// request went through.
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	protected boolean isAdvancedSearchIconShown() {
		return false;
	}

	@Override
	String getAnalyticsTrackState() {
		// No screen name is supplied for tracking on this screen.
		return null;
	}
}
