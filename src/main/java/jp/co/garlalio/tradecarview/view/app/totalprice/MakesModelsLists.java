package jp.co.garlalio.tradecarview.view.app.totalprice;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import jp.co.garlalio.tradecarview.view.constant.CacheConst;
import jp.co.garlalio.tradecarview.view.database.DatabaseOpenHelper;
import jp.co.garlalio.tradecarview.view.database.MakerListItem;
import jp.co.garlalio.tradecarview.view.util.PrefUtils;

/**
 * 車名/型式の Spinner 用のリストを生成するクラス.
 * リストのキャッシュが24時間以内であれば DB からメーカー一覧を読み込む.
 */
public class MakesModelsLists {
	private ArrayList<MakerListItem> items = new ArrayList<MakerListItem>();

	private Context applicationContext;

	/**
	 * コンストラクタ
	 */
	public MakesModelsLists() {
				
	}
	
	/**
	 * Returns the list items right away. Rows read by the background task are appended to it
	 * later, on the UI thread.
	 */
	public ArrayList<MakerListItem> getMakersLists(Context context) {
		applicationContext = context;

		// The database is read only while the cached maker list is under 24 hours old.
		if (useCacheData(applicationContext)) {
			ReadMakerListFromDBTask task = new ReadMakerListFromDBTask();
			task.execute();
		}
		
		return items;
	}


	/**
	 * キャッシュを使うかどうか
	 * @param context
	 * @return true:使う false:使わない
	 */
	private boolean useCacheData(Context context) {
		boolean useCacheData = false;
		// NO_CACHE_DATA means no cache time has been stored, so the cache is not used.
		long cacheTime = PrefUtils.getMakerListCacheTime(context);
		if (cacheTime != CacheConst.NO_CACHE_DATA) {
			long nowTime = System.currentTimeMillis();
			if ((nowTime - cacheTime) < CacheConst.MAKER_LIST_CACHE_TIME) {
				useCacheData = true;
			}
		}
		
		return useCacheData;
	}
	
	/**
	 * Reads the maker list off the UI thread. onPostExecute then merges the result into items on
	 * the UI thread.
	 */
	private class ReadMakerListFromDBTask extends AsyncTask<Void, Integer, ArrayList<MakerListItem>> {


		@Override
		protected void onPreExecute() {
			showProgress();
		}

		@Override
		protected ArrayList<MakerListItem> doInBackground(Void... params) {

			DatabaseOpenHelper helper = new DatabaseOpenHelper(applicationContext);
			ArrayList<MakerListItem> makeList = helper.getMakerList();
			
			return makeList;
		}

		@Override
		protected void onPostExecute(ArrayList<MakerListItem> result) {
			updateSpinnerView(result);
		}
		
	}
	
	private void showProgress() {
		
	}
	
	private void updateSpinnerView(ArrayList<MakerListItem> items) {
		this.items.addAll(items);
	}
}
