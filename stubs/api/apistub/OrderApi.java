package apistub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the trade API servers: the order terms before an order, the order, the
 * documents destination, the PI and invoice amendment requests, the payment notification, the item
 * received notice (get.aspx; member requests only) and the member's receivable bank account. Data:
 * stubs/api/seed/order.json with the offers, PIs and invoices of TradeData; what the member sends
 * is added to the offer's messages.
 */
public class OrderApi {

	static void register() {
		ApiServer.register("orderbefore", OrderApi::orderBefore);
		ApiServer.register("order", OrderApi::order);
		ApiServer.register("documentsdistinationfill", OrderApi::documentsDistinationFill);
		ApiServer.register("documentsdistinationsend", OrderApi::documentsDistinationSend);
		ApiServer.register("requestproformainvoice", OrderApi::requestProformaInvoice);
		ApiServer.register("invoicechange", OrderApi::invoiceChange);
		ApiServer.register("sendpaymentnotification", OrderApi::sendPaymentNotification);
		ApiServer.register("senditemreceived", OrderApi::sendItemReceived);
		ApiServer.register("bankinfo", OrderApi::bankInfo);
		ApiServer.register("bankinfosave", OrderApi::bankInfoSave);
	}

	static JSONArray table(String name) throws JSONException {
		return ApiServer.object("order").getJSONArray(name);
	}

	/** The member's offer of the request's membercontactid, or HTTP 404 when it is not the member's. */
	static JSONObject offer(Request req) throws JSONException {
		JSONObject offer = TradeData.offerOf(Api.member(req), req.intParam("membercontactid"));
		if (offer == null) {
			throw new Api.HttpError(404, "no such offer");
		}
		return offer;
	}

	/** The member's ordered offer of the request's membercontactid and purchaseid. */
	static JSONObject purchase(Request req) throws JSONException {
		JSONObject offer = offer(req);
		if (offer.getInt("purchaseid") == 0 || offer.getInt("purchaseid") != req.intParam("purchaseid")) {
			throw new Api.HttpError(404, "no such purchase");
		}
		return offer;
	}

	static JSONObject pi(JSONObject offer) throws JSONException {
		return Api.find(TradeData.data().getJSONArray("pis"), "membercontactid", offer.getInt("membercontactid"));
	}

	static long sum(JSONArray items) throws JSONException {
		long total = 0;
		for (int i = 0; i < items.length(); i++) {
			total += items.getJSONObject(i).getLong("amount");
		}
		return total;
	}

	/** The PI's terms and totals with and without the PayTrade fee, while the offer can be ordered. */
	static Object orderBefore(Request req) throws JSONException {
		JSONObject offer = offer(req);
		JSONObject pi = pi(offer);
		JSONObject terms = Api.find(table("orderterms"), "membercontactid", offer.getInt("membercontactid"));
		if (pi == null || terms == null || !TradeData.status(offer).has("canorder")) {
			return Api.fail(TradeApi.NOT_FOUND, "This offer cannot be ordered.");
		}
		long total = sum(pi.getJSONArray("items"));
		long fee = pi.getLong("moneycollectionfee");
		JSONObject reply = new JSONObject();
		reply.put("incoterms", pi.getString("incoterms").split(" ")[0]);
		reply.put("dischargeport", String.valueOf(terms.getInt("dischargeport")));
		reply.put("totalpricefee", TradeData.price(total + fee));
		reply.put("totalpricenonfee", TradeData.price(total));
		reply.put("moneycollectionfee", TradeData.price(fee));
		reply.put("moneyreceivedterm", terms.getString("moneyreceivedterm"));
		reply.put("PIID", String.valueOf(pi.getInt("piid")));
		reply.put("isoldpi", terms.getInt("isoldpi"));
		reply.put("pricerate", terms.getInt("pricerate"));
		reply.put("picontroltype", terms.getInt("picontroltype"));
		if (terms.has("isnewzealandpolicy")) {
			reply.put("isnewzealandpolicy", terms.getInt("isnewzealandpolicy"));
			reply.put("isnewzealandorderurl", req.baseUrl() + "trade/nzorder.aspx?membercontactid=" + offer.getInt("membercontactid"));
		}
		return reply;
	}

	/**
	 * Orders the offer: a new purchase awaiting payment with its invoice (the PI's items, plus the
	 * PayTrade fee when moneycollectionsettlement is 1) among the offer's files.
	 */
	static Object order(Request req) throws JSONException {
		JSONObject offer = offer(req);
		JSONObject pi = pi(offer);
		if (pi == null || !TradeData.status(offer).has("canorder") || offer.getInt("servicecontactid") != req.intParam("servicecontactid")) {
			return Api.fail(TradeApi.NOT_FOUND, "This offer cannot be ordered.");
		}
		boolean payTrade = req.intParam("moneycollectionsettlement") == 1;
		JSONArray offers = TradeData.data().getJSONArray("offers");
		JSONArray invoices = TradeData.data().getJSONArray("invoices");
		int purchaseId = 0;
		for (int i = 0; i < offers.length(); i++) {
			purchaseId = Math.max(purchaseId, offers.getJSONObject(i).getInt("purchaseid") + 1);
		}
		int invoiceId = 0;
		int invoiceNo = 0;
		for (int i = 0; i < invoices.length(); i++) {
			invoiceId = Math.max(invoiceId, invoices.getJSONObject(i).getInt("invoiceid") + 1);
			invoiceNo = Math.max(invoiceNo, invoices.getJSONObject(i).getInt("invoiceno") + 1);
		}
		JSONArray items = new JSONArray(pi.getJSONArray("items").toString());
		if (payTrade) {
			items.put(new JSONObject().put("name", "PayTrade fee").put("amount", pi.getLong("moneycollectionfee")));
		}
		String today = new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date());
		invoices.put(new JSONObject().put("invoiceid", invoiceId).put("purchaseid", purchaseId).put("invoiceno", invoiceNo)
				.put("invoicebranchno", 1).put("issuedate", today).put("paymentduedate", today).put("items", items));
		offer.put("purchaseid", purchaseId);
		offer.put("statuscode", 2);
		offer.getJSONArray("files").put(new JSONObject().put("kind", 2).put("name", "Invoice " + invoiceNo + "-1")
				.put("val", String.valueOf(invoiceId)));
		TradeData.addMessage(offer.getInt("membercontactid"), "Order placed. Payment: "
				+ (payTrade ? "PayTrade" : "Bank transfer (T/T)") + ", " + TradeData.price(sum(items)) + ".");
		return new JSONObject().put("purchaseid", purchaseId).put("invoiceid", invoiceId);
	}

	static JSONObject destination(JSONObject offer) throws JSONException {
		JSONObject destination = Api.find(table("destinations"), "membercontactid", offer.getInt("membercontactid"));
		if (destination == null) {
			throw new Api.HttpError(404, "no documents destination for this offer");
		}
		return destination;
	}

	/** Consignee, notify party (pdflg 0) and the "others" address last sent, with the chosen one. */
	static Object documentsDistinationFill(Request req) throws JSONException {
		JSONObject reply = new JSONObject(destination(offer(req)).toString());
		reply.remove("membercontactid");
		return reply;
	}

	/** Chooses the recipient of the documents; "3" (others) needs name, street, city, phone and country. */
	static Object documentsDistinationSend(Request req) throws JSONException {
		JSONObject offer = offer(req);
		JSONObject destination = destination(offer);
		String consignee = req.param("consigneeid", "");
		String name;
		if (consignee.equals("1") || (consignee.equals("2") && destination.getInt("pdflg") == 0)) {
			name = destination.getString(consignee.equals("1") ? "consigneename" : "notifyname");
		} else if (consignee.equals("3")) {
			for (String key : new String[] { "name", "street", "city", "phone" }) {
				if (req.param(key, "").isEmpty()) {
					return Api.fail(400, "Please fill in the " + key + ".");
				}
			}
			if (req.intParam("countryid", 0) == 0) {
				return Api.fail(400, "Please choose the country.");
			}
			for (String key : new String[] { "name", "street", "city", "province", "zip", "phone", "fax" }) {
				destination.put("other" + key, req.param(key, ""));
			}
			destination.put("othercountry", req.param("countryid"));
			name = req.param("name");
		} else {
			return Api.fail(400, "Unknown recipient " + consignee + ".");
		}
		destination.put("consignee", consignee);
		TradeData.addMessage(offer.getInt("membercontactid"), "Documents destination: " + name + ", "
				+ req.param("street", "") + ", " + req.param("city", "") + ".");
		return new JSONObject();
	}

	static Object requestProformaInvoice(Request req) throws JSONException {
		JSONObject offer = offer(req);
		if (pi(offer) == null || offer.getInt("itemid") != req.intParam("itemid")) {
			return Api.fail(TradeApi.NOT_FOUND, "There is no proforma invoice to amend.");
		}
		TradeData.addMessage(offer.getInt("membercontactid"), "Request for PI amendment"
				+ (req.intParam("isamendforoldpi") == 1 ? " (old PI)" : "") + ": " + req.param("comment", ""));
		return new JSONObject();
	}

	static Object invoiceChange(Request req) throws JSONException {
		JSONObject offer = purchase(req);
		TradeData.addMessage(offer.getInt("membercontactid"), "Request for invoice amendment: " + req.param("comment", ""));
		return new JSONObject();
	}

	static Object sendPaymentNotification(Request req) throws JSONException {
		JSONObject offer = purchase(req);
		if (req.param("remittername", "").isEmpty()) {
			return Api.fail(400, "Please fill in the name of the remitter.");
		}
		TradeData.addMessage(offer.getInt("membercontactid"), "Payment notification: wired on " + req.param("wiredate", "")
				+ " by " + req.param("remittername") + ". " + req.param("comment", "") + attached(req));
		return new JSONObject();
	}

	static Object sendItemReceived(Request req) throws JSONException {
		JSONObject offer = purchase(req);
		TradeData.addMessage(offer.getInt("membercontactid"), "Item received. " + req.param("comment", "") + attached(req));
		return new JSONObject();
	}

	static String attached(Request req) {
		Request.Part file = req.file("attach");
		return file == null ? "" : " [Attached: " + file.filename + ", " + file.bytes.length + " bytes]";
	}

	static final String[] BANK_KEYS = { "bankname", "branchname", "accountno", "accountname", "swiftcode" };

	/** The member's receivable bank account (empty fields when none has been saved). */
	static Object bankInfo(Request req) throws JSONException {
		JSONObject account = Api.find(table("bankaccounts"), "memberid", Api.member(req).getInt("memberid"));
		JSONObject reply = new JSONObject();
		for (String key : BANK_KEYS) {
			reply.put(key, account == null ? "" : account.getString(key));
		}
		return reply;
	}

	static Object bankInfoSave(Request req) throws JSONException {
		int memberId = Api.member(req).getInt("memberid");
		JSONObject account = Api.find(table("bankaccounts"), "memberid", memberId);
		if (account == null) {
			account = new JSONObject().put("memberid", memberId);
			table("bankaccounts").put(account);
		}
		for (String key : BANK_KEYS) {
			account.put(key, req.param(key, ""));
		}
		return new JSONObject();
	}
}
