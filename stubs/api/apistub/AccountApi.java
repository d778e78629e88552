/*
 * Handlers for the account paths of the test API server, each registered with ApiServer by path.
 * They read and change the in-memory members, notices and stock tables. Failures are answered
 * through Api.fail, and an unknown ticket through Api.member. The browser-facing paths answer with
 * small HTML pages.
 */
package apistub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the trade API servers: login (auth.aspx), the member's account
 * (info.aspx, changemember.aspx, trade/changepassword.aspx, changeemail), favourites and push
 * registration sent by the app, the member's important notices, the logged-in web page
 * (SmartApp/AppToWeb.aspx), the ID/password reminder, sign-up and terms pages. Members come from seed/members.json.
 */
class AccountApi {

	private static final long HOUR = 60L * 60L * 1000L;

	static void register() {
		ApiServer.register("auth.aspx", AccountApi::auth);
		ApiServer.register("info.aspx", AccountApi::info);
		ApiServer.register("changemember.aspx", AccountApi::changeMember);
		ApiServer.register("trade/changepassword.aspx", AccountApi::changePassword);
		ApiServer.register("changeemail", AccountApi::changeEmail);
		ApiServer.register("favoriteadd", AccountApi::favoriteAdd);
		ApiServer.register("pushnotificationpara", AccountApi::pushNotificationPara);
		ApiServer.register("importantnotificationlist", AccountApi::importantNotificationList);
		ApiServer.register("SmartApp/AppToWeb.aspx", AccountApi::appToWeb);
		ApiServer.register("trade/members/reminderaccount.aspx", AccountApi::reminderAccount);
		ApiServer.register("trade/members/reminderpassword.aspx", AccountApi::reminderPassword);
		ApiServer.register("trade/members/register.aspx", AccountApi::register);
		ApiServer.register("trade/members/terms.aspx", req -> page("Terms of use", "<p>Members buy cars from the sellers"
				+ " listed; each order is a contract between the member and the seller.</p>"));
	}

	/** userid + password → the ticket (i, u, uh, te, ud, h) and the member's country (_ucid). */
	static Object auth(Request req) throws Exception {
		JSONObject member = Api.find(ApiServer.table("members"), "account", req.param("userid", ""));
		if (member == null || !member.getString("password").equals(req.param("password", ""))) {
			return Api.fail(1, "The User ID or password is incorrect.");
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
		return new JSONObject()
				.put("i", member.getString("ticket"))
				.put("u", member.getString("account"))
				.put("uh", member.getString("nickname"))
				.put("te", format.format(new Date(System.currentTimeMillis() + 30 * 24 * HOUR)))
				.put("ud", String.valueOf(member.getInt("memberid")))
				.put("h", sha256(member.getString("password")))
				.put("_ucid", member.getInt("countryid"));
	}

	static Object info(Request req) throws Exception {
		JSONObject member = Api.member(req);
		return new JSONObject()
				.put("email", member.getString("email"))
				.put("bd", member.getString("birthday"))
				.put("_ucid", member.getInt("countryid"));
	}

	static Object changeMember(Request req) throws Exception {
		Api.member(req).put("nickname", req.param("nickname", ""));
		return new JSONObject();
	}

	static Object changePassword(Request req) throws Exception {
		JSONObject member = Api.member(req);
		if (!member.getString("password").equals(req.param("oldpassword", ""))) {
			return Api.fail(2, "The current password is incorrect.");
		}
		member.put("password", req.param("newpassword", ""));
		return new JSONObject();
	}

	static Object changeEmail(Request req) throws Exception {
		JSONObject member = Api.member(req);
		String email = req.param("email", "");
		JSONObject owner = Api.find(ApiServer.table("members"), "email", email);
		if (owner != null && owner != member) {
			return Api.fail(2, "This e-mail address is already registered.");
		}
		member.put("email", email);
		return new JSONObject();
	}

	/** itemids "1001,1002": added to the member's favourites, or none when one is not a stock. */
	static Object favoriteAdd(Request req) throws Exception {
		JSONObject member = Api.member(req);
		if (!member.has("favorites")) {
			member.put("favorites", new JSONArray());
		}
		String[] ids = req.param("itemids", "").split(",");
		for (String id : ids) {
			if (Api.find(ApiServer.table("stock"), "itemid", id) == null) {
				return Api.fail(1, "The stock was not found.");
			}
		}
		for (String id : ids) {
			member.getJSONArray("favorites").put(id);
		}
		return new JSONObject();
	}

	/** Keeps the member's latest registration id and push flag. */
	static Object pushNotificationPara(Request req) throws Exception {
		Api.member(req).put("registrationid", req.param("registrationid", "")).put("pushflag", req.intParam("pushflag"));
		return new JSONObject();
	}

	/**
	 * The member's notices. A notice's due time is "duehours" after the seed was loaded: timeleft is
	 * what remains of it, isinfoactive 1 until then.
	 */
	static Object importantNotificationList(Request req) throws Exception {
		JSONObject member = Api.member(req);
		JSONArray notices = ApiServer.table("importantnotices");
		JSONArray items = new JSONArray();
		long now = System.currentTimeMillis();
		for (int i = 0; i < notices.length(); i++) {
			JSONObject notice = notices.getJSONObject(i);
			if (notice.getInt("memberid") != member.getInt("memberid")) {
				continue;
			}
			if (!notice.has("due")) {
				notice.put("due", now + notice.getLong("duehours") * HOUR);
			}
			long left = notice.getLong("due") - now;
			items.put(new JSONObject()
					.put("invoiceno", notice.getInt("invoiceno"))
					.put("message", notice.getString("message"))
					.put("timeleft", left > 0 ? (left / (24 * HOUR)) + " days " + (left % (24 * HOUR) / HOUR) + " hours" : "Expired")
					.put("createdate", notice.getString("createdate"))
					.put("isinfoactive", left > 0 ? 1 : 0)
					.put("detailurl", req.baseUrl() + "trade/invoice/detail.aspx?invoiceno=" + notice.getInt("invoiceno")));
		}
		return new JSONObject().put("items", items).put("count", items.length());
	}

	/** The page the app opens with the member's ticket: names the member and the page asked for. */
	static Object appToWeb(Request req) throws Exception {
		JSONObject member = Api.member(req);
		String url = req.param("url", "");
		return page("Member page",
				"<p id=\"member\">Signed in as " + Api.htmlEscape(member.getString("nickname"))
						+ " (" + Api.htmlEscape(member.getString("account")) + ")</p>"
						+ "<p id=\"url\">Page: <a href=\"" + Api.htmlEscape(url) + "\">" + Api.htmlEscape(url) + "</a></p>");
	}

	/** GET: the form; POST email: the User ID goes to the member with that address. */
	static Object reminderAccount(Request req) throws Exception {
		String email = req.param("email");
		if (email == null) {
			return page("Forgot your User ID?", "<form method=\"post\"><p>E-mail <input name=\"email\"></p>"
					+ "<p><input type=\"submit\" value=\"Send\"></p></form>");
		}
		JSONObject member = Api.find(ApiServer.table("members"), "email", email.trim());
		if (member == null) {
			return page("Forgot your User ID?", "<p>No member is registered with this e-mail address.</p>");
		}
		return page("Forgot your User ID?", "<p>Your User ID has been sent to " + Api.htmlEscape(email.trim()) + ".</p>");
	}

	/** GET: the form; POST userid + email: a reset mail goes to the member when both match. */
	static Object reminderPassword(Request req) throws Exception {
		String userId = req.param("userid");
		String email = req.param("email");
		if (userId == null || email == null) {
			return page("Forgot your password?", "<form method=\"post\"><p>User ID <input name=\"userid\"></p>"
					+ "<p>E-mail <input name=\"email\"></p><p><input type=\"submit\" value=\"Send\"></p></form>");
		}
		JSONObject member = Api.find(ApiServer.table("members"), "account", userId.trim());
		if (member == null || !member.getString("email").equals(email.trim())) {
			return page("Forgot your password?", "<p>The User ID and e-mail address do not match.</p>");
		}
		return page("Forgot your password?", "<p>A link to reset your password has been sent to "
				+ Api.htmlEscape(email.trim()) + ".</p>");
	}

	/** GET: the form; POST account, password, email, nickname: a new member, unless the ID or e-mail is taken. */
	static Object register(Request req) throws Exception {
		String account = req.param("account");
		if (account == null) {
			return page("Sign up", "<form method=\"post\"><p>User ID <input name=\"account\"></p>"
					+ "<p>Password <input name=\"password\" type=\"password\"></p><p>E-mail <input name=\"email\"></p>"
					+ "<p>Display name <input name=\"nickname\"></p><p><input type=\"submit\" value=\"Sign up\"></p></form>");
		}
		JSONArray members = ApiServer.table("members");
		String email = req.param("email", "").trim();
		if (account.trim().isEmpty() || Api.find(members, "account", account.trim()) != null
				|| Api.find(members, "email", email) != null) {
			return page("Sign up", "<p>This User ID or e-mail address is already registered.</p>");
		}
		members.put(new JSONObject().put("memberid", Api.nextId(members, "memberid")).put("account", account.trim())
				.put("password", req.param("password", "")).put("nickname", req.param("nickname", account.trim()))
				.put("email", email).put("birthday", "").put("countryid", 0)
				.put("ticket", java.util.UUID.randomUUID().toString().replace("-", "")));
		return page("Sign up", "<p>Welcome, " + Api.htmlEscape(account.trim()) + ". You can log in now.</p>");
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1>" + body + "</body></html>";
	}

	private static String sha256(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
