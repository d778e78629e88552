/*
 * Tests the requests sent from an offer: an invoice change, a payment notification with a camera
 * photo, and an item-received message with a template text and a gallery picture. Each test resets
 * the server and logs in first. It opens the screen with the member-contact and purchase ids it
 * needs, fills the form and clicks send. It then waits until the activity finishes and checks the
 * result code, the toast and the request the server logged. Gallery resolves a picked content Uri
 * into a file path, and photo writes a real JPEG so there is a file to upload.
 */
package jp.co.garlalio.tradecarview.view;

import static jp.co.garlalio.tradecarview.view.TestHelper.background;
import static jp.co.garlalio.tradecarview.view.TestHelper.dialog;
import static jp.co.garlalio.tradecarview.view.TestHelper.login;
import static jp.co.garlalio.tradecarview.view.TestHelper.open;
import static jp.co.garlalio.tradecarview.view.TestHelper.received;
import static jp.co.garlalio.tradecarview.view.TestHelper.sent;
import static jp.co.garlalio.tradecarview.view.TestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.garlalio.tradecarview.view.util.PrefUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The requests from the offer detail: invoice change, payment notification, item received. */
@RunWith(RobolectricTestRunner.class)
public class TradeRequestsTest {

	/** The device's media store as the gallery answers a picked image: its file path. */
	public static class Gallery extends ContentProvider {
		/**
		 * This is static because the test sets it before the provider is queried; it is the only
		 * value a query returns.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The row holds a single value, so a query only works when the projection names
			// exactly one column; addRow rejects a row of any other length.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		TestServer.reset();
		login("alice", "alice123");
	}

	private static Intent step(int memberContactId, int purchaseId) {
		// Puts the member-contact id and the purchase id under the extra keys the offer screens
		// read.
		return new Intent().putExtra("KEY_MEMBER_CONTACT_ID", memberContactId).putExtra("KEY_PURCHASE_ID", purchaseId);
	}

	/** A small JPEG written where a camera or the gallery would keep it. */
	private static File photo(File file) throws Exception {
		// Parent folders are created first, since the camera's target folder may not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// An 8 by 8 bitmap compressed at quality 90 is enough for a valid JPEG file.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	@Test
	public void invoiceChangeIsSentFromTheOffer() {
		final OfferDetailActivity offer = open(OfferDetailActivity.class, step(2001, 0));
		// The wait ends once the offer's title text has arrived from the server.
		TestServer.idleUntil(() -> text(offer, R.id.titleText).length() > 0);
		offer.findViewById(R.id.invoiceChangeButton).performClick();
		// The intent the button started is replayed to open InvoiceChangeActivity, so the extras
		// the offer passes are the ones under test.
		Intent request = shadowOf(offer).getNextStartedActivity();
		final InvoiceChangeActivity activity = open(InvoiceChangeActivity.class, new Intent(request));
		((EditText) activity.findViewById(R.id.comentEditText)).setText("Please put my company name on the invoice.");
		activity.findViewById(R.id.sendButton).performClick();
		// The screen finishes itself once the reply has come back.
		TestServer.idleUntil(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(activity.getString(R.string.toast_message_send_request_success), ShadowToast.getTextOfLatestToast());
		// sent reads the newest invoicechange request, so these checks see the comment and contact
		// id exactly as the server received them.
		assertEquals("Please put my company name on the invoice.", sent("invoicechange", "comment"));
		assertEquals("2001", sent("invoicechange", "membercontactid"));
	}

	@Test
	public void paymentNotificationChecksRemitterAndSendsTheCameraPhoto() throws Exception {
		final PaymentNotificationActivity activity = open(PaymentNotificationActivity.class, step(2001, 7001));
		TestServer.idleUntil(() -> text(activity, R.id.amountText).length() > 0);
		assertEquals("US$4,200", text(activity, R.id.amountText));

		activity.findViewById(R.id.sendButton).performClick();
		// With no remitter name the send is refused locally: the frame turns thin_red and the
		// server logs nothing.
		assertEquals(activity.getResources().getColor(R.color.thin_red), background(activity, R.id.nameOfRemitterFrame));
		assertEquals(0, received("sendpaymentnotification").length());

		// the camera writes its photo where it was asked to and answers RESULT_OK; the preview is accepted
		activity.findViewById(R.id.selectImageButton).performClick();
		// Item 0 of the source choice is the camera, as the intent action checked next shows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// EXTRA_OUTPUT is the Uri the screen told the camera to write to. The test writes the JPEG
		// there itself, then returns RESULT_OK with no data intent.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo(shot);
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		// dialog() waits past any progress dialog, and the positive button accepts the preview.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestServer.idleUntil(() -> text(activity, R.id.selectFileNameText).length() > 0);
		assertEquals(shot.getPath(), text(activity, R.id.selectFileNameText));

		((EditText) activity.findViewById(R.id.nameOfRemitterEditText)).setText("Alice Ngata");
		((EditText) activity.findViewById(R.id.comentEditText)).setText("Wired today. Receipt to alice@example.com");
		activity.findViewById(R.id.sendButton).performClick();
		// The comment contains an e-mail address, so sending first shows this warning, which must
		// be confirmed.
		AlertDialog confirm = dialog();
		assertEquals(activity.getString(R.string.comment_warning_message_include_email_address),
				shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestServer.idleUntil(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(activity.getString(R.string.toast_message_send_payment_notification_success), ShadowToast.getTextOfLatestToast());
		JSONObject sent = received("sendpaymentnotification").getJSONObject(0);
		assertEquals("Alice Ngata", sent.getJSONObject("params").getString("remittername"));
		// params holds the form fields and files holds the uploaded parts, keyed by field name;
		// the file keeps the camera file's name.
		assertEquals(shot.getName(), sent.getJSONObject("files").getJSONObject("attach").getString("filename"));
	}

	@Test
	public void itemReceivedAsksForLoginThenSendsTemplateAndGalleryPicture() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Robolectric.buildContentProvider(Gallery.class).create("media");
		Gallery.path = photo(new File(context.getCacheDir(), "arrived.jpg")).getPath();

		// After setLogout the first send opens LoginActivity instead of sending; logging in again
		// lets the later send go through.
		PrefUtils.setLogout(context);
		final ItemReceivedActivity activity = open(ItemReceivedActivity.class, step(2003, 7003));
		activity.findViewById(R.id.sendButton).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		login("alice", "alice123");

		// the templates shipped with the app: "Item received" is the second
		Spinner templates = (Spinner) activity.findViewById(R.id.selectMessageTemplete);
		assertEquals(4, templates.getCount());
		// Position 2 is the template wanted. The wait covers the comment being filled after the
		// selection event.
		templates.setSelection(2);
		TestServer.idleUntil(() -> text(activity, R.id.comentEditText).length() > 0);
		assertEquals("I have received the car in good condition. Thank you.", text(activity, R.id.comentEditText));

		activity.findViewById(R.id.selectImageButton).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The screen resolves this Uri through Gallery and shows the path it returns.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(Gallery.path, text(activity, R.id.selectFileNameText));

		// no e-mail address in the comment: sent without asking
		activity.findViewById(R.id.sendButton).performClick();
		TestServer.idleUntil(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(activity.getString(R.string.toast_message_send_item_recieved_success), ShadowToast.getTextOfLatestToast());
		JSONObject sent = received("senditemreceived").getJSONObject(0);
		assertEquals("I have received the car in good condition. Thank you.", sent.getJSONObject("params").getString("comment"));
		assertEquals("arrived.jpg", sent.getJSONObject("files").getJSONObject("attach").getString("filename"));
		// Exactly one request was sent: the first send, while logged out, sent none.
		assertEquals(1, received("senditemreceived").length());
	}
}
