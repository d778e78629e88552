/*
 * Shows a list of categories fetched from a web API, with a thumbnail, name and count per row, and
 * leaves the request and JSON parsing to subclasses. onCreateView inflates the layout and binds an
 * adapter to the items list. It starts a request only when items is still null, so a view rebuilt
 * on the same instance reuses what it already has. On success, the listener converts the JSON,
 * calls saveListData and then updateListView. updateListView appends to the same list the adapter
 * wraps, so each row's getView reads the new items.
 */
package jp.co.garlalio.tradecarview.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.garlalio.tradecarview.view.asynctask.ConnectionTask;
import jp.co.garlalio.tradecarview.view.database.CategoryListItem;
import jp.co.garlalio.tradecarview.view.state.SystemState;
import jp.co.garlalio.tradecarview.view.util.LogUtils;
import jp.co.garlalio.tradecarview.view.widget.AsyncImageLayout;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public abstract class CategoryListFragment<T extends CategoryListItem> extends BaseFragment implements
AdapterView.OnItemClickListener {

	/**
	 * Assigned in onCreateView, and this fragment is registered there as its item click listener,
	 * so subclasses handle taps in onItemClick.
	 */
	protected ListView bodyListView;

	// List view Adapter
	private BodyListAdapter adapter;

	/**
	 * Null until the first onCreateView. After that it is the list the adapter was built on, so
	 * all additions must go into this same instance for the adapter to see them.
	 */
	protected ArrayList<T> items;
	/**
	 * Looked up in onCreateView, so showProgress and hideProgress only work once the view exists.
	 */
	private View mLoadingProgress;

	protected void showProgress() {
		mLoadingProgress.setVisibility(View.VISIBLE);

	}
	protected void hideProgress() {
		mLoadingProgress.setVisibility(View.GONE);
	}

	/**
	 * An overriding layout must still contain bodyList and loadingProgress, because onCreateView
	 * looks both up without a null check.
	 */
	protected int getFragmentLayoutResId() {
		return R.layout.fragment_bodystylelist;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.v("TEST","onCreateView:"+getClass().getName());
		View view = inflater.inflate(getFragmentLayoutResId(), container, false);

		bodyListView = (ListView) view.findViewById(R.id.bodyList);


		bodyListView.setOnItemClickListener(this);
		mLoadingProgress = view.findViewById(R.id.loadingProgress);
		// 既に項目がある場合はそのまま表示し、ない場合は取得する
		if (items != null) {
			// Rebinds the items loaded before the view was destroyed, with no new request.
			adapter = new BodyListAdapter(getActivity(), 0, items);
			bodyListView.setAdapter(adapter);
		} else {
			// The empty list goes to the adapter before the request starts, so the response can be
			// appended in place.
			items = new ArrayList<T>();

			adapter = new BodyListAdapter(getActivity(), 0, items);
			bodyListView.setAdapter(adapter);
			getCategoryList();
		}
		return view;
	}

	/**
	 * Hook that subclasses can override to change when or how loading happens; by default it just
	 * sends the request.
	 */
	protected void getCategoryList() {
		requestLoadCategoryList();
	}

	private void requestLoadCategoryList() {
		List<NameValuePair> param = getRequestParam();
		// A null parameter list means there is nothing to request: only a warning is logged, and
		// no task runs or progress appears.
		if (param == null) {
			LogUtils.w("tradecarview", "request paramater is null.");
			return;
		}
		ConnectionTask task = new ConnectionTask(getApplicationContext(), param,
				new CategoryListConnectionTaskListener());
		task.execute(SystemState.URL_MAIN + "get.aspx");

	}

	//WebAPIを用いて取得したデータを表示用データオブジェクトのリストオブジェクトに変換して返す
	abstract ArrayList<T> convertToCategoryListItemFromJSON(JSONObject result);

	abstract List<NameValuePair> getRequestParam();

	private class CategoryListConnectionTaskListener extends
	BaseConnectionTaskListener {

		@Override
		public void onPreExecute() {
			showProgress();
		}

		@Override
		public void onPostExecute() {
			hideProgress();
		}

		@Override
		protected void onPostExecuteFinishSuccessed(JSONObject result,
				int totalnum, String nextPageUrl) {
			// Conversion runs first so saveListData and updateListView receive the same parsed
			// list, in that order.
			ArrayList<T> makerList = convertToCategoryListItemFromJSON(result);
			saveListData(makerList);
			updateListView(makerList);
		}
	}
	//CategoryLIstItemを単純に追加する場合はこのメソッドを使用する。
	protected void updateListView(ArrayList<T> items) {
		// addAll changes the list held by the ArrayAdapter, so notifyDataSetChanged is enough to
		// redraw. Repeated calls keep appending, so items are never replaced.
		this.items.addAll(items);
		adapter.notifyDataSetChanged();
	}
	//override時はFragmentレベルのstatic保存変数にListDataを保存する。
	protected void saveListData(ArrayList<T> makerList) {
	}
	//リスト描写時にサムネイルの描写を行う。アイテム毎にサムネイルの取得URLやレイアウトが異なる場合はoverrideする。
	protected void drawThumbnail(int position, View convertView, T item){
		AsyncImageLayout thumbnailView = (AsyncImageLayout) convertView
				.findViewById(R.id.thumbnail);
		// By default each row loads item.thumbnailUrl into the view with id thumbnail.
		thumbnailView.loadImageUrl(item.thumbnailUrl);
}
	private class BodyListAdapter extends ArrayAdapter<T> {

		public BodyListAdapter(Context context, int textViewResourceId,
				List<T> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 既存のViewを再利用
			View view = convertView;
			// Rows are inflated only when no recycled view is offered; a recycled row is
			// overwritten completely below.
			if (null == view) {
				// 再利用できるViewがない場合は新たに生成する
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// レイアウトXMLを指定
				view = inflater.inflate(
						R.layout.single_image_and_two_text_list_item, null);
			}
			// 表示データを取得
			AsyncImageLayout pic = (AsyncImageLayout) view
					.findViewById(R.id.thumbnail);
			TextView title = (TextView) view.findViewById(R.id.titleText);
			TextView countText = (TextView) view.findViewById(R.id.countText);
			T item = getItem(position);
			drawThumbnail(position,view,item);
			// 表示データをViewに展開
			title.setText(item.name);
			// The count is wrapped in parentheses; a count of 12 shows as "(12)".
			countText.setText("(" + item.count + ")");
			return view;
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The list is stored under the key "test". Serializing it needs every element to be
		// Serializable.
		outState.putSerializable("test", items);
		super.onSaveInstanceState(outState);
	}

}
