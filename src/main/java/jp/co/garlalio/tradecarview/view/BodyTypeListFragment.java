package jp.co.garlalio.tradecarview.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import jp.co.garlalio.tradecarview.view.app.stocklist.SearchCondition;
import jp.co.garlalio.tradecarview.view.database.BodyTypeListItem;
import jp.co.garlalio.tradecarview.view.util.WebAPIUtils;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ボディタイプ一覧(件数つき). タップでそのボディタイプの在庫一覧を開く
 */
public class BodyTypeListFragment extends CategoryListFragment<BodyTypeListItem> {

	@Override
	ArrayList<BodyTypeListItem> convertToCategoryListItemFromJSON(JSONObject result) {
		ArrayList<BodyTypeListItem> list = new ArrayList<BodyTypeListItem>();
		JSONArray array = result.optJSONArray("items");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			BodyTypeListItem item = new BodyTypeListItem();
			item.id = json.optInt("bodytypeid");
			item.name = json.optString("bodytypename");
			item.thumbnailUrl = json.optString("imageurl");
			item.count = json.optInt("count");
			list.add(item);
		}
		return list;
	}

	@Override
	List<NameValuePair> getRequestParam() {
		return WebAPIUtils.getBodyTypeList(getApplicationContext());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BodyTypeListItem item = items.get(position);
		SearchCondition searchCondition = new SearchCondition();
		searchCondition.setBodyStyleId1(item.id);

		Intent intent = new Intent(getApplicationContext(), StockListActivity.class);
		intent.putExtra("KEY_SEARCH_CONDITION", searchCondition);
		intent.putExtra("KEY_SCREEN_TITLE", item.name);
		startActivity(intent);
	}
}
