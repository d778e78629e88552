/*
 * Shows one offer (vehicle, invoice number, price, status, shop) with its message thread, plus
 * buttons for the next trade step. onCreateView reads the ids from the arguments, wires the
 * buttons and calls reload, which fetches the offer by memberContactId and hands the JSON to
 * setData. setData stores purchaseId and shows only the step buttons the response flags allow. A
 * button starts the matching step activity with the ids, and a RESULT_OK return triggers reload so
 * buttons and messages reflect the new state. showCustomerSupport separately fetches contact
 * details and shows them in a dialog.
 */
package jp.co.garlalio.tradecarview.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.co.garlalio.tradecarview.view.connection.TradeAPIConnectionManager;
import jp.co.garlalio.tradecarview.view.database.CSInfoItem;
import jp.co.garlalio.tradecarview.view.database.MessageListItem;
import jp.co.garlalio.tradecarview.view.util.StringUtils;
import jp.co.garlalio.tradecarview.view.util.WebAPIUtils;
import jp.co.garlalio.tradecarview.view.widget.AsyncImageLayout;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * オファー詳細画面Fragment (オファーとメッセージ)
 */
public class OfferDetailFragment extends BaseFragment {

	/** リクエストコード：取引の各手続き画面 */
	private static final int REQUEST_TRADE_STEP = 1;

	/**
	 * These ids come from the fragment arguments, default 0 when absent, and are forwarded to
	 * every step activity.
	 */
	private int serviceContactId;
	private int memberContactId;
	private int itemId;
	/**
	 * Not an argument: setData sets it from the response's purchaseid, so it is 0 until the first
	 * reload succeeds, and a button tapped before then sends 0.
	 */
	private int purchaseId;
	/**
	 * Forwarded, together with paymentDateDiff, only to the payment notification step.
	 */
	private boolean fromPaymentRemind;
	private int paymentDateDiff;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.fragment_offerdetail);

		// getArguments is used without a null check, so this fragment must always be created with
		// an arguments Bundle.
		Bundle bundle = getArguments();
		serviceContactId = bundle.getInt("KEY_SERVICE_CONTACT_ID", 0);
		memberContactId = bundle.getInt("KEY_MEMBER_CONTACT_ID", 0);
		itemId = bundle.getInt("KEY_ITEM_ID", 0);
		fromPaymentRemind = bundle.getBoolean("KEY_START_FROM_PAYMENT_REMINED", false);
		paymentDateDiff = bundle.getInt("KEY_PAYMENT_DATE_DIFF", 0);

		// reload runs on every view creation, so recreating the view always refetches the offer
		// and its messages.
		setOnClickListeners();
		reload();

		return baseView;
	}

	@Override
	protected void setOnClickListeners() {
		super.setOnClickListeners();
		// These four ids are the ones onClickBtn handles; any other id reaching it returns without
		// starting anything.
		setClickListener(R.id.orderButton);
		setClickListener(R.id.paymentNotificationButton);
		setClickListener(R.id.invoiceChangeButton);
		setClickListener(R.id.itemReceivedButton);
	}

	@Override
	protected void onClickBtn(View v) {
		Intent intent;
		// Each case only picks the target activity; the shared ids are added after the switch, so
		// every step receives the same four extras.
		switch (v.getId()) {
		case R.id.orderButton:
			intent = new Intent(getActivity(), OrderBeforeActivity.class);
			break;
		case R.id.paymentNotificationButton:
			intent = new Intent(getActivity(), PaymentNotificationActivity.class);
			// Only the payment notification step also gets the reminder flag and day difference
			// this fragment was started with.
			intent.putExtra("KEY_PAYMENT_DATE_DIFF", paymentDateDiff);
			intent.putExtra("KEY_START_FROM_PAYMENT_REMINED", fromPaymentRemind);
			break;
		case R.id.invoiceChangeButton:
			intent = new Intent(getActivity(), InvoiceChangeActivity.class);
			break;
		case R.id.itemReceivedButton:
			intent = new Intent(getActivity(), ItemReceivedActivity.class);
			break;
		default:
			// Unknown ids leave here, so the code after the switch never touches an unassigned
			// intent.
			return;
		}
		intent.putExtra("KEY_SERVICE_CONTACT_ID", serviceContactId);
		intent.putExtra("KEY_MEMBER_CONTACT_ID", memberContactId);
		intent.putExtra("KEY_ITEM_ID", itemId);
		intent.putExtra("KEY_PURCHASE_ID", purchaseId);
		// Started for a result so onActivityResult can tell a completed step from a cancelled one
		// and reload only after completion.
		startActivityForResult(intent, REQUEST_TRADE_STEP);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the request code and RESULT_OK must match; a cancelled step or another request's
		// result leaves the current data on screen.
		if (requestCode == REQUEST_TRADE_STEP && resultCode == Activity.RESULT_OK) {
			reload();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * オファーとメッセージの再読み込み
	 */
	public void reload() {
		// The detail request is keyed by memberContactId alone; the other ids are not sent.
		List<NameValuePair> param = WebAPIUtils.getOfferDetail(getApplicationContext(), memberContactId);
		// ProgressTaskListener shows a wait dialog while the call runs; success is delivered to
		// onPostExecuteFinishSuccessed.
		new TradeAPIConnectionManager(getApplicationContext()).callTradeAPI(param, new ProgressTaskListener(getActivity()) {
			@Override
			protected void onPostExecuteFinishSuccessed(JSONObject result, int status, String message) {
				try {
					// The exception is printed and swallowed, so whatever setData had already
					// applied stays on screen.
					setData(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * オファーとメッセージの表示
	 */
	private void setData(JSONObject result) throws JSONException {
		// optInt gives 0 when purchaseid is missing, and that 0 is what the step activities then
		// receive.
		purchaseId = result.optInt("purchaseid");

		// The thumbnail is loaded only for a non-empty URL; otherwise the thumbnail view is left
		// untouched.
		String imageUrl = result.optString("imageurl");
		if (StringUtils.isNotEmpty(imageUrl)) {
			((AsyncImageLayout) findViewById(R.id.thumbnail)).loadImageUrl(imageUrl);
		}
		((TextView) findViewById(R.id.titleText)).setText(result.optInt("modelyear") + " " + result.optString("make") + " "
				+ result.optString("model"));
		// An invoice number of 0, or a missing key, hides the line; otherwise number and branch
		// number fill the two placeholders of negotiation_list_invoice_no, e.g. 120 and 2.
		TextView invoiceNoText = (TextView) findViewById(R.id.invoiceNoText);
		if (result.optInt("invoiceno") != 0) {
			invoiceNoText.setText(getString(R.string.negotiation_list_invoice_no, result.optInt("invoiceno"),
					result.optInt("invoicebranchno")));
			invoiceNoText.setVisibility(View.VISIBLE);
		} else {
			invoiceNoText.setVisibility(View.GONE);
		}
		((TextView) findViewById(R.id.priceText)).setText(getString(R.string.offer_detail_label_price) + ": "
				+ result.optString("price"));
		((TextView) findViewById(R.id.statusText)).setText(getString(R.string.offer_detail_label_status) + ": "
				+ result.optString("statusname"));
		((TextView) findViewById(R.id.shopText)).setText(result.optString("shopname"));

		// Each step button is shown only when its flag is exactly 1; 0, any other value or a
		// missing key hides it, so the response decides which steps are offered.
		findViewById(R.id.orderButton).setVisibility(result.optInt("canorder") == 1 ? View.VISIBLE : View.GONE);
		findViewById(R.id.paymentNotificationButton).setVisibility(
				result.optInt("canpaymentnotification") == 1 ? View.VISIBLE : View.GONE);
		findViewById(R.id.invoiceChangeButton).setVisibility(result.optInt("caninvoicechange") == 1 ? View.VISIBLE : View.GONE);
		findViewById(R.id.itemReceivedButton).setVisibility(result.optInt("canitemreceived") == 1 ? View.VISIBLE : View.GONE);

		LinearLayout messageList = (LinearLayout) findViewById(R.id.messageList);
		// Cleared first so a reload replaces the thread instead of appending to it.
		messageList.removeAllViews();
		// Required key: a response without messages throws here, after the header and buttons are
		// already updated, leaving the list empty.
		JSONArray messages = result.getJSONArray("messages");
		for (int i = 0; i < messages.length(); i++) {
			JSONObject json = messages.getJSONObject(i);
			// The item only carries values from parsing to binding; missing message fields become
			// empty strings through optString.
			MessageListItem item = new MessageListItem();
			item.senderName = json.optString("sendername");
			item.replyDate = json.optString("replydate");
			item.subjectText = json.optString("subjecttext");
			item.messageText = json.optString("messagetext");

			// Inflated with the list as parent but not attached, so the row gets LinearLayout
			// params and addView below attaches it exactly once.
			View row = getInflater().inflate(R.layout.message_list_item, messageList, false);
			((TextView) row.findViewById(R.id.senderText)).setText(item.senderName);
			((TextView) row.findViewById(R.id.replyDateText)).setText(item.replyDate);
			((TextView) row.findViewById(R.id.subjectText)).setText(item.subjectText);
			((TextView) row.findViewById(R.id.messageText)).setText(item.messageText);
			messageList.addView(row);
		}
	}

	/**
	 * お問い合わせ先の表示
	 */
	public void showCustomerSupport() {
		// Unlike reload this uses a plain BaseConnectionTaskListener, so no wait dialog is shown
		// while the contact details load.
		List<NameValuePair> param = WebAPIUtils.getCSInfo(getApplicationContext());
		new TradeAPIConnectionManager(getApplicationContext()).callTradeAPI(param, new BaseConnectionTaskListener() {
			@Override
			protected void onPostExecuteFinishSuccessed(JSONObject result, int status, String message) {
				// The fragment may have been detached while the request ran; without an activity
				// there is no context for the dialog, so the result is dropped.
				if (getActivity() == null) {
					return;
				}
				// The three values fill customer_support_message's placeholders in order: country,
				// working hours, telephone number; missing keys become empty strings.
				CSInfoItem item = new CSInfoItem();
				item.CountryName = result.optString("countryname");
				item.WorkingHours = result.optString("workinghours");
				item.TelphoneNumber = result.optString("telphonenumber");
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.customer_support_title);
				builder.setMessage(getString(R.string.customer_support_message, item.CountryName, item.WorkingHours,
						item.TelphoneNumber));
				// A null listener makes OK only dismiss the dialog.
				builder.setNeutralButton(R.string.dialog_btn_ok, null);
				builder.show();
			}
		});
	}
}
