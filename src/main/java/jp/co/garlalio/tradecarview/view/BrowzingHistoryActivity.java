/*
 * Lists the browsing history read from the local database, and opens the detail screen for a
 * tapped entry. onCreate only sets the title, layout, drawer and click handler. The list is
 * rebuilt in onResume, so entries added while another screen was in front appear when the user
 * returns. Each row shows a thumbnail, a title joined from year, make and model, and the price.
 */
package jp.co.garlalio.tradecarview.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jp.co.garlalio.tradecarview.view.constant.IntentConst;
import jp.co.garlalio.tradecarview.view.database.BrowzingHistoryListItem;
import jp.co.garlalio.tradecarview.view.database.DatabaseOpenHelper;
import jp.co.garlalio.tradecarview.view.util.GoogleAnalyticsUtils;
import jp.co.garlalio.tradecarview.view.widget.AsyncImageLayout;

public class BrowzingHistoryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//アクティビティのタイトルを設定する
		getSupportActionBar().setTitle("Browsing History");

		setContentView(R.layout.activity_browzinghistory);
		setNavigationDrawer();

		((ListView) findViewById(R.id.browzingHistoryList)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter holds BrowzingHistoryListItem objects, so the clicked row is cast
				// back to its item. Only its itemId is passed to DetailActivity, under the
				// stock-id key.
				BrowzingHistoryListItem item = (BrowzingHistoryListItem) parent.getItemAtPosition(position);
				Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
				intent.putExtra(IntentConst.KEY_STOCK_ID, item.itemId);
				startActivity(intent);
			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();
		//Google Analytics Pageタグ設定
		GoogleAnalyticsUtils.pushGA360(this, getAnalyticsTrackState());

		// 閲覧履歴(新しい順)
		List<BrowzingHistoryListItem> items = new DatabaseOpenHelper(getApplicationContext()).getBrowzingHistoryList();
		((ListView) findViewById(R.id.browzingHistoryList)).setAdapter(new BrowzingHistoryAdapter(this, items));
		// The empty-state view is shown only when the database returned no entries; otherwise it
		// is hidden.
		findViewById(R.id.browzingHistoryEmpty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private static class BrowzingHistoryAdapter extends ArrayAdapter<BrowzingHistoryListItem> {
		public BrowzingHistoryAdapter(Context context, List<BrowzingHistoryListItem> items) {
			// Resource id 0 is passed because getView below inflates its own row layout.
			super(context, 0, items);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Recycled rows are reused; every field is set again below, so no text from an earlier
			// row remains.
			if (view == null) {
				view = View.inflate(getContext(), R.layout.single_image_and_two_text_list_item, null);
			}
			BrowzingHistoryListItem item = getItem(position);
			((AsyncImageLayout) view.findViewById(R.id.thumbnail)).loadImageUrl(item.imageUrl);
			((TextView) view.findViewById(R.id.titleText)).setText(item.modelYear + " " + item.makeName + " " + item.modelName);
			((TextView) view.findViewById(R.id.countText)).setText(item.price);
			return view;
		}
	}

	@Override
	String getAnalyticsTrackState() {
		return "CS-14 閲覧履歴一覧画面";
	}
}
