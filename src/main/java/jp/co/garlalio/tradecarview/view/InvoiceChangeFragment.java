package jp.co.garlalio.tradecarview.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

import jp.co.garlalio.tradecarview.view.connection.TradeAPIConnectionManager;
import jp.co.garlalio.tradecarview.view.util.WebAPIUtils;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * invoice変更依頼
 */
public class InvoiceChangeFragment extends BaseFragment {

	private int memberContactId;
	private int purchaseId;

	private EditText comentEditText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.request_amendment, container, false);

		Bundle b = getArguments();
		memberContactId = b.getInt("KEY_MEMBER_CONTACT_ID", 0);
		purchaseId = b.getInt("KEY_PURCHASE_ID", 0);

		comentEditText = (EditText) baseView.findViewById(R.id.comentEditText);
		baseView.findViewById(R.id.sendButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendInvoiceChange();
			}
		});
		return baseView;
	}

	/**
	 * invoice変更依頼を送信
	 */
	private void sendInvoiceChange() {
		List<NameValuePair> param = WebAPIUtils.getInvoiceChange(getApplicationContext(), purchaseId, memberContactId,
				comentEditText.getText().toString());
		new TradeAPIConnectionManager(getApplicationContext()).callTradeAPI(param, new FailureNoticeTaskListener(getActivity()) {
			@Override
			protected void onPostExecuteFinishSuccessed(JSONObject result, int status, String message) {
				Toast.makeText(getApplicationContext(), R.string.toast_message_send_request_success, Toast.LENGTH_LONG).show();
				if (getActivity() != null) {
					getActivity().setResult(Activity.RESULT_OK);
					getActivity().finish();
				}
			}
		});
	}
}
