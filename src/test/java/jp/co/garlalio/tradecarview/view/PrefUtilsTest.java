package jp.co.garlalio.tradecarview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.function.Consumer;

import jp.co.garlalio.tradecarview.view.util.PrefUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored login ticket: what saveAuthticket keeps and what each clearing method leaves. */
@RunWith(RobolectricTestRunner.class)
public class PrefUtilsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static JSONObject ticket(String i) throws Exception {
		return new JSONObject().put("i", i).put("u", "alice").put("uh", "Alice Ngata").put("te", "2099/01/01 00:00:00")
				.put("ud", "1001").put("h", "h").put("_ucid", 554);
	}

	@Test
	public void saveAuthticketStoresAWholeTicketOnly() throws Exception {
		PrefUtils.saveAuthticket(context, ticket("T1"));
		assertTrue(PrefUtils.isLogin(context));
		assertEquals("T1", PrefUtils.getUserId(context));
		assertEquals("alice", PrefUtils.getUserAccount(context));
		assertEquals("Alice Ngata", PrefUtils.getUserNickName(context));
		assertEquals("554", PrefUtils.getUCID(context));

		PrefUtils.saveAuthticket(context, ticket(""));
		JSONObject partial = ticket("T2");
		partial.remove("h");
		PrefUtils.saveAuthticket(context, partial);
		assertEquals("T1", PrefUtils.getUserId(context));
		JSONObject noCountry = ticket("T3").put("uh", "Al");
		noCountry.remove("_ucid");
		PrefUtils.saveAuthticket(context, noCountry);
		assertEquals("T3", PrefUtils.getUserId(context));
		assertEquals("Al", PrefUtils.getUserNickName(context));
		assertEquals("554", PrefUtils.getUCID(context));
	}

	/** After the clearing method: push flag, registration id and country expected. */
	private void clear(Consumer<Context> method, boolean push, String registrationId, String ucid) throws Exception {
		PrefUtils.saveAuthticket(context, ticket("T1"));
		PrefUtils.setReLoginUserId(context);
		PrefUtils.setPush(context, true);
		PrefUtils.setRegistrationId(context, "R1");
		method.accept(context);
		assertFalse(PrefUtils.isLogin(context));
		assertEquals("", PrefUtils.getUserAccount(context));
		assertEquals(push, PrefUtils.isPush(context));
		assertEquals(registrationId, PrefUtils.getRegistrationId(context));
		assertEquals(ucid, PrefUtils.getUCID(context));
		assertEquals("T1", PrefUtils.getReLoginUserId(context));
	}

	@Test
	public void eachClearingMethodKeepsItsOwnEntries() throws Exception {
		clear(PrefUtils::setLogout, false, "", "");
		clear(PrefUtils::setNotLogin, false, "R1", "");
		clear(PrefUtils::setOutOfDateTicket, false, "R1", "");
		clear(PrefUtils::setDeleteTicket, true, "R1", "554");
	}
}
