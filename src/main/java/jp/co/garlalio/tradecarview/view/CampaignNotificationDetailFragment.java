/*
 * Shows one campaign notice fetched from the trade API. onCreateView takes the notice id from the
 * arguments, finds the views and starts the request. A loading overlay is shown while the request
 * runs. On success the JSON becomes a CampaignNotificationItem and is bound to the title, the
 * HTML-decoded detail and the image. After the image loads, the image view's height is reset so
 * the picture fills the view width at its own aspect ratio.
 */
package jp.co.garlalio.tradecarview.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jp.co.garlalio.tradecarview.view.app.CampaignNotificationItem;
import jp.co.garlalio.tradecarview.view.connection.TradeAPIConnectionManager;
import jp.co.garlalio.tradecarview.view.util.DialogUtils;
import jp.co.garlalio.tradecarview.view.util.HtmlUtils;
import jp.co.garlalio.tradecarview.view.util.LogUtils;
import jp.co.garlalio.tradecarview.view.util.StringUtils;
import jp.co.garlalio.tradecarview.view.util.WebAPIUtils;
import jp.co.garlalio.tradecarview.view.widget.AsyncImageView;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * キャンペーンお知らせ詳細
 */
public class CampaignNotificationDetailFragment extends BaseFragment {

	/**
	 * お知らせID
	 */
	private int campaignNotificationId = 0;

	/**
	 *お知らせ一覧アイテム
	 */
	protected CampaignNotificationItem campaignNotificationItem;

	/**
	 * ローディングプログレス
	 */
	private View loadingProgress;

	/**
	 * タイトル
	 */
	private TextView titleTextView;

	/**
	 * 詳細
	 */
	private TextView detailTextView;

	/**
	 * お知らせ画像
	 */
	private AsyncImageView campaignImageView;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Bundle args = getArguments();
		if (args != null) {
			// Without arguments, the id stays at its field default of 0.
			campaignNotificationId = args.getInt("KEY_CAMPAIGN_NOTIFICATION_ID");
		}

		baseView = inflater.inflate(R.layout.fragment_campaignnotificationdetail, container, false);

		loadingProgress = baseView.findViewById(R.id.loadingProgressFrame);

		titleTextView = (TextView)baseView.findViewById(R.id.campaignNotificationTitleTextView);
		detailTextView = (TextView)baseView.findViewById(R.id.campaignNotificationDetailTextView);
		campaignImageView = (AsyncImageView)baseView.findViewById(R.id.campaignNotificationImageView);


		// The request starts before the view is returned, so its callbacks rely on the view fields
		// assigned just above.
		loadCampaignNotificationDetail(campaignNotificationId);

		return baseView;
	}


	/**
	 * お知らせ詳細読み込み処理
	 */
	private void loadCampaignNotificationDetail(int campaignNotificationId) {

		List<NameValuePair> param = WebAPIUtils.getCampaignNotificationDetail(getApplicationContext(), campaignNotificationId);
		TradeAPIConnectionManager connectionManager = new TradeAPIConnectionManager(getApplicationContext());

		connectionManager.callTradeAPI(param, new BaseConnectionTaskListener() {

			@Override
			public void onPreExecute() {

				loadingProgress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPostExecute() {

				loadingProgress.setVisibility(View.GONE);
			}

			@Override
			protected void onPostExecuteFinishSuccessed(JSONObject result, int responseTrueCode, String responseMessage) {

				// On a JSON error the converter still returns its item, holding only the fields
				// read before the failing key. setView then shows those fields, and the rest keep
				// whatever the item class starts them with.
				campaignNotificationItem = convertToCampaignNotificationItemtFromJson(result);

				if(campaignNotificationItem != null)
				{
					setView(campaignNotificationItem);
				}
			}
		});
	}

	private CampaignNotificationItem convertToCampaignNotificationItemtFromJson(JSONObject infoJson){

		CampaignNotificationItem campaignNotificationItem = new CampaignNotificationItem();
		try {

			// getInt and getString throw on a missing key, so one absent key stops the reading of
			// every key after it in this order.
			campaignNotificationItem.campaignNotificationId = infoJson.getInt("campaignnotificationid");
			campaignNotificationItem.title = infoJson.getString("title");
			campaignNotificationItem.detail = infoJson.getString("detail");
			campaignNotificationItem.imageUrl = infoJson.getString("imageurl");

		} catch (JSONException e) {
			e.printStackTrace();
			Activity activity = getActivity();
			if(activity != null){
				// The failure dialog is shown only while the fragment is attached to an activity.
				DialogUtils.showInitFailedDialog(activity, "Data acquisition has failed. Please try again.");
			}
		}
		return campaignNotificationItem;
	}

	private void setView(CampaignNotificationItem infoItem) {

		// A null field is skipped, so the layout's own text stays in place.
		if(infoItem.title != null)
		{
			titleTextView.setText(infoItem.title);
		}

		if(infoItem.detail != null)
		{
			// The detail is HTML-decoded here, whereas the list screen shows it as raw text.
			detailTextView.setText(HtmlUtils.HtmlDecoder.decode(infoItem.detail));
		}


		if(StringUtils.isNotEmpty(infoItem.imageUrl)){

			campaignImageView.setAsyncImageListener(new AsyncImageView.AsyncImageListener() {
				@Override
				public void onAsyncImageFinished(boolean isSuccess) {

					// The image view is made visible whether or not loading succeeded.
					campaignImageView.setVisibility(View.VISIBLE);

					// 画像の縦横比を保ったまま表示幅に合わせて高さを調整する
					Handler handler = new Handler();
					// The resize is posted to this thread's message queue, so it runs after the
					// now-visible view has had a chance to be laid out and get its width.
					handler.post(new Runnable() {

						@Override
						public void run() {
							double viewWidth = campaignImageView.getWidth();

							double imageWidth = campaignImageView.getDrawable().getBounds().width();
							double imageHeight = campaignImageView.getDrawable().getBounds().height();

							ViewGroup.LayoutParams layout = campaignImageView.getLayoutParams();

							// Scale factor from image width to view width. For example, a
							// 1080-pixel-wide view and a 540×300 image give 2.0, so the height
							// becomes 600.
							double val = viewWidth / imageWidth;
							LogUtils.v("TEST", "val= "+ val);

							layout.height = (int)(imageHeight * val);
							campaignImageView.setLayoutParams(layout);

						}
					});

				}
			});

			campaignImageView.loadThumbanail(infoItem.imageUrl);

		}else {
			// With no image URL the image view is hidden, so its space collapses.
			campaignImageView.setVisibility(View.GONE);
		}
	}

}
