package jp.co.garlalio.tradecarview.view;

import android.content.DialogInterface;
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
 * 銀行情報設定
 */
public class EditBankInfomationFragment extends BaseFragment {

	private EditText bankNameEditText;
	private EditText branchNameEditText;
	private EditText accountNoEditText;
	private EditText accountNameEditText;
	private EditText swiftCodeEditText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_editbankinformation, container, false);

		bankNameEditText = (EditText) baseView.findViewById(R.id.bankNameEditText);
		branchNameEditText = (EditText) baseView.findViewById(R.id.branchNameEditText);
		accountNoEditText = (EditText) baseView.findViewById(R.id.accountNoEditText);
		accountNameEditText = (EditText) baseView.findViewById(R.id.accountNameEditText);
		swiftCodeEditText = (EditText) baseView.findViewById(R.id.swiftCodeEditText);

		baseView.findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveBankInfo();
			}
		});

		loadBankInfo();
		return baseView;
	}

	/**
	 * 銀行情報の取得
	 */
	private void loadBankInfo() {
		List<NameValuePair> param = WebAPIUtils.getBankInfo(getApplicationContext());
		new TradeAPIConnectionManager(getApplicationContext()).callTradeAPI(param, new FailureNoticeTaskListener(getActivity()) {
			@Override
			protected void onPostExecuteFinishSuccessed(JSONObject result, int status, String message) {
				bankNameEditText.setText(result.optString("bankname"));
				branchNameEditText.setText(result.optString("branchname"));
				accountNoEditText.setText(result.optString("accountno"));
				accountNameEditText.setText(result.optString("accountname"));
				swiftCodeEditText.setText(result.optString("swiftcode"));
			}

			@Override
			public void onPostExecuteHttpStatusFailed(JSONObject result, int httpStatus) {
				WebAPIUtils.callHttpStatusAlert(getActivity(), httpStatus, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (getActivity() != null) {
							getActivity().finish();
						}
					}
				});
			}
		});
	}

	/**
	 * 銀行情報の保存
	 */
	private void saveBankInfo() {
		List<NameValuePair> param = WebAPIUtils.getBankInfoSave(getApplicationContext(),
				bankNameEditText.getText().toString(),
				branchNameEditText.getText().toString(),
				accountNoEditText.getText().toString(),
				accountNameEditText.getText().toString(),
				swiftCodeEditText.getText().toString());
		new TradeAPIConnectionManager(getApplicationContext()).callTradeAPI(param, new FailureNoticeTaskListener(getActivity()) {
			@Override
			protected void onPostExecuteFinishSuccessed(JSONObject result, int status, String message) {
				Toast.makeText(getApplicationContext(), R.string.toast_message_bank_info_saved, Toast.LENGTH_LONG).show();
			}
		});
	}
}
