/*
 * Shows one stock's details and records it in the browsing history. onCreate reads the stock id
 * from the intent and calls the trade API once. The callback toggles the progress frame, parses
 * the JSON into a StockListItem, fills the views and then saves the item to history. A JSON parse
 * error is handled like a failed request, with the same retry dialog.
 */
package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import jp.co.garlalio.tradecarview.view.connection.TradeAPIConnectionManager;
import jp.co.garlalio.tradecarview.view.constant.IntentConst;
import jp.co.garlalio.tradecarview.view.database.DatabaseOpenHelper;
import jp.co.garlalio.tradecarview.view.database.StockListItem;
import jp.co.garlalio.tradecarview.view.util.DialogUtils;
import jp.co.garlalio.tradecarview.view.util.WebAPIUtils;
import jp.co.garlalio.tradecarview.view.widget.AsyncImageLayout;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity {

	private View loadingProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setTitle("Stock Detail");
		setContentView(R.layout.activity_stockdetail);
		loadingProgress = findViewById(R.id.loadingProgressFrame);

		// When the intent has no stock id, 0 is requested anyway.
		loadStockDetail(getIntent().getIntExtra(IntentConst.KEY_STOCK_ID, 0));
	}
	@Override
	String getAnalyticsTrackState() {
		return "CS-06 在庫詳細画面";
	}

	/**
	 * 在庫詳細を読み込み、表示して閲覧履歴に入れる
	 */
	private void loadStockDetail(int stockId) {
		List<NameValuePair> param = WebAPIUtils.getStockDetail(getApplicationContext(), stockId);
		new TradeAPIConnectionManager(getApplicationContext()).callTradeAPI(param, new BaseConnectionTaskListener() {
			@Override
			public void onPreExecute() {
				loadingProgress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPostExecute() {
				loadingProgress.setVisibility(View.GONE);
			}

			@Override
			public void onPostExecuteFailed() {
				DialogUtils.showInitFailedDialog(DetailActivity.this, "Data acquisition has failed. Please try again.");
			}

			@Override
			protected void onPostExecuteFinishSuccessed(JSONObject result, int status, String message) {
				StockListItem item = new StockListItem();
				// If fill throws, the failure dialog appears and neither the views nor the history
				// are touched.
				try {
					item.fill(result);
				} catch (JSONException e) {
					onPostExecuteFailed();
					return;
				}
				setView(item);
				// History is written only after a successful parse and display, so it only ever
				// holds complete items.
				new DatabaseOpenHelper(getApplicationContext()).saveBrowzingHistory(item);
			}
		});
	}

	/**
	 * The title joins the year, make and model with single spaces, for example "2010 A B". Engine
	 * size gets a " cc" suffix and each spec is put on its own line.
	 */
	private void setView(StockListItem item) {
		((AsyncImageLayout) findViewById(R.id.stockImage)).loadImageUrl(item.imageUrl);
		((TextView) findViewById(R.id.stockTitleText)).setText(item.modelYear + " " + item.makeName + " " + item.modelName);
		((TextView) findViewById(R.id.stockPriceText)).setText(item.price);
		((TextView) findViewById(R.id.stockSpecText)).setText("Model code: " + item.modelNo
				+ "\nMileage: " + item.odometer
				+ "\nEngine: " + item.displacement + " cc"
				+ "\nTransmission: " + item.transmissionName
				+ "\nSeller: " + item.shopName);
	}

}
