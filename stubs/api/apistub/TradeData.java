package apistub;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the trade API servers: the members' trade data (offers with their
 * statuses, messages and files, proforma invoices, invoices, the customer-support contact), kept in
 * memory from stubs/api/seed/trade.json, and the lookups the trade and order handlers share.
 */
class TradeData {

	/** The rows of trade.json under that name (offers, statuses, pis, invoices, csinfo). */
	static JSONArray table(String name) throws JSONException {
		return ApiServer.object("trade").getJSONArray(name);
	}

	/** The first row of the table whose key holds the value; none answers HTTP 404. */
	static JSONObject find(String table, String key, int value) throws JSONException {
		JSONObject row = Api.find(table(table), key, value);
		if (row == null) {
			throw new Api.HttpError(404, "no " + table + " " + key + "=" + value);
		}
		return row;
	}

	/** The offer whose key holds the value; none or another member's answers HTTP 404. */
	static JSONObject offer(JSONObject member, String key, int value) throws JSONException {
		JSONObject offer = find("offers", key, value);
		if (offer.getInt("memberid") != member.getInt("memberid")) {
			throw new Api.HttpError(404, "no such offer");
		}
		return offer;
	}

	/** The member's offer of the request's membercontactid. */
	static JSONObject offer(Request req) throws JSONException {
		return offer(Api.member(req), "membercontactid", req.intParam("membercontactid"));
	}

	/** The offers of the member. */
	static JSONArray offersOf(JSONObject member) throws JSONException {
		JSONArray all = table("offers");
		JSONArray offers = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("memberid") == member.getInt("memberid")) {
				offers.put(all.getJSONObject(i));
			}
		}
		return offers;
	}

	/** The status row of the offer (code, name and the steps it allows). */
	static JSONObject status(JSONObject offer) throws JSONException {
		return Api.find(table("statuses"), "code", offer.getInt("statuscode"));
	}

	/** The offer's PI, or null. */
	static JSONObject pi(JSONObject offer) throws JSONException {
		return Api.find(table("pis"), "membercontactid", offer.getInt("membercontactid"));
	}

	/** The invoice of the offer's purchase, or null while it is not ordered. */
	static JSONObject invoice(JSONObject offer) throws JSONException {
		return Api.find(table("invoices"), "purchaseid", offer.getInt("purchaseid"));
	}

	/**
	 * Records a message from the member at the top of the offer's messages (newest first) and makes it
	 * the offer's latest reply.
	 */
	static void addMessage(JSONObject offer, String text) throws JSONException {
		String now = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date());
		JSONObject message = new JSONObject().put("sendername", "You").put("replydate", now)
				.put("subjecttext", offer.getInt("modelyear") + " " + offer.getString("make") + " " + offer.getString("model"))
				.put("messagetext", text);
		JSONArray old = offer.getJSONArray("messages");
		JSONArray messages = new JSONArray().put(message);
		for (int i = 0; i < old.length(); i++) {
			messages.put(old.get(i));
		}
		offer.put("messages", messages);
		offer.put("replydate", now);
	}

	/** The sum of the items' amounts. */
	static long sum(JSONArray items) throws JSONException {
		long total = 0;
		for (int i = 0; i < items.length(); i++) {
			total += items.getJSONObject(i).getLong("amount");
		}
		return total;
	}
}
