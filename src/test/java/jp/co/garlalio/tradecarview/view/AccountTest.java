/*
 * Robolectric tests of the account-editing screen against TestServer, which is reset before each
 * test so recorded requests start empty. TestHelper functions log in, read view text and read what
 * the server received. Each test waits with TestServer.idleUntil until a view shows answered data
 * before asserting. The tests cover the login gate, the display-name change with its dialog and
 * progress bar, push registration through the checkbox, and the e-mail and password buttons.
 */
package jp.co.garlalio.tradecarview.view;

import static jp.co.garlalio.tradecarview.view.TestHelper.alertMessage;
import static jp.co.garlalio.tradecarview.view.TestHelper.login;
import static jp.co.garlalio.tradecarview.view.TestHelper.received;
import static jp.co.garlalio.tradecarview.view.TestHelper.sent;
import static jp.co.garlalio.tradecarview.view.TestHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import jp.co.garlalio.tradecarview.view.constant.IntentConst;
import jp.co.garlalio.tradecarview.view.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Edit information: login first, the account data, display name, push setting, e-mail and password buttons. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() {
		// Without the reset, requests recorded by an earlier test would be counted by received and
		// read by sent.
		TestServer.reset();
	}

	/** Edit information for a logged-in member, once info.aspx has answered. */
	private static EditAccountActivity open() throws Exception {
		login("alice", "alice123");
		EditAccountActivity activity = Robolectric.buildActivity(EditAccountActivity.class).setup().get();
		TestServer.idleUntil(() -> text(activity, R.id.tvEmail).length() > 0);
		return activity;
	}

	@Test
	public void notLoggedInAsksForLoginThenShowsTheAccount() throws Exception {
		// No login yet: the activity must ask for LoginActivity for a result, and a cancelled
		// result must finish it.
		EditAccountActivity refused = Robolectric.buildActivity(EditAccountActivity.class).setup().get();
		ShadowActivity.IntentForResult login = shadowOf(refused).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		shadowOf(refused).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		assertTrue(refused.isFinishing());

		EditAccountActivity first = Robolectric.buildActivity(EditAccountActivity.class).setup().get();
		login = shadowOf(first).getNextStartedActivityForResult();
		assertEquals(IntentConst.REQUEST_CODE_LOGIN, login.requestCode);
		// Logging in while the login screen is open and returning RESULT_OK makes the activity
		// finish and start itself again. That new intent is built here to check the loaded
		// account.
		login("alice", "alice123");
		shadowOf(first).receiveResult(login.intent, Activity.RESULT_OK, null);
		assertTrue(first.isFinishing());
		Intent again = shadowOf(first).getNextStartedActivity();
		EditAccountActivity activity = Robolectric.buildActivity(EditAccountActivity.class, again).setup().get();
		TestServer.idleUntil(() -> text(activity, R.id.tvEmail).length() > 0);
		assertFalse(activity.isFinishing());
		assertEquals("Edit information", activity.getActionBar().getTitle());
		assertEquals("alice", text(activity, R.id.tvUserID));
		assertEquals("Alice Ngata", text(activity, R.id.tvDisplayName));
		assertEquals("alice@example.com", text(activity, R.id.tvEmail));
		assertEquals("1985/04/12", text(activity, R.id.tvBirth));
		assertEquals("New Zealand", text(activity, R.id.tvCountry));
	}

	/**
	 * Opens the name dialog, types into its EditText and presses OK. It then drains the main
	 * looper so click handlers and posted work run before the caller asserts.
	 */
	private static void rename(Activity activity, String name) {
		activity.findViewById(R.id.btNameChange).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void displayNameChangeGoesToTheServer() throws Exception {
		EditAccountActivity activity = open();
		// An empty name must be refused with a toast; the later count of one changenickname
		// request shows it was never sent.
		rename(activity, "");
		assertEquals("Please specify new Display Name.", ShadowToast.getTextOfLatestToast());
		rename(activity, "Al Ngata");
		TestServer.idleUntil(() -> text(activity, R.id.tvDisplayName).equals("Al Ngata"));
		assertEquals("Your Display name has been changed to 'Al Ngata'.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, received("changenickname").length());
		assertEquals("Al Ngata", sent("changenickname", "nickname"));
		// After the change a ProgressDialog with maximum 20 appears, and filling it to 20 must
		// make it close by itself.
		ProgressDialog bar = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(bar.isShowing());
		assertEquals(20, bar.getMax());
		bar.setProgress(20);
		TestServer.idleUntil(() -> !bar.isShowing());
		assertFalse(bar.isShowing());
	}

	@Test
	public void leavingDuringTheBarClosesItAndTheNewNameStays() throws Exception {
		login("alice", "alice123");
		ActivityController<EditAccountActivity> controller = Robolectric.buildActivity(EditAccountActivity.class).setup();
		TestServer.idleUntil(() -> text(controller.get(), R.id.tvEmail).length() > 0);
		rename(controller.get(), "Al Ngata");
		TestServer.idleUntil(() -> text(controller.get(), R.id.tvDisplayName).equals("Al Ngata"));
		ProgressDialog bar = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Destroying the activity while the bar shows must dismiss it. The rename already sent
		// persists, as a fresh activity reads it back from the server.
		controller.pause().stop().destroy();
		assertFalse(bar.isShowing());

		EditAccountActivity again = Robolectric.buildActivity(EditAccountActivity.class).setup().get();
		TestServer.idleUntil(() -> text(again, R.id.tvEmail).length() > 0);
		assertEquals("Al Ngata", text(again, R.id.tvDisplayName));
	}

	@Test
	public void pushCheckboxRegistersAndUnregisters() throws Exception {
		EditAccountActivity activity = open();
		CheckBox push = (CheckBox) activity.findViewById(R.id.pushSettingCheckbox);
		// Push starts off. Checking it must store the flag and a registration id and send both
		// with pushflag 1.
		assertFalse(push.isChecked());
		push.performClick();
		TestServer.idleUntil(() -> PrefUtils.isPush(activity));
		assertTrue(PrefUtils.isPush(activity));
		String regId = PrefUtils.getRegistrationId(activity);
		assertEquals(regId, sent("pushnotificationpara", "registrationid"));
		assertEquals("1", sent("pushnotificationpara", "pushflag"));
		push.performClick();
		TestServer.idleUntil(() -> !PrefUtils.isPush(activity));
		assertFalse(PrefUtils.isPush(activity));
		// Unchecking clears the stored id yet sends the previous id with pushflag 0.
		assertEquals("", PrefUtils.getRegistrationId(activity));
		assertEquals(regId, sent("pushnotificationpara", "registrationid"));
		assertEquals("0", sent("pushnotificationpara", "pushflag"));
	}

	@Test
	public void emailChangeAndPasswordButtons() throws Exception {
		EditAccountActivity activity = open();
		activity.findViewById(R.id.btPasswordChange).performClick();
		// The password button only has to start PasswordChangeActivity. The e-mail button's intent
		// is then used to build EmailChangeActivity, which shows the current address.
		assertEquals(PasswordChangeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.btEmailChange).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(EmailChangeActivity.class.getName(), intent.getComponent().getClassName());

		EmailChangeActivity email = Robolectric.buildActivity(EmailChangeActivity.class, intent).setup().get();
		assertEquals("alice@example.com", text(email, R.id.emailChangeCurrentEmail));
		email.findViewById(R.id.emailChangeBtnSend).performClick();
		// Sending with an empty new address must show the empty-address alert.
		assertEquals(email.getString(R.string.email_change_empty), alertMessage());
		((EditText) email.findViewById(R.id.emailChangeEditTextNewEmail)).setText("alice@example.org");
		email.findViewById(R.id.emailChangeBtnSend).performClick();
		// The activity finishes only after the server answers, so the wait is on isFinishing.
		TestServer.idleUntil(() -> email.isFinishing());
		assertTrue(email.isFinishing());
		assertEquals(email.getString(R.string.email_change_done), ShadowToast.getTextOfLatestToast());
		assertEquals("alice@example.org", sent("changeemail", "email"));
	}
}
