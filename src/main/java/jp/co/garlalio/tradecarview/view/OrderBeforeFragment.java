/*
 * Shows an offer's price summary before ordering and lets the buyer place an order, open an
 * external order page, request an amended proforma invoice, or view the invoice details.
 * onCreateView reads the contact and item ids from the arguments and binds the views, with the
 * order and amend buttons hidden. It then starts loadBeforeOrderInfo, whose background request
 * ends in setData. setData stores the prices, PI id, rate and flags in fields, reveals the buttons
 * and fills the pay-trade spinner, so the click handlers rely on state that only exists after that
 * callback. A RESULT_OK from any screen started here is passed on to the host activity, which then
 * finishes.
 */
package jp.co.garlalio.tradecarview.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import jp.co.garlalio.tradecarview.view.app.SpinnerAdapter;
import jp.co.garlalio.tradecarview.view.app.SpinnerItem;
import jp.co.garlalio.tradecarview.view.app.SpinnerParams;
import jp.co.garlalio.tradecarview.view.asynctask.ConnectionTask;
import jp.co.garlalio.tradecarview.view.database.DatabaseOpenHelper;
import jp.co.garlalio.tradecarview.view.database.PortListItem;
import jp.co.garlalio.tradecarview.view.state.SystemState;
import jp.co.garlalio.tradecarview.view.util.DialogUtils;
import jp.co.garlalio.tradecarview.view.util.WebAPIUtils;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderBeforeFragment extends BaseFragment {

	/**
	 * These request codes let onActivityResult tell which started screen is returning, so each
	 * must be distinct.
	 */
	private static final int REQUEST_REQUEST_PROFORMA_INVOICE = 1;
	private static final int REQUEST_ORDER = 2;
	private static final int REQUEST_PROFORMA_INVOICE_DETAIL = 3;

	private int serviceContactId;
	private int memberContactId;
	private int itemId = 0;

	private ConnectionTask task;

	private TextView incotermAndCountryText;
	private TextView priceText;
	private TextView payTradePriceText;
	private TextView totalPriceText;
	private TextView paymentDueDateText;
	private TextView viewDetailsLink;

	private Button orderButton;
	private Button orderNZButton;
	private Button requestAmendButton;

	private Spinner selectPaytradeSpinner;

	/**
	 * The fee and both totals are kept as the server's strings so the spinner listener can swap
	 * them without reformatting. totalPriceFee goes with moneyCollectionFee when spinner item "1"
	 * is chosen, and totalPriceNonFee with any other item.
	 */
	private String moneyCollectionFee;

	private String totalPriceFee;
	private String totalPriceNonFee;

	private String linkUriNZOrder;

	private int priceRate;
	/**
	 * Stays null until setData assigns it.
	 */
	private Boolean isNZ;
	private String piId;
	private int piControlType = 0;
	private boolean isOldPi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		baseView = inflater.inflate(R.layout.fragment_orderbefore, container, false);

		// Extra値受け取り
		Bundle bundle = getArguments();
		// A missing argument falls back to 0. getArguments must not return null here, because the
		// bundle is dereferenced without a check.
		serviceContactId = bundle.getInt("KEY_SERVICE_CONTACT_ID", 0);
		memberContactId = bundle.getInt("KEY_MEMBER_CONTACT_ID", 0);
		itemId = bundle.getInt("KEY_ITEM_ID", 0);

		// GUI取得
		incotermAndCountryText = (TextView) baseView.findViewById(R.id.incotermAndCountryText);
		priceText = (TextView) baseView.findViewById(R.id.priceText);
		payTradePriceText = (TextView) baseView.findViewById(R.id.paytradePriceText);
		totalPriceText = (TextView) baseView.findViewById(R.id.totalPriceText);
		paymentDueDateText = (TextView) baseView.findViewById(R.id.paymentDueDateText);

		viewDetailsLink = (TextView) baseView.findViewById(R.id.viewDetailsLink);
		viewDetailsLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickViewDetailsLink(v);
			}
		});

		orderButton = (Button) baseView.findViewById(R.id.orderFormButton);
		orderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickOrderFormButton(v);
			}
		});
		// Stays hidden until setData picks between this button and orderNZButton, so an order
		// cannot start before the prices are loaded.
		orderButton.setVisibility(View.GONE); // ボタン非表示に設定

		orderNZButton = (Button) baseView.findViewById(R.id.orderFormButtonNZ);
		orderNZButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickOrderNZFromButton(v);
			}
		});

		requestAmendButton = (Button) baseView.findViewById(R.id.requestAmendButton);
		requestAmendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickRequestAmendButton(v);
			}
		});
		requestAmendButton.setVisibility(View.GONE); // ボタン非表示に設定

		selectPaytradeSpinner = (Spinner) baseView.findViewById(R.id.selectPaytradeSpinner);

		// The data arrives asynchronously, so the view is returned before setData fills it.
		loadBeforeOrderInfo();

		return baseView;
	}

	protected void onClickRequestAmendButton(View v) {
		Intent intent = new Intent(getApplicationContext(), RequestProformaInvoiceActivity.class);

		intent.putExtra("KEY_SERVICE_CONTACT_ID", serviceContactId);
		intent.putExtra("KEY_MEMBER_CONTACT_ID", memberContactId);
		intent.putExtra("KEY_ITEM_ID", itemId);
		// Uses the flag from the last setData call, which is false if the data never loaded.
		intent.putExtra("KEY_IS_AMEND_FOR_OLD_PI", isOldPi);
		startActivityForResult(intent, REQUEST_REQUEST_PROFORMA_INVOICE);
	}

	protected void onClickOrderFormButton(View v) {
		Intent intent = new Intent(getApplicationContext(), OrderActivity.class);
		intent.putExtra("KEY_SERVICE_CONTACT_ID", serviceContactId);
		intent.putExtra("KEY_MEMBER_CONTACT_ID", memberContactId);
		intent.putExtra("KEY_ITEM_ID", itemId);

		// Spinner item id "1" means money-collection settlement and any other id sends false.
		// getSelectedItem is null without an adapter, so this depends on setData having run, which
		// is also what makes this button visible.
		if (((SpinnerItem) selectPaytradeSpinner.getSelectedItem()).id.equals("1")) {
			intent.putExtra("KEY_MONEY_COLLECTION_SET_TLEMENT", true);
		} else {
			intent.putExtra("KEY_MONEY_COLLECTION_SET_TLEMENT", false);
		}

		// The amount is passed as the displayed CharSequence, so it is whichever total the spinner
		// listener last set.
		intent.putExtra("KEY_WIRE_TRANSFER_AMOUNT", totalPriceText.getText());
		intent.putExtra("KEY_PAYMENT_DUE_DATE", paymentDueDateText.getText());
		intent.putExtra("KEY_PRICE_RATE", priceRate);
		startActivityForResult(intent, REQUEST_ORDER);
	}

	protected void onClickOrderNZFromButton(View v) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// linkUriNZOrder is set only when the response carried isnewzealandpolicy, which is also
		// the only case in which isNZ can be true.
		intent.setData(Uri.parse(linkUriNZOrder));
		startActivity(intent);
	}

	private void onClickViewDetailsLink(View v) {
		SpinnerItem item = (SpinnerItem) selectPaytradeSpinner.getSelectedItem();
		// The spinner is filled after piId is set, so without an item the PI is not loaded yet.
		if (item == null) {
			return;
		}
		Intent intent = new Intent(getApplicationContext(), ProformaInvoiceDetailActivity.class);

		// Integer.parseInt throws NumberFormatException if PIID is not a decimal integer.
		// KEY_IS_PT is true only for spinner item "1".
		intent.putExtra("KEY_PURCHASE_ID", Integer.parseInt(piId));
		intent.putExtra("KEY_IS_PT", item.id.equals("1"));

		startActivityForResult(intent, REQUEST_PROFORMA_INVOICE_DETAIL);
	}

	private void setData(JSONObject result) throws JSONException {

		String incoterms = result.getString("incoterms");
		String dischargePortId = result.getString("dischargeport");

		// 商品明細表示
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getApplicationContext());
		// The port name is looked up in the local database using the numeric id from the response.
		PortListItem dischargePort = helper.selectPort(Integer.parseInt(dischargePortId));
		incotermAndCountryText.setText(incoterms + " " + dischargePort.portName);
		// 価格表示
		totalPriceFee = result.getString("totalpricefee");
		totalPriceNonFee = result.getString("totalpricenonfee");
		// optInt yields 0 when the key is absent, so a missing isoldpi counts as a new PI.
		isOldPi = result.optInt("isoldpi") == 1;

		// An old PI shows the total without the fee as its price, and a new PI shows the total
		// with the fee. For example, isoldpi 1 puts totalpricenonfee into priceText.
		if (isOldPi) {
			priceText.setText(totalPriceNonFee);
		} else {
			priceText.setText(totalPriceFee);
		}

		moneyCollectionFee = result.getString("moneycollectionfee");
		payTradePriceText.setText(moneyCollectionFee);

		// Starts on the fee total, and the spinner listener below replaces it on each selection.
		totalPriceText.setText(totalPriceFee);
		String moneyReceivedTerm = result.getString("moneyreceivedterm");
		paymentDueDateText.setText(moneyReceivedTerm);
		priceRate = result.optInt("pricerate");
		piId = result.getString("PIID");
		piControlType = result.optInt("picontroltype");
		// Without isnewzealandpolicy the link stays unset. With it, isnewzealandorderurl must also
		// be present, since getString would otherwise throw JSONException and end setData before
		// any button is shown.
		if (result.has("isnewzealandpolicy")) {
			isNZ = result.optInt("isnewzealandpolicy") == 1;
			linkUriNZOrder = result.getString("isnewzealandorderurl");
		} else {
			isNZ = false;
		}

		// INVISIBLE rather than GONE keeps the hidden button's space in the layout.
		if (isNZ) {
			orderButton.setVisibility(View.INVISIBLE);
			orderNZButton.setVisibility(View.VISIBLE);
		} else {
			orderButton.setVisibility(View.VISIBLE);
			orderNZButton.setVisibility(View.INVISIBLE);
		}

		// Spinner
		SpinnerAdapter selectPaytradeSpinnerAdapter = new SpinnerAdapter(getApplicationContext(),
				R.layout.spinner_item, SpinnerParams.SELECT_PAYTRADE_SPINNER(piControlType));
		selectPaytradeSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		selectPaytradeSpinner.setAdapter(selectPaytradeSpinnerAdapter);
		// The spinner options come from SpinnerParams for picontroltype, which is 0 when the key
		// is absent.
		selectPaytradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				SpinnerItem item = (SpinnerItem) selectPaytradeSpinner.getSelectedItem();
				// Example: item "1" shows moneycollectionfee and totalpricefee, while any other
				// item shows "-" and totalpricenonfee, so the fee field and the total always
				// change together.
				if (item.id.equals("1")) {
					payTradePriceText.setText(moneyCollectionFee);
					totalPriceText.setText(totalPriceFee);
				} else {
					payTradePriceText.setText("-");
					totalPriceText.setText(totalPriceNonFee);
				}
			}
		});

		// The amend button is offered only after every earlier field has parsed, because a
		// JSONException leaves it hidden.
		requestAmendButton.setVisibility(View.VISIBLE);
		isOldPi = result.optInt("isoldpi") == 1;
		// The pay-trade choice is shown only for old PIs. For new PIs the frame is GONE and the
		// user cannot change the spinner's selection.
		if (isOldPi) {
			baseView.findViewById(R.id.paytradeFrame).setVisibility(View.VISIBLE);
		} else {
			baseView.findViewById(R.id.paytradeFrame).setVisibility(View.GONE);
		}
	}

	private void loadBeforeOrderInfo() {
		// The request is keyed by memberContactId only.
		List<NameValuePair> param = WebAPIUtils.getOrderBefore(getApplicationContext(), memberContactId);
		task = new ConnectionTask(getApplicationContext(), param, new BaseConnectionTaskListener() {
			private ProgressDialog progress;

			@Override
			public void onPreExecute() {
				// プログレス表示
				progress = DialogUtils.createProgress(OrderBeforeFragment.this.getActivity(), "",
						getString(R.string.dialog_message_please_wait), true);
				// プログレス非表示でバックグラウンド処理キャンセル
				progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the wait dialog stops the task without interrupting it and
						// closes the host activity. getActivity is null-checked because the
						// fragment may already be detached.
						if (task != null) {
							task.cancel(false);
						}
						if (getActivity() != null) {
							getActivity().finish();
						}
					}
				});
				progress.show();
			}

			@Override
			public void onPostExecute() {
				// プログレス非表示
				progress.dismiss();
			}

			@Override
			protected void onPostExecuteFinishSuccessed(JSONObject result, int status, String message) {
				try {
					// A JSONException is only logged, leaving the screen filled only as far as
					// setData got.
					setData(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// The task is kept in a field so the cancel listener above can reach it.
		task.execute(SystemState.URL_MAIN + "get.aspx");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// RESULT_OK from any of the three screens is passed to the host, which then finishes. Any
		// other result code keeps this screen open.
		switch (requestCode) {
		case REQUEST_REQUEST_PROFORMA_INVOICE:
			if (resultCode == Activity.RESULT_OK) {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
			break;
		case REQUEST_ORDER:
			if (resultCode == Activity.RESULT_OK) {
				// Activity(owner)に伝達
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
			break;

		case REQUEST_PROFORMA_INVOICE_DETAIL:
			if (resultCode == Activity.RESULT_OK) {
				// Activity(owner)に伝達
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
}
