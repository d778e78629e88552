package jp.co.garlalio.tradecarview.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.garlalio.tradecarview.view.app.SpinnerAdapter;
import jp.co.garlalio.tradecarview.view.app.SpinnerItem;
import jp.co.garlalio.tradecarview.view.connection.TradeAPIConnectionManager;
import jp.co.garlalio.tradecarview.view.database.NegotiationListItem;
import jp.co.garlalio.tradecarview.view.util.LogUtils;
import jp.co.garlalio.tradecarview.view.util.StringUtils;
import jp.co.garlalio.tradecarview.view.widget.AsyncImageLayout;
import jp.co.garlalio.tradecarview.view.widget.PullDownRefreshListView;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商談一覧の基底Fragment
 */
public abstract class NegotiationListBaseFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullDownRefreshListView.OnPullDownRefreshListViewListener {

	private PullDownRefreshListView listView;

	private ArrayList<NegotiationListItem> negotiationListItem;

	private NegotiationListAdapter adapter;

	private int pageIndex = 1;

	private int pageSize = 20;

	private String filterByVal;

	/** ステータス絞り込み区分 */
	protected abstract int getStatusRefinement();

	/** インボイス番号を表示するか */
	protected abstract boolean showInvoiceNo();

	/** ステータス絞り込みSpinnerの項目 */
	protected abstract SpinnerItem[] getSelectedStatusRefinementSpinner();

	/** 一覧取得のリクエストパラメータ */
	protected abstract List<NameValuePair> getRequestParam(Context context, int pageNumber, int pageSize, int step,
			String orderby, int orderType, String filterByVal);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		baseView = inflater.inflate(R.layout.fragment_negotiationlist, container, false);

		listView = (PullDownRefreshListView) baseView.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		listView.setOnPullDownRefreshListViewListener(this);

		negotiationListItem = new ArrayList<NegotiationListItem>();
		adapter = new NegotiationListAdapter(getContext(), 0, negotiationListItem);
		listView.setAdapter(adapter);

		SpinnerItem[] statusItems = getSelectedStatusRefinementSpinner();
		filterByVal = statusItems[0].id;
		Spinner statusRefinementSpinner = (Spinner) baseView.findViewById(R.id.statusRefinementSpinner);
		SpinnerAdapter statusAdapter = new SpinnerAdapter(getContext(), R.layout.spinner_item, statusItems);
		statusAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		statusRefinementSpinner.setAdapter(statusAdapter);
		statusRefinementSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				String selected = ((SpinnerItem) parent.getItemAtPosition(pos)).id;
				// 初回表示時の通知では読み直さない
				if (!selected.equals(filterByVal)) {
					filterByVal = selected;
					requestRefresh();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		requestRefresh();

		return baseView;
	}

	private void requestRefresh() {
		listView.startRefreshingAndForceRefreshHeaderShown();
	}

	/**
	 * 一覧読み込み (返信日の新しい順)
	 * 
	 * @param isNext 次ページの追加読み込みか
	 */
	private void loadNegotiationList(final boolean isNext) {
		List<NameValuePair> param = getRequestParam(getApplicationContext(), pageIndex, pageSize, getStatusRefinement(),
				"replydate", 1, filterByVal);
		TradeAPIConnectionManager connectionManager = new TradeAPIConnectionManager(getApplicationContext());

		connectionManager.callTradeAPI(param, new BaseConnectionTaskListener() {

			@Override
			public void onPostExecute() {
				listView.completeRefreshing();
			}

			@Override
			protected void onPostExecuteFinishSuccessed(JSONObject result, int status, String message) {
				onLoadSuccessed(result, isNext);
			}
		});
	}

	/**
	 * 読み込み成功処理
	 */
	private void onLoadSuccessed(JSONObject result, boolean isNext) {
		try {
			ArrayList<NegotiationListItem> list = new ArrayList<NegotiationListItem>();
			JSONArray itemsArray = result.getJSONArray("items");
			for (int i = 0; i < itemsArray.length(); i++) {
				list.add(convertToNegotiationListItem(itemsArray.getJSONObject(i)));
			}

			if (!isNext) {
				negotiationListItem.clear();
			}
			negotiationListItem.addAll(list);

			listView.setNotSerachTextVisible(negotiationListItem.isEmpty() ? View.VISIBLE : View.GONE);
			listView.setNextLoadingViewVisible(pageIndex * pageSize < result.optInt("count") ? View.VISIBLE : View.GONE);

			adapter.notifyDataSetChanged();
			if (!isNext) {
				listView.setSelection(0);
			}
		} catch (JSONException e) {
			LogUtils.w("tradecarview", "response json data convert failed.");
		}
	}

	private NegotiationListItem convertToNegotiationListItem(JSONObject json) throws JSONException {
		NegotiationRow item = new NegotiationRow();
		item.memberContactId = json.getInt("membercontactid");
		item.serviceContactId = json.getInt("servicecontactid");
		item.itemId = json.getInt("itemid");
		item.purchaseId = json.optInt("purchaseid");
		item.invoiceNo = json.optInt("invoiceno");
		item.invoiceBranchNo = json.optInt("invoicebranchno");
		item.imageUrl = json.optString("imageurl");
		item.make = json.optString("make");
		item.model = json.optString("model");
		item.modelYear = json.optInt("modelyear");
		item.price = json.optString("price");
		item.statusName = json.optString("statusname");
		item.shopName = json.optString("shopname");
		item.replydate = json.optString("replydate");
		return item;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		NegotiationRow item = (NegotiationRow) negotiationListItem.get(pos);
		Intent intent = new Intent(getApplicationContext(), OfferDetailActivity.class);
		intent.putExtra("KEY_SERVICE_CONTACT_ID", item.serviceContactId);
		intent.putExtra("KEY_MEMBER_CONTACT_ID", item.memberContactId);
		intent.putExtra("KEY_ITEM_ID", item.itemId);
		intent.putExtra("KEY_PURCHASE_ID", item.purchaseId);
		startActivity(intent);
	}

	@Override
	public void onStartLoading() {
		pageIndex = 1;
		loadNegotiationList(false);
	}

	@Override
	public void onNextLoading() {
		pageIndex++;
		loadNegotiationList(true);
	}

	/** 一覧の1行 (取引製品IDを持つ) */
	private static class NegotiationRow extends NegotiationListItem {
		int purchaseId;
	}

	private class NegotiationListAdapter extends ArrayAdapter<NegotiationListItem> {

		public NegotiationListAdapter(Context context, int textViewResourceId, List<NegotiationListItem> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.negotiation_list_item, null);
			}
			NegotiationListItem item = getItem(position);

			TextView invoiceNoText = (TextView) convertView.findViewById(R.id.invoiceNoText);
			if (showInvoiceNo() && item.invoiceNo != 0) {
				invoiceNoText.setText(getString(R.string.negotiation_list_invoice_no, item.invoiceNo, item.invoiceBranchNo));
				invoiceNoText.setVisibility(View.VISIBLE);
			} else {
				invoiceNoText.setVisibility(View.GONE);
			}
			((TextView) convertView.findViewById(R.id.titleText)).setText(item.modelYear + " " + item.make + " " + item.model);
			((TextView) convertView.findViewById(R.id.priceText)).setText(item.price);
			((TextView) convertView.findViewById(R.id.statusText)).setText(item.statusName);
			((TextView) convertView.findViewById(R.id.shopText)).setText(item.shopName);
			((TextView) convertView.findViewById(R.id.replyDateText)).setText(item.replydate);
			if (StringUtils.isNotEmpty(item.imageUrl)) {
				((AsyncImageLayout) convertView.findViewById(R.id.thumbnail)).loadImageUrl(item.imageUrl);
			}
			return convertView;
		}
	}
}
