/*
 * Builds the payment notification form. On creation it reads ids from its arguments, wires the
 * date, template, image and send controls, and starts an invoice request that fills in the amount.
 * An attachment path comes either from a gallery pick or from a camera capture confirmed in a
 * dialog, and is stored in attachFilePath and shown in the file-name label. Sending needs a login
 * and a non-empty remitter name, and asks for confirmation when the comment passes the
 * mail-address check. It then posts the date, name, comment and attachment path, and closes the
 * activity with RESULT_OK on success.
 */
package jp.co.garlalio.tradecarview.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.co.garlalio.tradecarview.view.app.SpinnerAdapter;
import jp.co.garlalio.tradecarview.view.app.SpinnerItem;
import jp.co.garlalio.tradecarview.view.app.SpinnerParams;
import jp.co.garlalio.tradecarview.view.asynctask.ConnectionTask;
import jp.co.garlalio.tradecarview.view.constant.CommonConst;
import jp.co.garlalio.tradecarview.view.state.SystemState;
import jp.co.garlalio.tradecarview.view.util.CommonUtils;
import jp.co.garlalio.tradecarview.view.util.DialogUtils;
import jp.co.garlalio.tradecarview.view.util.FileUtils;
import jp.co.garlalio.tradecarview.view.util.ImageUtils;
import jp.co.garlalio.tradecarview.view.util.PrefUtils;
import jp.co.garlalio.tradecarview.view.util.StringUtils;
import jp.co.garlalio.tradecarview.view.util.WebAPIUtils;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentNotificationFragment extends BaseFragment {
	private static final String SAVED_KEY_CAMERA_URI = "SAVED_KEY_CAMERA_URI";
	private static final int REQUEST_CODE_GALLARY = 1;
    private static final int REQUEST_CAPTURE_IMAGE = 2;
	private int serviceContactId;
	private int memberContactId;
	private int itemId;
	private int purchaseId;
	private EditText nameOfRemitterEditText;
	private EditText comentEditText;
	private Button selectDateButton;
	private TextView amountText;
	private Spinner selectMessageTempleteSpinner;
	private Button selectImageButton;
	private TextView selectFileNameText;
	/**
	 * Set before the camera is launched and read back when the capture returns; saved in
	 * onSaveInstanceState because the fragment may be rebuilt while the camera app is in front.
	 */
	private Uri cameraUri;
	/**
	 * Null until an image is chosen and confirmed; it is passed as is to the send request, so a
	 * notification without an attachment sends null here.
	 */
	private String attachFilePath = null;
	private AsyncTask<String, Integer, JSONObject> task;
	/**
	 * Held apart from task so the wait dialog's cancel listener can stop only the send request.
	 */
	private ConnectionTask sendPaymentNotificationTask;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Restored before anything else so the capture Uri chosen before launching the camera is
		// still known after recreation.
		if(savedInstanceState != null){
			cameraUri = savedInstanceState.getParcelable(SAVED_KEY_CAMERA_URI);
		}
		baseView = inflater.inflate(R.layout.fragment_paymentnotification, container, false);
		
		// Missing keys fall back to 0, and that 0 is then used as the purchase or contact id in
		// the requests below.
		Bundle bundle = getArguments();
		serviceContactId = bundle.getInt("KEY_SERVICE_CONTACT_ID", 0);
		memberContactId = bundle.getInt("KEY_MEMBER_CONTACT_ID", 0);
		itemId = bundle.getInt("KEY_ITEM_ID", 0);
		purchaseId = bundle.getInt("KEY_PURCHASE_ID", 0);
		
		nameOfRemitterEditText = (EditText)baseView.findViewById(R.id.nameOfRemitterEditText);
		comentEditText = (EditText)baseView.findViewById(R.id.comentEditText);
		amountText = (TextView)baseView.findViewById(R.id.amountText);
		
		Button sendButton = (Button)baseView.findViewById(R.id.sendButton);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickSendButton(v);
			}
		});
		selectDateButton = (Button)baseView.findViewById(R.id.selectWireDate);
		// The date button starts at today; getDateString takes a zero-based month as Calendar
		// gives it, so month 0 is shown as 01.
		Calendar cal = Calendar.getInstance();
		selectDateButton.setText(getDateString(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH)));
		
		selectDateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClickSelectDateButton(v);
			}
		});
		
		// メッセージテンプレート
		selectMessageTempleteSpinner = (Spinner)baseView.findViewById(R.id.selectMessageTemplete);
		SpinnerAdapter selectMessageTempleteSpinnerAdapter = new SpinnerAdapter(getApplicationContext(), R.layout.spinner_item, SpinnerParams.createMessageTempleteSpinnerItem(getApplicationContext()));
		selectMessageTempleteSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		selectMessageTempleteSpinner.setAdapter(selectMessageTempleteSpinnerAdapter);
		selectMessageTempleteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
				// Each template's id holds the message text itself; the NO_VALUE entry leaves the
				// comment untouched, while any other choice overwrites what the user typed.
				SpinnerItem item = (SpinnerItem)selectMessageTempleteSpinner.getItemAtPosition(pos);
				if(!Integer.toString(CommonConst.NO_VALUE).equals(item.id)){
					comentEditText.setText(item.id);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		selectImageButton = (Button)baseView.findViewById(R.id.selectImageButton);
		selectImageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClickSelectImageButton(v);
			}
		});
		
		selectFileNameText = (TextView)baseView.findViewById(R.id.selectFileNameText);
		
		// Started last, after baseView and amountText are set, because the request's listener uses
		// both.
		loadInvoiceDetail();
		
		return baseView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    if(requestCode == REQUEST_CODE_GALLARY) {
	        switch (resultCode) {
	            case Activity.RESULT_OK:
	            	// Asks the content provider for the file-system path of the picked image; a
	            	// result with anything other than exactly one row leaves the previous
	            	// attachment in place.
	            	String[] projection = {MediaStore.MediaColumns.DATA};
	            	String selection = null;
	            	String[] selectionArgs = null;
	            	String sortOrder = null;
	            	Cursor cursor = getActivity().getContentResolver().query(
	            			data.getData(),
	            			projection,
	            			selection,
	            			selectionArgs,
	            			sortOrder
	            			);
	            	if(cursor.getCount() == 1){
	            		cursor.moveToNext();
	            		String filePath = cursor.getString(0);
	            		selectFileNameText.setText(filePath);
	            		attachFilePath = filePath;
	            	}
	            	cursor.close();
	                break;
	            default:
	            	break;
	        }
	    }else if(requestCode == REQUEST_CAPTURE_IMAGE) {//カメラ
	        switch (resultCode) {
        		case Activity.RESULT_OK:
        			
        			// The photo was written to cameraUri by the camera app, so the returned Intent
        			// is not read; the user still has to confirm before it becomes the attachment.
        			showConfirmUseCaptureAlert();
	                break;
	            default:
	            	break;
	        }
	    }
	}
	private void showConfirmUseCaptureAlert(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    	builder.setTitle(R.string.dialog_title_confirm);
    	View view = getInflater().inflate(R.layout.dialog_confirm_use_capture, null);
    	ImageView demoImageView = (ImageView) view.findViewById(R.id.demoImage);
		// The preview is decoded at full size and turned upright from its EXIF orientation; with
		// no cameraUri, no preview image is set.
		if(cameraUri != null){
			String path = FileUtils.getFilePathFromUri(getApplicationContext(), cameraUri);
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			bitmap = ImageUtils.rotateBitmapByExif(bitmap, ImageUtils.getOrientation(path));
			demoImageView.setImageBitmap(bitmap);
		}
    	builder.setView(view);
    	builder.setPositiveButton(R.string.dialog_btn_ok, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    			// Only OK makes the captured file the attachment; Cancel keeps whatever was chosen
    			// before.
    			if(cameraUri != null){
    				String path = FileUtils.getFilePathFromUri(getApplicationContext(), cameraUri);
    				selectFileNameText.setText(path);
    				attachFilePath = path;
    			}
    		}
    	});
    	builder.setNegativeButton(R.string.dialog_btn_confirm_cancel, null);
    	builder.create().show();
	}
	protected void onClickSelectImageButton(View v) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder.setItems(new String[]{
	    		getString(R.string.select_picture_from_camera),
	    		getString(R.string.select_picture_from_gallery)}, new DialogInterface.OnClickListener() {
	    	@Override
	    	public void onClick(DialogInterface dialog, int which) {
				// which follows the order of the item array above: 0 is camera, 1 is gallery.
				switch (which) {
				case 0:
					onClickSelectPictureFromCamera();
					break;
				case 1:
					onClickSelectPictureFromGallery();
					break;
				default:
					break;
				}
	    	}
	    });
	    builder.create().show();
	}
    private void onClickSelectPictureFromGallery() {
    	Intent intent = new Intent(Intent.ACTION_PICK);
    	intent.setType("image/*");
    	startActivityForResult(intent, REQUEST_CODE_GALLARY);
	}
	private void onClickSelectPictureFromCamera() {
		// The output location is chosen and stored before launch, and the result handler reads
		// this field rather than the returned Intent.
		cameraUri = FileUtils.getPhotoSaveUri(getApplicationContext());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
	}
	protected void onClickSelectDateButton(View v) {
		//カレンダーを取得
		Calendar cal = Calendar.getInstance();
		
		//ボタンに格納されている時間を取得
		try{
			// If the button text fails to parse, cal stays at today so the picker still opens.
			cal = getSelectDateCalendar();
		}catch(ParseException e){
			//解析できない場合は今日の日付のまま
			e.printStackTrace();
		}
		
		DatePickerDialog datePicker = new DatePickerDialog(
				getActivity(),
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// The picker hands back a zero-based month, which is what getDateString
						// expects.
						selectDateButton.setText(getDateString(year, monthOfYear, dayOfMonth));
					}
				},
				cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH)
				);
		datePicker.show();
	}
	/**
	 * Reverses getDateString, the only shown code that sets the button text, using the same
	 * yyyy/MM/dd pattern; text in any other shape throws ParseException.
	 */
	private Calendar getSelectDateCalendar() throws ParseException{
		String selectDate = selectDateButton.getText().toString();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		Date date = sdf.parse(selectDate);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}
	private String getDateString(int year, int month, int date){
		// Calendar.set keeps the current time of day, which does not matter because only the date
		// part is formatted.
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, date);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		return sdf.format(cal.getTime());
	}
	private void loadInvoiceDetail(){
		List<NameValuePair> param = WebAPIUtils.getInvoiceDetail(getApplicationContext(), purchaseId, 999);
		task = new ConnectionTask(getApplicationContext(), param, new BaseConnectionTaskListener() {
			private View progress;
			@Override
			public void onPreExecute() {
				// Looked up in onPreExecute and held by the listener so onPostExecute can hide the
				// same view.
				progress = baseView.findViewById(R.id.loadingProgressFrame);
				progress.setVisibility(View.VISIBLE);
			}
			@Override
			public void onPostExecute(){
				progress.setVisibility(View.GONE);
			}
			@Override
			protected void onPostExecuteFinishSuccessed(JSONObject result, int status, String message) {
				try {
					// A response without totalprice only logs the JSONException and leaves the
					// amount text as laid out.
					String totalPrice = result.getString("totalprice");
					amountText.setText(totalPrice);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		task.execute(SystemState.URL_MAIN + "get.aspx");
	}
	protected void onClickSendButton(View v) {
		// Without a login nothing is checked or sent; the login screen opens and the user has to
		// tap Send again afterwards.
		boolean isLogin = PrefUtils.isLogin(getApplicationContext());
		if(isLogin){
			// 入力チェック 必須入力項目
			boolean insertRequired = checkInsertRequired();
			if(insertRequired){
				String comment = comentEditText.getText().toString();
				// A comment that passes the mail-address check needs an extra OK before sending;
				// Cancel sends nothing and keeps the form.
				if(CommonUtils.mailAddressCheck(comment)){
					// 注意文面を表示し、「OK」が押された時send処理
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			    	builder.setTitle(R.string.dialog_title_confirm);
			    	builder.setMessage(R.string.comment_warning_message_include_email_address);
		    		builder.setPositiveButton(
		    				R.string.dialog_btn_ok,
		    				new DialogInterface.OnClickListener() {
		    			public void onClick(DialogInterface dialog, int which) {
		    				sendPyamentNotification();
		    			}
		    		});
		    		builder.setNegativeButton(R.string.dialog_btn_confirm_cancel, null);
		    		builder.create().show();
				}else{
	    			sendPyamentNotification();
				}

			}else{
				// 必須入力漏れ
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.dialog_title_error);
				builder.setMessage("Required fields are not filled.");
				builder.setNeutralButton("OK", null);
				builder.create().show();
			}
		}else{
			// ログイン
			Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
			startActivity(intent);
		}
	}
	private boolean checkInsertRequired() {
		// Only the remitter name is required; the frame is reset to transparent first, so a field
		// that has since been filled loses its red mark on the next tap.
		String name = nameOfRemitterEditText.getText().toString();
		boolean ret = true;
		baseView.findViewById(R.id.nameOfRemitterFrame).setBackgroundColor(Color.TRANSPARENT);
		
		if(StringUtils.isEmpty(name)){
			ret = false;
			baseView.findViewById(R.id.nameOfRemitterFrame).setBackgroundColor(getResources().getColor(R.color.thin_red));
		}
		return ret;
	}
	private void sendPyamentNotification(){
		// The wire date is sent exactly as the button shows it, in yyyy/MM/dd form.
		String wireDate = selectDateButton.getText().toString();
		String name = nameOfRemitterEditText.getText().toString();
		String comment = comentEditText.getText().toString();
		
		List<NameValuePair> param = WebAPIUtils.getSendPaymentNotification(
				getApplicationContext(),
				purchaseId,
				memberContactId,
				wireDate,
				name,
				comment,
				attachFilePath);
		sendPaymentNotificationTask = new ConnectionTask(getApplicationContext(), param, new BaseConnectionTaskListener() {
			private ProgressDialog progress;
			@Override
			public void onPreExecute() {
				// ダイアログを表示。
				progress = DialogUtils.createProgress(getActivity(), "", getString(R.string.dialog_message_please_wait), true);
				// Cancelling the wait dialog asks the task to stop without interrupting it and
				// closes the whole screen rather than returning to the form.
				progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if(sendPaymentNotificationTask != null){
							sendPaymentNotificationTask.cancel(false);
						}
						if(getActivity() != null){
							getActivity().finish();
						}
					}
				});
				progress.show();
			}
			@Override
			public void onPostExecute(){
				// ダイアログを削除
				progress.dismiss();
			}
			@Override
			protected void onPostExecuteFinishSuccessed(JSONObject result, int status, String message) {
				// 完了トーストを表示後、finish
				Toast.makeText(getApplicationContext(), R.string.toast_message_send_payment_notification_success, Toast.LENGTH_LONG).show();
				// The fragment may already be detached when the response arrives; in that case
				// only the toast is shown.
				if(getActivity() != null){
					int paymentDateDiff = 0;
					boolean isStartFromPaymentReminded = false;
					Intent intent = getIntent();
					if(intent != null){
						paymentDateDiff = getIntent().getIntExtra("KEY_PAYMENT_DATE_DIFF", 0);
						isStartFromPaymentReminded = getIntent().getBooleanExtra("KEY_START_FROM_PAYMENT_REMINED", false);
					}
					// The result is set before finish so that an activity which started this one
					// for a result receives RESULT_OK.
					getActivity().setResult(Activity.RESULT_OK);
					getActivity().finish();
				}
			}
		});
		sendPaymentNotificationTask.execute(SystemState.URL_MAIN + "get.aspx");
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore at the top of onCreateView; without it a recreated fragment would
		// lose where the camera wrote the photo.
		outState.putParcelable(SAVED_KEY_CAMERA_URI, cameraUri);
	}
}
