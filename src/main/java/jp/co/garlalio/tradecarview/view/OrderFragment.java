/*
 * Shows an order summary taken from the arguments and submits the order. onCreateView reads the
 * ids, settlement choice and price rate and fills the summary views; the place-order button calls
 * sendOrder, which posts those values and, on success, replaces this fragment in R.id.body with
 * the document destination input screen for the same memberContactId.
 */
package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jp.co.garlalio.tradecarview.view.connection.TradeAPIConnectionManager;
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
		// This flag drives both the label shown and the 1/0 sent with the order, so summary and
		// request always agree.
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
		// The boolean is sent as 1 or 0; priceRate is sent as read, 0 when the argument was
		// missing.
		List<NameValuePair> param = WebAPIUtils.getOrder(getApplicationContext(), serviceContactId, memberContactId,
				moneyCollectionSetTlement ? 1 : 0, priceRate);
		new TradeAPIConnectionManager(getApplicationContext()).callTradeAPI(param, new FailureNoticeTaskListener(getActivity()) {
			@Override
			protected void onPostExecuteFinishSuccessed(JSONObject result, int status, String message) {
				// If the fragment was detached before the response arrived, navigation is skipped
				// because there is no activity to host the next fragment.
				if (getActivity() == null) {
					return;
				}
				InputDocumentsDistinationFragment fragment = new InputDocumentsDistinationFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("KEY_MEMBER_CONTACT_ID", memberContactId);
				fragment.setArguments(bundle);
				// replace removes this fragment from R.id.body and no back stack entry is added,
				// so Back does not return to the order screen.
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.body, fragment);
				ft.commit();
			}
		});
	}
}
