package jp.co.garlalio.tradecarview.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import jp.co.garlalio.tradecarview.view.asynctask.ConnectionTask;
import jp.co.garlalio.tradecarview.view.state.SystemState;
import jp.co.garlalio.tradecarview.view.util.DialogUtils;
import jp.co.garlalio.tradecarview.view.util.WebAPIUtils;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * オーダー画面
 */
public class OrderFragment extends BaseFragment {

	private int serviceContactId;
	private int memberContactId;
	private boolean moneyCollectionSetTlement;
	private int priceRate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_order, container, false);

		Bundle bundle = getArguments();
		serviceContactId = bundle.getInt("KEY_SERVICE_CONTACT_ID", 0);
		memberContactId = bundle.getInt("KEY_MEMBER_CONTACT_ID", 0);
		moneyCollectionSetTlement = bundle.getBoolean("KEY_MONEY_COLLECTION_SET_TLEMENT", false);
		priceRate = bundle.getInt("KEY_PRICE_RATE", 0);

		((TextView) baseView.findViewById(R.id.wireTransferAmountText)).setText(bundle.getString("KEY_WIRE_TRANSFER_AMOUNT"));
		((TextView) baseView.findViewById(R.id.paymentDueDateText)).setText(bundle.getString("KEY_PAYMENT_DUE_DATE"));
		((TextView) baseView.findViewById(R.id.paytradeText)).setText(
				moneyCollectionSetTlement ? R.string.order_paytrade_use : R.string.order_paytrade_not_use);
		((TextView) baseView.findViewById(R.id.priceRateText)).setText(String.valueOf(priceRate));

		baseView.findViewById(R.id.placeOrderButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendOrder();
			}
		});

		return baseView;
	}

	/**
	 * オーダー送信。成功後、書類送付先入力画面を表示する。
	 */
	private void sendOrder() {
		List<NameValuePair> param = WebAPIUtils.getOrder(getApplicationContext(), serviceContactId, memberContactId,
				moneyCollectionSetTlement ? 1 : 0, priceRate);
		ConnectionTask task = new ConnectionTask(getApplicationContext(), param, new BaseConnectionTaskListener() {
			private ProgressDialog progress;

			@Override
			public void onPreExecute() {
				progress = DialogUtils.createProgress(getActivity(), "", getString(R.string.dialog_message_please_wait), false);
				progress.show();
			}

			@Override
			public void onPostExecute() {
				progress.dismiss();
			}

			@Override
			protected void onPostExecuteFinishSuccessed(JSONObject result, int status, String message) {
				if (getActivity() == null) {
					return;
				}
				InputDocumentsDistinationFragment fragment = new InputDocumentsDistinationFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("KEY_MEMBER_CONTACT_ID", memberContactId);
				fragment.setArguments(bundle);
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.body, fragment);
				ft.commit();
			}

			@Override
			public void onPostExecuteFailed() {
				Toast.makeText(getApplicationContext(), R.string.common_toast_err_connect, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onPostExecuteHttpStatusFailed(JSONObject result, int httpStatus) {
				WebAPIUtils.callHttpStatusAlert(getActivity(), httpStatus, null);
			}
		});
		task.execute(SystemState.URL_MAIN + "get.aspx");
	}
}
