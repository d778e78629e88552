/*
 * Lists stock matching the SearchCondition passed in the intent, each row showing a total price
 * computed under the saved total-price settings. onCreate binds the ListView to an adapter over
 * the shared items list and calls loadStockList, which reads the current
 * TotalPriceCalculaterInfoManager settings, sends them with the search fields and refills items on
 * success. The total-price menu opens TotalPriceCalculaterDialog, and OK reloads the list. Tapping
 * a row opens DetailActivity for that item's id.
 */
package jp.co.garlalio.tradecarview.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.garlalio.tradecarview.view.app.stocklist.SearchCondition;
import jp.co.garlalio.tradecarview.view.app.totalprice.TotalPriceCalculaterDialog;
import jp.co.garlalio.tradecarview.view.app.totalprice.TotalPriceCalculaterInfoManager;
import jp.co.garlalio.tradecarview.view.app.totalprice.TotalPriceUtils;
import jp.co.garlalio.tradecarview.view.connection.TradeAPIConnectionManager;
import jp.co.garlalio.tradecarview.view.constant.IntentConst;
import jp.co.garlalio.tradecarview.view.database.StockListItem;
import jp.co.garlalio.tradecarview.view.util.DialogUtils;
import jp.co.garlalio.tradecarview.view.util.WebAPIUtils;
import jp.co.garlalio.tradecarview.view.widget.AsyncImageLayout;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在庫一覧: KEY_SEARCH_CONDITION の条件に合う在庫を総額表示つきで並べる.
 * 総額表示条件を変えると読み直す
 */
public class StockListActivity extends BaseActivity {
	/**
	 * Menu item id for the total-price dialog; it must differ from ids the base activity adds to
	 * the same menu.
	 */
	static final int MENU_TOTAL_PRICE = 15;

	private SearchCondition searchCondition;
	/**
	 * The one list shared by the adapter and the click handler; it is cleared and refilled in
	 * place so the adapter keeps the same backing list.
	 */
	private ArrayList<StockListItem> items = new ArrayList<StockListItem>();
	private StockListAdapter adapter;
	private View loadingProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setTitle(getIntent().getStringExtra("KEY_SCREEN_TITLE"));
		setContentView(R.layout.activity_stocklist);

		// Required: loadStockList dereferences it, so starting without KEY_SEARCH_CONDITION fails
		// on the first load.
		searchCondition = (SearchCondition) getIntent().getSerializableExtra("KEY_SEARCH_CONDITION");
		loadingProgress = findViewById(R.id.loadingProgress);

		ListView listView = (ListView) findViewById(R.id.stockList);
		adapter = new StockListAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
				// position indexes items directly, which holds because the adapter is backed by
				// that same list.
				intent.putExtra(IntentConst.KEY_STOCK_ID, items.get(position).itemId);
				startActivity(intent);
			}
		});

		loadStockList();
	}

	@Override
	String getAnalyticsTrackState() {
		return "在庫一覧画面";
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuItem item = menu.add(0, MENU_TOTAL_PRICE, 0, R.string.menu_total_price);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_TOTAL_PRICE) {
			TotalPriceCalculaterDialog dialog = new TotalPriceCalculaterDialog(this);
			dialog.setTotalPriceCalculaterDialogListener(new TotalPriceCalculaterDialog.TotalPriceCalculaterDialogListener() {
				@Override
				public void onClickOkButton(TotalPriceCalculaterInfoManager paramManager) {
					// paramManager is not read; loadStockList builds its own
					// TotalPriceCalculaterInfoManager, so the reload uses whatever settings that
					// manager loads.
					loadStockList();
				}

				// Cancel leaves the current list as it is.
				@Override
				public void onClickCancelButton() {
				}
			});
			dialog.show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 検索条件と保存済みの総額表示条件で在庫を読み込む
	 */
	private void loadStockList() {
		// A new manager is built on each load, so each request uses the settings current at that
		// moment: country, port and three check flags, alongside minimum and maximum price, maker
		// and first body style id.
		TotalPriceCalculaterInfoManager totalPrice = new TotalPriceCalculaterInfoManager(getApplicationContext());
		List<NameValuePair> param = WebAPIUtils.getStockList(getApplicationContext(),
				searchCondition.getMinPrice(), searchCondition.getMaxPrice(),
				searchCondition.getMakerId(), searchCondition.getBodyStyleId1(),
				totalPrice.selectCountryId, totalPrice.selectPortId,
				totalPrice.isCheckInsrance, totalPrice.isCheckInspection, totalPrice.isCheckShipping);
		new TradeAPIConnectionManager(getApplicationContext()).callTradeAPI(param, new BaseConnectionTaskListener() {
			@Override
			public void onPreExecute() {
				// An inline progress view rather than a dialog, so the list stays visible during a
				// reload.
				loadingProgress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPostExecute() {
				loadingProgress.setVisibility(View.GONE);
			}

			@Override
			public void onPostExecuteFailed() {
				// Shown on connection failure, and also called below for a JSON error.
				DialogUtils.showInitFailedDialog(StockListActivity.this, "Data acquisition has failed. Please try again.");
			}

			@Override
			protected void onPostExecuteFinishSuccessed(JSONObject result, int status, String message) {
				// Cleared before parsing, so a failed parse leaves the list empty or partly filled
				// rather than showing the previous results.
				items.clear();
				try {
					JSONArray array = result.getJSONArray("items");
					for (int i = 0; i < array.length(); i++) {
						StockListItem item = new StockListItem();
						item.fill(array.getJSONObject(i));
						items.add(item);
					}
				} catch (JSONException e) {
					// Items parsed before the error are kept and still shown, since
					// notifyDataSetChanged runs afterwards.
					onPostExecuteFailed();
				}
				// Runs on both paths so the ListView matches items after every response.
				adapter.notifyDataSetChanged();
			}
		});
	}

	private class StockListAdapter extends ArrayAdapter<StockListItem> {

		public StockListAdapter(Context context, List<StockListItem> objects) {
			// Resource id 0 is enough because getView inflates stock_list_item itself and never
			// lets ArrayAdapter create the view.
			super(context, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Recycled rows are reused; every field is rebound below, so no value from the
			// previous item survives.
			if (view == null) {
				// Inflated with a null parent, so layout params declared on the row layout's root
				// are not applied.
				view = LayoutInflater.from(getContext()).inflate(R.layout.stock_list_item, null);
			}
			// Price uses the stock_list_price format; the total price text comes from
			// TotalPriceUtils.makeTotalPriceShow applied to item.totalPrice.
			StockListItem item = getItem(position);
			((AsyncImageLayout) view.findViewById(R.id.thumbnail)).loadImageUrl(item.imageUrl);
			((TextView) view.findViewById(R.id.titleText)).setText(item.modelYear + " " + item.makeName + " " + item.modelName);
			((TextView) view.findViewById(R.id.priceText)).setText(getString(R.string.stock_list_price, item.price));
			((TextView) view.findViewById(R.id.totalPriceText)).setText(TotalPriceUtils.makeTotalPriceShow(getContext(), item.totalPrice));
			return view;
		}
	}
}
