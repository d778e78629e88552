package apistub;

import java.text.SimpleDateFormat;
import java.util.Date;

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
class OrderApi {

	static final String[] BANK_KEYS = { "bankname", "branchname", "accountno", "accountname", "swiftcode" };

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

	/** The member's ordered offer of the request's membercontactid and purchaseid. */
	static JSONObject purchase(Request req) throws JSONException {
		JSONObject offer = TradeData.offer(req);
		if (offer.getInt("purchaseid") == 0 || offer.getInt("purchaseid") != req.intParam("purchaseid")) {
			throw new Api.HttpError(404, "no such purchase");
		}
		return offer;
	}

	/** The PI's terms and totals with and without the PayTrade fee, while the offer can be ordered. */
	static Object orderBefore(Request req) throws JSONException {
		JSONObject offer = TradeData.offer(req);
		JSONObject pi = TradeData.pi(offer);
		JSONObject terms = Api.find(table("orderterms"), "membercontactid", offer.getInt("membercontactid"));
		if (pi == null || terms == null || !TradeData.status(offer).has("canorder")) {
			return Api.fail(1, "This offer cannot be ordered.");
		}
		long total = TradeData.sum(pi.getJSONArray("items"));
		long fee = pi.getLong("moneycollectionfee");
		JSONObject reply = new JSONObject();
		reply.put("incoterms", pi.getString("incoterms").split(" ")[0]);
		reply.put("dischargeport", String.valueOf(terms.getInt("dischargeport")));
		reply.put("totalpricefee", Api.usd(total + fee));
		reply.put("totalpricenonfee", Api.usd(total));
		reply.put("moneycollectionfee", Api.usd(fee));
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
		JSONObject offer = TradeData.offer(req);
		JSONObject pi = TradeData.pi(offer);
		if (pi == null || !TradeData.status(offer).has("canorder") || offer.getInt("servicecontactid") != req.intParam("servicecontactid")) {
			return Api.fail(1, "This offer cannot be ordered.");
		}
		boolean payTrade = req.intParam("moneycollectionsettlement") == 1;
		JSONArray invoices = TradeData.table("invoices");
		int purchaseId = Api.nextId(TradeData.table("offers"), "purchaseid");
		int invoiceId = Api.nextId(invoices, "invoiceid");
		int invoiceNo = Api.nextId(invoices, "invoiceno");
		JSONArray items = new JSONArray(pi.getJSONArray("items").toString());
		if (payTrade) {
			items.put(new JSONObject().put("name", "PayTrade fee").put("amount", pi.getLong("moneycollectionfee")));
		}
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		invoices.put(new JSONObject().put("invoiceid", invoiceId).put("purchaseid", purchaseId).put("invoiceno", invoiceNo)
				.put("invoicebranchno", 1).put("issuedate", today).put("paymentduedate", today).put("items", items));
		offer.put("purchaseid", purchaseId);
		offer.put("statuscode", 2);
		offer.getJSONArray("files").put(new JSONObject().put("kind", 2).put("name", "Invoice " + invoiceNo + "-1")
				.put("val", String.valueOf(invoiceId)));
		TradeData.addMessage(offer, "Order placed. Payment: " + (payTrade ? "PayTrade" : "Bank transfer (T/T)") + ", "
				+ Api.usd(TradeData.sum(items)) + ".");
		return new JSONObject();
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
		JSONObject reply = new JSONObject(destination(TradeData.offer(req)).toString());
		reply.remove("membercontactid");
		return reply;
	}

	/** Chooses the recipient of the documents (consigneeid 1, 2 or 3); for 3 (others) keeps the address sent. */
	static Object documentsDistinationSend(Request req) throws JSONException {
		JSONObject offer = TradeData.offer(req);
		JSONObject destination = destination(offer);
		String consignee = req.param("consigneeid", "");
		if (consignee.equals("3")) {
			for (String key : new String[] { "name", "street", "city", "province", "zip", "phone", "fax" }) {
				destination.put("other" + key, req.param(key, ""));
			}
			destination.put("othercountry", req.param("countryid", ""));
		}
		destination.put("consignee", consignee);
		TradeData.addMessage(offer, "Documents destination: " + req.param("name", "") + ", " + req.param("street", "") + ", "
				+ req.param("city", "") + ".");
		return new JSONObject();
	}

	static Object requestProformaInvoice(Request req) throws JSONException {
		JSONObject offer = TradeData.offer(req);
		if (TradeData.pi(offer) == null || offer.getInt("itemid") != req.intParam("itemid")) {
			return Api.fail(1, "There is no proforma invoice to amend.");
		}
		TradeData.addMessage(offer, "Request for PI amendment" + (req.intParam("isamendforoldpi") == 1 ? " (old PI)" : "")
				+ ": " + req.param("comment", ""));
		return new JSONObject();
	}

	static Object invoiceChange(Request req) throws JSONException {
		TradeData.addMessage(purchase(req), "Request for invoice amendment: " + req.param("comment", ""));
		return new JSONObject();
	}

	static Object sendPaymentNotification(Request req) throws JSONException {
		TradeData.addMessage(purchase(req), "Payment notification: wired on " + req.param("wiredate", "") + " by "
				+ req.param("remittername", "") + ". " + req.param("comment", "") + attached(req));
		return new JSONObject();
	}

	static Object sendItemReceived(Request req) throws JSONException {
		TradeData.addMessage(purchase(req), "Item received. " + req.param("comment", "") + attached(req));
		return new JSONObject();
	}

	static String attached(Request req) {
		Request.Part file = req.file("attach");
		return file == null ? "" : " [Attached: " + file.filename + ", " + file.bytes.length + " bytes]";
	}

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
