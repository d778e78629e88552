/*
 * Drives the password change screen and checks what each input leads to: which alert wins when
 * several checks fail, how a server refusal shows, and how a success toasts, shows a bar and
 * finishes with RESULT_OK. setUp gives every test a reset server and a logged-in user, and all
 * tests go through save, which fills the three fields and fires menu item 4, the item that submits
 * the form.
 */
package jp.co.garlalio.tradecarview.view;

import static jp.co.garlalio.tradecarview.view.TestHelper.alertMessage;
import static jp.co.garlalio.tradecarview.view.TestHelper.dialog;
import static jp.co.garlalio.tradecarview.view.TestHelper.login;
import static jp.co.garlalio.tradecarview.view.TestHelper.received;
import static jp.co.garlalio.tradecarview.view.TestHelper.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.EditText;

import jp.co.garlalio.tradecarview.view.constant.SystemConst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Change Password: the checks in their order, a refused old password, a change. */
@RunWith(RobolectricTestRunner.class)
public class PasswordChangeTest {

	private ActivityController<PasswordChangeActivity> controller;
	private PasswordChangeActivity activity;

	@Before
	public void setUp() throws Exception {
		// Both the reset and the login happen before the activity is built, so the screen starts
		// with a logged-in user.
		TestServer.reset();
		login("alice", "alice123");
		controller = Robolectric.buildActivity(PasswordChangeActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Each call overwrites all three fields before the click reads them, so nothing carries over
	 * from an earlier call.
	 */
	private void save(String old, String password, String confirm) {
		((EditText) activity.findViewById(R.id.paswordChangeEditTextPasswordOld)).setText(old);
		((EditText) activity.findViewById(R.id.paswordChangeEditTextPassword)).setText(password);
		((EditText) activity.findViewById(R.id.paswordChangeEditTextPassConfirm)).setText(confirm);
		shadowOf(activity).clickMenuItem(4);
	}

	@Test
	public void checksRunInOrderPolicyMatchThenRequired() {
		// All three checks fail here (empty old password, too-short new one, no match), yet only
		// the length message shows, so length is checked first.
		save("", "", "x");
		assertEquals(activity.getString(R.string.password_policy_too_short, SystemConst.CHAR_MIN_LENGTH_PASSWORD), alertMessage());
		save("", "abcd1234", "abcd12345");
		assertEquals(activity.getString(R.string.registerErrPasswordDifferent), alertMessage());
		// With length and match passing, the empty old password is still refused, and none of the
		// three attempts reached the server.
		save("", "abcd1234", "abcd1234");
		assertEquals("Required fields are not completed.", alertMessage());
		assertEquals(0, received("passwordchangepara").length());
	}

	@Test
	public void wrongOldPasswordShowsTheServersFailure() {
		save("wrong123", "abcd1234", "abcd1234");
		assertEquals("Error", shadowOf(dialog()).getTitle().toString());
		// The server's refusal reaches the alert unchanged, number before the colon, and the
		// screen stays open for another try.
		assertEquals("2:The current password is incorrect.", alertMessage());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void changeShowsTheBarThenReturnsOk() {
		save("alice123", "newpass99", "newpass99");
		TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.passwordChanged), ShadowToast.getTextOfLatestToast());
		ProgressDialog bar = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(bar.isShowing());
		assertEquals(20, bar.getMax());
		// The test pushes the bar to its maximum of 20 itself; only then does the activity finish
		// and the bar close.
		bar.setProgress(20);
		TestServer.idleUntil(() -> activity.isFinishing());
		assertFalse(bar.isShowing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("alice123", sent("passwordchangepara", "oldpassword"));
		assertEquals("newpass99", sent("passwordchangepara", "newpassword"));
	}

	@Test
	public void leavingDuringTheBarClosesIt() {
		save("alice123", "newpass99", "newpass99");
		TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		ProgressDialog bar = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Destroying the activity while the bar shows must dismiss it.
		controller.pause().stop().destroy();
		assertFalse(bar.isShowing());
	}
}
