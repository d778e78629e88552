/*
 * Loads one proforma invoice by id and shows its number, issue date, incoterms, line items and
 * total. onCreateView reads the id and the isPT flag and starts the request only when arguments
 * exist; setData fills the header, hands the rows to setItems, and picks the fee-including or
 * fee-excluding total by isPT.
 */
package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.co.garlalio.tradecarview.view.connection.TradeAPIConnectionManager;
import jp.co.garlalio.tradecarview.view.util.WebAPIUtils;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * プロフォーマインボイス詳細Fragment
 */
public class ProformaInvoiceDetailFragment extends BaseFragment {

	/**
	 * Read from the KEY_PURCHASE_ID argument and sent as the invoice id.
	 */
	private int piId;

	/** PayTradeを使うか */
	private boolean isPT;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.fragment_proformainvoicedetail);

		// PI IDが0の場合は引数なし
		Bundle bundle = getArguments();
		// With no arguments no request is made and the layout stays as inflated.
		if (bundle != null) {
			piId = bundle.getInt("KEY_PURCHASE_ID", 0);
			// Defaults to true, so without KEY_IS_PT the fee frame and the fee-including total are
			// shown.
			isPT = bundle.getBoolean("KEY_IS_PT", true);
			loadProformaInvoice();
		}
		return baseView;
	}

	private void loadProformaInvoice() {
		List<NameValuePair> param = WebAPIUtils.getProformaInvoiceDetail(getApplicationContext(), piId);
		new TradeAPIConnectionManager(getApplicationContext()).callTradeAPI(param, new ProgressTaskListener(getActivity()) {
			@Override
			protected void onPostExecuteFinishSuccessed(JSONObject result, int status, String message) {
				try {
					// getString and getJSONArray throw on missing keys; the exception is printed
					// and swallowed, leaving whatever was set before it.
					setData(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void setData(JSONObject result) throws JSONException {
		((TextView) findViewById(R.id.piNoText)).setText(getString(R.string.proforma_invoice_label_no) + " "
				+ result.getString("pino"));
		((TextView) findViewById(R.id.issueDateText)).setText(getString(R.string.invoice_label_date) + ": "
				+ result.optString("issuedate"));
		((TextView) findViewById(R.id.incotermsText)).setText(result.optString("incoterms"));

		// setItems appends to itemList without clearing it first.
		setItems(getInflater(), (LinearLayout) findViewById(R.id.itemList), result.getJSONArray("items"));

		// PayTradeの場合は手数料込みの合計
		TextView totalPriceText = (TextView) findViewById(R.id.totalPriceText);
		// Both branches set visibility and total together: fee frame shown with totalpricefee, or
		// hidden with totalpricenonfee.
		if (isPT) {
			findViewById(R.id.paytradeFeeFrame).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.paytradeFeeText)).setText(result.getString("moneycollectionfee"));
			totalPriceText.setText(result.getString("totalpricefee"));
		} else {
			findViewById(R.id.paytradeFeeFrame).setVisibility(View.GONE);
			totalPriceText.setText(result.getString("totalpricenonfee"));
		}
	}

	/**
	 * 明細行の表示 (インボイス詳細画面と共用)
	 */
	static void setItems(LayoutInflater inflater, LinearLayout itemList, JSONArray items) throws JSONException {
		// Appends one row per item in array order, reading name and price as required strings, so
		// a malformed item stops the loop with earlier rows already added.
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			// Inflated with itemList as parent but unattached, so the row gets the container's
			// layout params and addView attaches it once.
			View row = inflater.inflate(R.layout.invoice_item_row, itemList, false);
			((TextView) row.findViewById(R.id.nameText)).setText(item.getString("name"));
			((TextView) row.findViewById(R.id.priceText)).setText(item.getString("price"));
			itemList.addView(row);
		}
	}
}
