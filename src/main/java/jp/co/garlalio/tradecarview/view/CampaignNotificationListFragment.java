/*
 * Paged list of campaign notices loaded from the trade API, with pull-down refresh and load-more.
 * The list view's listener calls onStartLoading, which resets pageIndex to 1, fetches the first
 * page and replaces the shared item list. It calls onNextLoading to increment pageIndex and append
 * the next page. After each page, hasNext compares pageIndex × pageSize with the server's count to
 * show or hide the load-more footer. A tap on a row opens the detail screen with that notice's id.
 */
package jp.co.garlalio.tradecarview.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.garlalio.tradecarview.view.app.CampaignNotificationItem;
import jp.co.garlalio.tradecarview.view.connection.TradeAPIConnectionManager;
import jp.co.garlalio.tradecarview.view.util.DialogUtils;
import jp.co.garlalio.tradecarview.view.util.LogUtils;
import jp.co.garlalio.tradecarview.view.util.StringUtils;
import jp.co.garlalio.tradecarview.view.util.WebAPIUtils;
import jp.co.garlalio.tradecarview.view.widget.AsyncImageLayout;
import jp.co.garlalio.tradecarview.view.widget.PullDownRefreshListView;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignNotificationListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullDownRefreshListView.OnPullDownRefreshListViewListener{

	/**
	 * リストView
	 */
	private PullDownRefreshListView listView;
	
	/**
	 * お知らせ一覧
	 */
	private ArrayList<CampaignNotificationItem> campaignNotificationListItem;

	/**
	 * 一覧アダプタ
	 */
	private CampaignNotificationListAdapter adapter;

	/**
	 * ページインデックス
	 */
	private int pageIndex = 1;

	/**
	 * ページサイズ(20固定)
	 */
	private int pageSize = 20;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		baseView = inflater.inflate(R.layout.fragment_campaignnotificationlist, container, false);

		listView = (PullDownRefreshListView)baseView.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		listView.setOnPullDownRefreshListViewListener(this);

		// This list is shared with the adapter, so later code changes it in place and calls
		// notifyDataSetChanged rather than building a new list.
		campaignNotificationListItem = new ArrayList<CampaignNotificationItem>();

		adapter = new CampaignNotificationListAdapter(getContext(), 0, campaignNotificationListItem);
		listView.setAdapter(adapter);

		// Nothing is fetched directly here; the list view is put into its refreshing state with
		// its header forced visible.
		requestRefresh();

		return baseView;
	}




	private void requestRefresh() {

		listView.startRefreshingAndForceRefreshHeaderShown();
	}


	/**
	 * お知らせ一覧リフレッシュ時読み込み処理
	 */
	private void refreshLoadCampaignNotificationList() {

		// pageIndex is 1 here when this is called from onStartLoading, which resets it just
		// before.
		List<NameValuePair> param = WebAPIUtils.getCampaignNotificationList(getApplicationContext(), pageIndex, pageSize);
		TradeAPIConnectionManager connectionManager = new TradeAPIConnectionManager(getApplicationContext());

		connectionManager.callTradeAPI(param, new BaseConnectionTaskListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				listView.completeRefreshing();
			}

			@Override
			protected void onPostExecuteFinishSuccessed(JSONObject result, int responseTrueCode, String responseMessage) {

				onRefreshSuccessed(result);
			}
		});
	}

	/**
	 * 次読み込み処理
	 */
	public void nextLoadCampaignNotificationList() {
		// The pre-increment means a request from page 1 asks for page 2. pageIndex is not moved
		// back afterwards, so hasNext counts this page as loaded.
		List<NameValuePair> param = WebAPIUtils.getCampaignNotificationList(getApplicationContext(), ++pageIndex, pageSize);
		TradeAPIConnectionManager connectionManager = new TradeAPIConnectionManager(getApplicationContext());

		connectionManager.callTradeAPI(param, new BaseConnectionTaskListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				listView.completeRefreshing();
			}

			@Override
			protected void onPostExecuteFinishSuccessed(JSONObject result, int responseTrueCode, String responseMessage) {

				onNextLoadingSuccessed(result);
			}
		});
	}

	/**
	 * リフレッシュ読み込み成功処理
	 * @param infoJson
	 */
	private void onRefreshSuccessed(JSONObject infoJson) {

		ArrayList<CampaignNotificationItem> list = convertToCampaignNotificationItemListFromJson(infoJson);

		if (list != null) {
			// A refresh replaces all items; if conversion failed, the old items stay on screen.
			campaignNotificationListItem.clear();
			campaignNotificationListItem.addAll(list);

			// An empty first page shows the no-results text inside the list view.
			if (0 >= campaignNotificationListItem.size()) {
				listView.setNotSerachTextVisible(View.VISIBLE);
			} else {
				listView.setNotSerachTextVisible(View.GONE);
			}

		} else {
			LogUtils.w("tradecarview", "response json data convert failed.");

		}

		// optInt gives 0 when count is missing, so hasNext returns false and the footer is hidden.
		int maxCount = infoJson.optInt("count");

		if (hasNext(maxCount)) {
			listView.setNextLoadingViewVisible(View.VISIBLE);
		} else {
			listView.setNextLoadingViewVisible(View.GONE);
		}

		adapter.notifyDataSetChanged();
		listView.setSelection(0);
	}

	/**
	 * 次読み込み成功処理
	 * @param infoJson
	 */
	private void onNextLoadingSuccessed(JSONObject infoJson) {
		try {

			ArrayList<CampaignNotificationItem> list = convertToCampaignNotificationItemListFromJson(infoJson);

			if (list != null) {
				// Next pages are appended after the items already shown.
				campaignNotificationListItem.addAll(list);

			} else {
				LogUtils.w("tradecarview", "response json data convert failed.");
			}

			// 次読み込み可否判定
			int maxCount = infoJson.getInt("count");

			if (hasNext(maxCount)) {
				listView.setNextLoadingViewVisible(View.VISIBLE);
			} else {
				listView.setNextLoadingViewVisible(View.GONE);
			}

			//リストビュー表示更新
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 次読み込み判定処理
	 * @param maxCount
	 * @return
	 */
	private boolean hasNext(int maxCount) {

		// Counts the pageIndex pages loaded so far. For example, pageIndex 1 and pageSize 20 give
		// 20, so the next loader shows when count is above 20.
		int showCount = pageIndex * pageSize;

		// For example, after page 3 with count 55, showCount is 60, so no further page is offered;
		// with count 61 the footer stays.
		return (showCount < maxCount) ? true : false;
	}

	/**
	 * JSONをお知らせ一覧に変換します。
	 * @param infoJson
	 * @return JSONから生成したお知らせ一覧(失敗時はnull)
	 */
	private ArrayList<CampaignNotificationItem> convertToCampaignNotificationItemListFromJson(JSONObject infoJson){

		ArrayList<CampaignNotificationItem> list = null;
		// Any JSON error returns null, so a partly read page is dropped rather than shown. An
		// empty items array gives an empty list.
		try {

			JSONArray itemsArray = infoJson.getJSONArray("items");
			list = new ArrayList<CampaignNotificationItem>();

			for (int i = 0; i < itemsArray.length(); i++) {
				JSONObject itemJson = itemsArray.getJSONObject(i);

				CampaignNotificationItem campaignNotificationItem = new CampaignNotificationItem();
				campaignNotificationItem.campaignNotificationId = itemJson.getInt("campaignnotificationid");
				campaignNotificationItem.title = itemJson.getString("title");
				campaignNotificationItem.detail = itemJson.getString("detail");
				campaignNotificationItem.imageUrl = itemJson.getString("imageurl");

				list.add(campaignNotificationItem);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Activity activity = getActivity();


			if(activity != null){
				DialogUtils.showInitFailedDialog(activity, "データの取得に失敗しました。");
			}
			list = null;
		}
		return list;
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {

		CampaignNotificationItem tappedItem = campaignNotificationListItem.get(pos);
		startCampaignNotificationDetailActivity(tappedItem);
	}


	/**
	 * お知らせ詳細画面を開きます。
	 */
	private void startCampaignNotificationDetailActivity(CampaignNotificationItem campaignNotificationItem) {

		Intent intent = new Intent(getApplicationContext(), CampaignNotificationDetailActivity.class);
		// Only the id is passed; the detail screen fetches the notice again by that id.
		intent.putExtra("KEY_CAMPAIGN_NOTIFICATION_ID", campaignNotificationItem.campaignNotificationId);

		startActivity(intent);
	}

	@Override
	public void onStartLoading() {

		// Resetting pageIndex first makes the refresh request page 1 and makes hasNext count from
		// it.
		pageIndex = 1;
		listView.scrollBy(0, 0);
		refreshLoadCampaignNotificationList();
	}

	@Override
	public void onNextLoading() {
		nextLoadCampaignNotificationList();
	}


	private class CampaignNotificationListAdapter extends ArrayAdapter<CampaignNotificationItem> {

		//Listアダプタコンストラクタ
		@SuppressWarnings("unchecked")
		public CampaignNotificationListAdapter(Context context, int textViewResourceId, List<CampaignNotificationItem> campaignNotificationListItem) {
			// The list passed in is the fragment's own item list, which getItem reads.
			super(context, textViewResourceId, campaignNotificationListItem);
		}



		//ListViewを作成する
		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {


//			再利用Viewが無い場合は、レイアウトを作成する
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.campaign_notification_list_item, null);
			}


//			キーに紐づく項目を取得している
			final CampaignNotificationItem item = getItem(position);


//			アイテムごとで表示する項目
			TextView titleTextView = (TextView)convertView.findViewById(R.id.titleTextView);
			TextView detailTextView = (TextView)convertView.findViewById(R.id.detailTextView);

			AsyncImageLayout campaignNotificationImageView = (AsyncImageLayout)convertView.findViewById(R.id.campaignNotificationImageView);

			if(item.title != null)
			{
				titleTextView.setText(item.title);
			}


			if(item.detail != null)
			{
				// The detail is set as raw text here, without the HTML decoding the detail screen
				// applies.
				detailTextView.setText(item.detail);
			}

			// Rows are recycled, so the image view is made visible again for rows with a URL and
			// hidden for rows without one.
			if(StringUtils.isNotEmpty(item.imageUrl)) {

				//-----------------------
				//　画像セット
				//-----------------------
				campaignNotificationImageView.setVisibility(View.VISIBLE);

				campaignNotificationImageView.loadImageUrl(item.imageUrl);

			}else {
				campaignNotificationImageView.setVisibility(View.GONE);
			}

			return convertView;
		}
	}
}
