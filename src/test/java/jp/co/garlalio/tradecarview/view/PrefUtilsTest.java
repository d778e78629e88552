/*
 * Checks the login state kept by PrefUtils: which tickets saveAuthticket stores, and what
 * setNotLogin clears and keeps.
 */
package jp.co.garlalio.tradecarview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import jp.co.garlalio.tradecarview.view.util.PrefUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored login ticket: what saveAuthticket keeps and what a lost ticket leaves. */
@RunWith(RobolectricTestRunner.class)
public class PrefUtilsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Holds every key saveAuthticket looks at; the tests blank or drop one key to see whether the
	 * ticket is refused.
	 */
	private static JSONObject ticket(String i) throws Exception {
		return new JSONObject().put("i", i).put("u", "alice").put("uh", "Alice Ngata").put("te", "2099/01/01 00:00:00")
				.put("ud", "1001").put("h", "h").put("_ucid", 554);
	}

	@Test
	public void saveAuthticketStoresAWholeTicketOnly() throws Exception {
		PrefUtils.saveAuthticket(context, ticket("T1"));
		// A blank "i" and, below, a ticket without "h" are both ignored, so the stored user id
		// stays T1.
		PrefUtils.saveAuthticket(context, ticket(""));
		JSONObject partial = ticket("T2");
		partial.remove("h");
		PrefUtils.saveAuthticket(context, partial);
		assertEquals("T1", PrefUtils.getUserId(context));
		JSONObject noCountry = ticket("T3");
		noCountry.remove("_ucid");
		// A ticket without "_ucid" is still stored, so that key is not required.
		PrefUtils.saveAuthticket(context, noCountry);
		assertEquals("T3", PrefUtils.getUserId(context));
	}

	@Test
	public void setNotLoginKeepsTheRegistrationId() throws Exception {
		PrefUtils.saveAuthticket(context, ticket("T1"));
		PrefUtils.setPush(context, true);
		PrefUtils.setRegistrationId(context, "R1");
		// Logging out clears the login, the account and the push flag, but the registration id R1
		// survives.
		PrefUtils.setNotLogin(context);
		assertFalse(PrefUtils.isLogin(context));
		assertEquals("", PrefUtils.getUserAccount(context));
		assertFalse(PrefUtils.isPush(context));
		assertEquals("R1", PrefUtils.getRegistrationId(context));
	}
}
