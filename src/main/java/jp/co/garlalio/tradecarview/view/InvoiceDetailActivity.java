package jp.co.garlalio.tradecarview.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.co.garlalio.tradecarview.view.asynctask.ConnectionTask;
import jp.co.garlalio.tradecarview.view.state.SystemState;
import jp.co.garlalio.tradecarview.view.util.DialogUtils;
import jp.co.garlalio.tradecarview.view.util.WebAPIUtils;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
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
		new ConnectionTask(getApplicationContext(), param, new BaseConnectionTaskListener() {
			private ProgressDialog progress;

			@Override
			public void onPreExecute() {
				progress = DialogUtils.createProgress(InvoiceDetailActivity.this, "",
						getString(R.string.dialog_message_please_wait), true);
				progress.show();
			}

			@Override
			public void onPostExecute() {
				progress.dismiss();
			}

			@Override
			protected void onPostExecuteFinishSuccessed(JSONObject result, int status, String message) {
				try {
					setData(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).execute(SystemState.URL_MAIN + "get.aspx");
	}

	private void setData(JSONObject result) throws JSONException {
		((TextView) findViewById(R.id.invoiceNoText)).setText(getString(R.string.negotiation_list_invoice_no,
				result.getInt("invoiceno"), result.getInt("invoicebranchno")));
		((TextView) findViewById(R.id.issueDateText)).setText(getString(R.string.invoice_label_date) + ": "
				+ result.optString("issuedate"));
		((TextView) findViewById(R.id.paymentDueDateText)).setText(getString(R.string.invoice_label_due_date) + ": "
				+ result.optString("paymentduedate"));

		LinearLayout itemList = (LinearLayout) findViewById(R.id.itemList);
		itemList.removeAllViews();
		JSONArray items = result.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			View row = getLayoutInflater().inflate(R.layout.invoice_item_row, itemList, false);
			((TextView) row.findViewById(R.id.nameText)).setText(item.getString("name"));
			((TextView) row.findViewById(R.id.priceText)).setText(item.getString("price"));
			itemList.addView(row);
		}
		((TextView) findViewById(R.id.totalPriceText)).setText(result.getString("totalprice"));
	}
}
