/*
 * Lets a buyer send an item-received notice with a comment and an optional gallery image.
 * onCreateView reads the ids from the arguments and wires the send button, the template spinner
 * and the image picker. A picked image's file path is resolved in onActivityResult and kept in
 * attachFilePath. onClickSendButton checks login and then checks the comment for an email address
 * before sendItemReceived posts everything in a ConnectionTask. On success the host activity
 * returns RESULT_OK and closes.
 */
package jp.co.garlalio.tradecarview.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import jp.co.garlalio.tradecarview.view.app.SpinnerAdapter;
import jp.co.garlalio.tradecarview.view.app.SpinnerItem;
import jp.co.garlalio.tradecarview.view.app.SpinnerParams;
import jp.co.garlalio.tradecarview.view.asynctask.ConnectionTask;
import jp.co.garlalio.tradecarview.view.constant.CommonConst;
import jp.co.garlalio.tradecarview.view.state.SystemState;
import jp.co.garlalio.tradecarview.view.util.CommonUtils;
import jp.co.garlalio.tradecarview.view.util.DialogUtils;
import jp.co.garlalio.tradecarview.view.util.PrefUtils;
import jp.co.garlalio.tradecarview.view.util.WebAPIUtils;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 受取完了通知
 */
public class ItemReceivedFragment extends BaseFragment{

	/**
	 * Request code matched in onActivityResult to recognise the gallery result.
	 */
	private static final int REQUEST_CODE_GALLARY = 1;

	private int serviceContactId;

	private int memberContactId;

	private int itemId;

	private int purchaseId;

	private EditText comentEditText;

	private Spinner selectMessageTempleteSpinner;

	private TextView selectFileNameText;
	/**
	 * Stays null until onActivityResult finds exactly one matching image row, so a send without a
	 * picked image passes null as the attachment.
	 */
	private String attachFilePath = null;
	
	private View selectImageButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_itemreceived, container, false);

		Bundle b = getArguments();
		// Ids come from the arguments set by ItemReceivedActivity; a missing key gives 0.
		serviceContactId = b.getInt("KEY_SERVICE_CONTACT_ID",0);
		memberContactId = b.getInt("KEY_MEMBER_CONTACT_ID",0);
		itemId = b.getInt("KEY_ITEM_ID",0);
		purchaseId = b.getInt("KEY_PURCHASE_ID",0);

		comentEditText = (EditText)baseView.findViewById(R.id.comentEditText);
		selectFileNameText = (TextView)baseView.findViewById(R.id.selectFileNameText);
		
		Button sendButton = (Button)baseView.findViewById(R.id.sendButton);
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickSendButton(v);
			}
		});

		selectMessageTempleteSpinner = (Spinner)baseView.findViewById(R.id.selectMessageTemplete);
		SpinnerAdapter selectMessageTempleteSpinnerAdapter = new SpinnerAdapter(getApplicationContext(), R.layout.spinner_item, SpinnerParams.createMessageTempleteSpinnerItem(getApplicationContext()));
		selectMessageTempleteSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		selectMessageTempleteSpinner.setAdapter(selectMessageTempleteSpinnerAdapter);
		selectMessageTempleteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
				SpinnerItem item = (SpinnerItem)selectMessageTempleteSpinner.getItemAtPosition(pos);
				// A template whose id equals the NO_VALUE string leaves the comment alone. Any
				// other template's id string replaces whatever the user has typed.
				if(!Integer.toString(CommonConst.NO_VALUE).equals(item.id) ) {
					comentEditText.setText(item.id);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}

		});
		
		selectImageButton = baseView.findViewById(R.id.selectImageButton);
		selectImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickSelectImageButton(v);
			}
		});
		
		return baseView;
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		// Only the gallery request with RESULT_OK is handled; other request or result codes do
		// nothing.
		case REQUEST_CODE_GALLARY:
			switch (resultCode) {
			case Activity.RESULT_OK:
				String imagePath = "";
				Uri uri = intent.getData();
				String[] columns = {MediaStore.Images.Media.DATA};
				String selection = null;
				String[] selectionArgs = null;
				String sortOrder = null;
				// Asks the content resolver for the MediaStore DATA column of the returned Uri to
				// get a file path.
				Cursor cursor = getActivity().getContentResolver().query(uri, columns, selection, selectionArgs, sortOrder);
				// Accepts only a single row; with zero or several rows the earlier selection is
				// kept. The cursor is closed either way.
				if(cursor.getCount() == 1) { 
					cursor.moveToNext();
					imagePath = cursor.getString(0);
					selectFileNameText.setText(imagePath);
					attachFilePath = imagePath;
				}
				cursor.close();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}


	protected void onClickSelectImageButton(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		// Limits the picker to images; the result arrives in onActivityResult under
		// REQUEST_CODE_GALLARY.
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_GALLARY);
	}
	
	protected void onClickSendButton(View v) {
		// LoginActivity is started without waiting for a result, so after logging in the user must
		// press send again.
		if(!PrefUtils.isLogin(getApplicationContext())) {
			// 未ログインの場合はログイン画面を呼び出す
			Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
	        startActivity(intent);
			return;
		}

		// 入力チェック
		boolean checkFlg = checkInsertRequired();
		if(!checkFlg) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.dialog_title_error);
			builder.setMessage(R.string.dialog_message_check_condition_failed);
			builder.setNeutralButton("OK", null);
			builder.create()
			.show();
			return;
		}
		// メールアドレスチェック
		final String comment = comentEditText.getText().toString();
		boolean isMailAddress = CommonUtils.mailAddressCheck(comment);
		// A comment flagged as containing an email address is sent only if the user confirms.
		// Cancel sends nothing, and a comment that is not flagged is sent at once.
		if(isMailAddress) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.dialog_title_confirm);
			builder.setMessage(R.string.comment_warning_message_include_email_address);
			builder.setPositiveButton(R.string.dialog_btn_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					sendItemReceived();
				}
			});
			builder.setNegativeButton(R.string.dialog_btn_confirm_cancel, null);
			builder.create()
			.show();
		} else {
			sendItemReceived();
		}
	}

	/**
	 * 入力必須チェック
	 */
	private boolean checkInsertRequired() {
		return true;
	}

	/**
	 * A field so the progress dialog's cancel listener can reach the running task.
	 */
	private ConnectionTask sendItemReceivedTask;
	/**
	 * 受け取り完了通知を送信
	 */
	private void sendItemReceived() {
		// Reads the text again at send time, so the comment as it stands when the user confirms is
		// what gets sent.
		final String comment = comentEditText.getText().toString();

		List<NameValuePair> param = WebAPIUtils.getSendItemReceived(getApplicationContext(), purchaseId, memberContactId, comment, attachFilePath);

		sendItemReceivedTask = new ConnectionTask(getApplicationContext(), param, new BaseConnectionTaskListener() {

			private ProgressDialog progress;
			@Override
			public void onPreExecute() {
				// Cancelling the dialog cancels the task without interrupting it and finishes the
				// activity, so the caller gets no RESULT_OK.
				progress = DialogUtils.createProgress(getActivity(), "", getString(R.string.dialog_message_please_wait), true);
				progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						if(sendItemReceivedTask != null) {
							sendItemReceivedTask.cancel(false);
						}
						
						if(getActivity() != null) {
							getActivity().finish();
						}
					}
				});
				progress.show();
			}

			@Override
			public void onPostExecute() {
				progress.dismiss();
			}

			@Override
			protected void onPostExecuteFinishSuccessed(JSONObject result, int status, String message) {
				Toast.makeText(getApplicationContext(), R.string.toast_message_send_item_recieved_success, Toast.LENGTH_LONG).show();
				// The null check covers the fragment being detached by the time the request
				// finishes.
				if(getActivity() != null) {
					getActivity().setResult(Activity.RESULT_OK);
					getActivity().finish();
				}
			}
		});
		// The notice is posted to get.aspx under URL_MAIN.
		String url = SystemState.URL_MAIN + "get.aspx";
		sendItemReceivedTask.execute(url);
	}

}
