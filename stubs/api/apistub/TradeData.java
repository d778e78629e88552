package apistub;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the trade API servers: the members' trade data (offers with their
 * statuses, messages and files, proforma invoices, invoices, the customer-support contact), kept in
 * memory from stubs/api/seed/trade.json.
 */
public class TradeData {

	static JSONObject data() {
		return ApiServer.object("trade");
	}

	/** The offer of that member contact id, or null. */
	public static JSONObject offer(int memberContactId) throws JSONException {
		return Api.find(data().getJSONArray("offers"), "membercontactid", memberContactId);
	}

	/** The offer of that purchase id, or null (0 finds nothing: the offer is not ordered yet). */
	public static JSONObject offerByPurchaseId(int purchaseId) throws JSONException {
		return purchaseId == 0 ? null : Api.find(data().getJSONArray("offers"), "purchaseid", purchaseId);
	}

	/** The offer of that member contact id if it belongs to the member, else null. */
	static JSONObject offerOf(JSONObject member, int memberContactId) throws JSONException {
		JSONObject offer = offer(memberContactId);
		return offer != null && offer.getInt("memberid") == member.getInt("memberid") ? offer : null;
	}

	/** The offers of the member. */
	static JSONArray offersOf(JSONObject member) throws JSONException {
		JSONArray all = data().getJSONArray("offers");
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
		return Api.find(data().getJSONArray("statuses"), "code", offer.getInt("statuscode"));
	}

	static JSONObject pi(int piId) throws JSONException {
		return Api.find(data().getJSONArray("pis"), "piid", piId);
	}

	static JSONObject invoice(int invoiceId) throws JSONException {
		return Api.find(data().getJSONArray("invoices"), "invoiceid", invoiceId);
	}

	static JSONObject invoiceByPurchaseId(int purchaseId) throws JSONException {
		return Api.find(data().getJSONArray("invoices"), "purchaseid", purchaseId);
	}

	/** The customer-support contact for the member's country, or null. */
	static JSONObject csInfo(JSONObject member) throws JSONException {
		return Api.find(data().getJSONArray("csinfo"), "countryid", member.getInt("countryid"));
	}

	/**
	 * Records a message from the member at the top of the offer's messages (newest first) and makes it
	 * the offer's latest reply.
	 */
	public static synchronized void addMessage(int memberContactId, String text) throws JSONException {
		JSONObject offer = offer(memberContactId);
		if (offer == null) {
			throw new Api.HttpError(404, "no offer " + memberContactId);
		}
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

	/** "US$12,345" */
	static String price(long amount) {
		return String.format(Locale.US, "US$%,d", amount);
	}
}
