/*
 * Drives the login screen against the test server, which is reset before each test. Each test
 * fills the id and password fields and presses login, then checks alerts, toasts, stored
 * preferences, the local favourites table and the parameters the server received. A successful
 * login shows a push question, and its answer decides whether the push registration request and
 * the upload of locally kept favourites follow. Tests wait for that background work with
 * TestServer.idleUntil. The link test pops each started intent and, for in-app pages, builds the
 * target screen to read the URL its web view loaded.
 */
package jp.co.garlalio.tradecarview.view;

import static jp.co.garlalio.tradecarview.view.TestHelper.alertMessage;
import static jp.co.garlalio.tradecarview.view.TestHelper.received;
import static jp.co.garlalio.tradecarview.view.TestHelper.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.gcm.GCMRegistrar;

import jp.co.garlalio.tradecarview.view.constant.DBConst;
import jp.co.garlalio.tradecarview.view.database.DatabaseOpenHelper;
import jp.co.garlalio.tradecarview.view.state.SystemState;
import jp.co.garlalio.tradecarview.view.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen: validation, a refused login, a login with the push question, the links. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Rebuilt in setUp after the server reset, so every test starts with a fresh screen and empty
	 * request logs.
	 */
	private LoginActivity activity;

	@Before
	public void setUp() {
		TestServer.reset();
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void logIn(String id, String password) {
		((EditText) activity.findViewById(R.id.login_editxt_id)).setText(id);
		((EditText) activity.findViewById(R.id.login_editxt_password)).setText(password);
		activity.findViewById(R.id.login_btn_login).performClick();
	}

	/**
	 * Other alerts can appear first, so this waits until the latest alert carries the push
	 * question's message, not just any alert. It returns that dialog so the caller can press a
	 * button.
	 */
	private AlertDialog pushQuestion() {
		TestServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& activity.getString(R.string.dialog_set_push_notification).equals(alertMessage()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void emptyIdOrPasswordShowsTheValidationAlert() {
		// An id made only of spaces counts as empty and raises the id validation alert. An id such
		// as "alice" with a blank password raises the password alert instead.
		logIn("  ", "alice123");
		assertEquals(activity.getString(R.string.validation_id), alertMessage());
		logIn("alice", " ");
		assertEquals(activity.getString(R.string.validation_password), alertMessage());
		// Neither validation failure reached the server, so the login request log is still empty.
		assertEquals(0, received("loginpara").length());
	}

	@Test
	public void wrongPasswordShowsTheServersFailure() {
		// The toast text is the server's own failure message, and the screen stays open without a
		// stored login.
		logIn("alice", "wrong");
		TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("The User ID or password is incorrect.", ShadowToast.getTextOfLatestToast());
		assertFalse(PrefUtils.isLogin(activity));
		assertFalse(activity.isFinishing());
	}

	/** Favourites kept on the phone before login. */
	private DatabaseOpenHelper favourites(int... ids) {
		DatabaseOpenHelper db = new DatabaseOpenHelper(activity);
		for (int id : ids) {
			ContentValues row = new ContentValues();
			row.put(DBConst.FAVORITE_LIST_ITEM_ID, id);
			// Gives each row a distinct registration time derived from its id; for example, 1001
			// is stored with 999 and 1002 with 998.
			row.put(DBConst.FAVORITE_LIST_REGIST_TIME, 2000 - id);
			db.getWritableDatabase().insert(DBConst.FAVORITE_LIST_TABLE_NAME, null, row);
		}
		return db;
	}

	@Test
	public void loginStoresTicketSendsFavouritesAndRegistersPush() {
		DatabaseOpenHelper db = favourites(1001, 1002);
		// The id is padded with spaces, yet "alice" is what gets stored and sent, so the screen
		// trims it before use.
		logIn(" alice ", "alice123");
		pushQuestion().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Both the push flag and the emptied favourites table are set by background work after the
		// dialog answer. The wait needs both, or the assertions below could run too early.
		TestServer.idleUntil(() -> PrefUtils.isPush(activity) && db.getFavoriteList(0).isEmpty());

		assertTrue(PrefUtils.isLogin(activity));
		assertEquals("alice", PrefUtils.getUserAccount(activity));
		assertEquals("Alice Ngata", PrefUtils.getUserNickName(activity));
		assertEquals("alice", sent("loginpara", "userid"));
		assertEquals("1001,1002", sent("favoriteadd", "itemids"));
		// Favourites the server accepted are deleted from the phone's table.
		assertEquals(0, db.getFavoriteList(0).size());
		String regId = GCMRegistrar.getRegistrationId(activity);
		assertFalse(regId.isEmpty());
		// The GCM registration id must be non-empty and identical in the push request and in the
		// preferences.
		assertEquals(regId, sent("pushnotificationpara", "registrationid"));
		assertEquals("1", sent("pushnotificationpara", "pushflag"));
		assertEquals(regId, PrefUtils.getRegistrationId(activity));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refusedFavouritesStayOnThePhone() {
		DatabaseOpenHelper db = favourites(12);
		logIn("bob", "bob-4567");
		pushQuestion().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// the push request follows the favourites' in the same queue
		TestServer.idleUntil(() -> PrefUtils.isPush(activity));
		assertEquals("12", sent("favoriteadd", "itemids"));
		// Item 12 was sent, yet its row stays in the table: the server refused it and the phone
		// keeps what was not accepted.
		assertEquals(1, db.getFavoriteList(0).size());
	}

	@Test
	public void answeringNoLeavesPushOff() {
		logIn("bob", "bob-4567");
		pushQuestion().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Answering no still completes the login and finishes the screen, so the wait is on
		// finishing rather than on any request.
		TestServer.idleUntil(() -> activity.isFinishing());
		assertTrue(PrefUtils.isLogin(activity));
		assertFalse(PrefUtils.isPush(activity));
		// No push request is made at all when the answer is no.
		assertEquals(0, received("pushnotificationpara").length());
		assertEquals(0, received("favoriteadd").length());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void linksOpenTheBrowserSignUpAndTerms() {
		activity.findViewById(R.id.login_txt_forgot_id).performClick();
		assertEquals(SystemState.URL_MID_MAIN_SITE + "trade/members/reminderaccount.aspx", browsed());
		activity.findViewById(R.id.login_txt_forgot_password).performClick();
		assertEquals(SystemState.URL_MID_MAIN_SITE + "trade/members/reminderpassword.aspx", browsed());
		activity.findViewById(R.id.login_btn_sign_up).performClick();
		assertOpens(NewAccountRequestActivity.class, "trade/members/register.aspx");
		activity.findViewById(R.id.login_btn_terms_of_use).performClick();
		assertOpens(TermActivity.class, "trade/members/terms.aspx");
	}

	/**
	 * Pops the next started intent, requires it to be a view action, and returns its data string:
	 * the URL handed to an outside browser.
	 */
	private String browsed() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	/** The screen opens and shows that page of the site. */
	private void assertOpens(Class<? extends Activity> type, String page) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Builds the target screen from the captured intent so that its setup loads the page. Its
		// web view then reports the last loaded URL.
		WebView webView = (WebView) Robolectric.buildActivity(type, intent).setup().get().findViewById(R.id.webView);
		assertEquals(SystemState.URL_MID_MAIN_SITE + page, shadowOf(webView).getLastLoadedUrl());
	}
}
