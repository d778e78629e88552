package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.co.garlalio.tradecarview.view.connection.TradeAPIConnectionManager;
import jp.co.garlalio.tradecarview.view.util.WebAPIUtils;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/** インボイス詳細画面Activity */
public class InvoiceDetailActivity extends BaseActivity {

	/** インボイスID */
	private int invoiceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("Invoice");
		setContentView(R.layout.activity_invoicedetail);

		invoiceId = getIntent().getIntExtra("KEY_INVOICE_ID", 0);
		loadInvoice();
	}

	@Override
	protected boolean isAdvancedSearchIconShown() {
		return false;
	}

	@Override
	String getAnalyticsTrackState() {
		return "invoice詳細画面";
	}

	private void loadInvoice() {
		List<NameValuePair> param = WebAPIUtils.getInvoiceDetailByInvoiceId(getApplicationContext(), invoiceId);
		new TradeAPIConnectionManager(getApplicationContext()).callTradeAPI(param, new ProgressTaskListener(this) {
			@Override
			protected void onPostExecuteFinishSuccessed(JSONObject result, int status, String message) {
				try {
					setData(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void setData(JSONObject result) throws JSONException {
		((TextView) findViewById(R.id.invoiceNoText)).setText(getString(R.string.negotiation_list_invoice_no,
				result.getInt("invoiceno"), result.getInt("invoicebranchno")));
		((TextView) findViewById(R.id.issueDateText)).setText(getString(R.string.invoice_label_date) + ": "
				+ result.optString("issuedate"));
		((TextView) findViewById(R.id.paymentDueDateText)).setText(getString(R.string.invoice_label_due_date) + ": "
				+ result.optString("paymentduedate"));

		ProformaInvoiceDetailFragment.setItems(getLayoutInflater(), (LinearLayout) findViewById(R.id.itemList),
				result.getJSONArray("items"));
		((TextView) findViewById(R.id.totalPriceText)).setText(result.getString("totalprice"));
	}
}
