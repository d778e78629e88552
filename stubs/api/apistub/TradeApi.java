package apistub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the trade API servers: the member's order list, offer detail with its
 * messages, the offer's files, proforma invoices, invoices and the customer-support contact
 * (get.aspx; member requests only). Data: TradeData.
 */
public class TradeApi {

	/** Code of the failure "no such record for this member". */
	static final int NOT_FOUND = 404;

	static void register() {
		ApiServer.register("orderlist", TradeApi::orderList);
		ApiServer.register("offerdetail", TradeApi::offerDetail);
		ApiServer.register("files", TradeApi::files);
		ApiServer.register("proformainvoicedetail", TradeApi::proformaInvoiceDetail);
		ApiServer.register("invoicedetail", TradeApi::invoiceDetail);
		ApiServer.register("invoicedetailbyinvoiceid", TradeApi::invoiceDetailByInvoiceId);
		ApiServer.register("csinfo", TradeApi::csInfo);
	}

	/**
	 * The member's offers, step 2: the ordered ones (with a purchase id); filterbyval: a status code
	 * ("0" or empty: all); orderby replydate or price, ordertype 1 descending, 0 ascending; paged.
	 */
	static Object orderList(Request req) throws JSONException {
		JSONObject member = Api.member(req);
		boolean orderedOnly = req.intParam("step", 0) == 2;
		int status = req.intParam("filterbyval", 0);
		JSONArray offers = TradeData.offersOf(member);
		List<JSONObject> rows = new ArrayList<>();
		for (int i = 0; i < offers.length(); i++) {
			JSONObject offer = offers.getJSONObject(i);
			if (orderedOnly && offer.getInt("purchaseid") == 0) {
				continue;
			}
			if (status != 0 && offer.getInt("statuscode") != status) {
				continue;
			}
			rows.add(offer);
		}
		String orderBy = req.param("orderby", "replydate");
		Comparator<JSONObject> order;
		if (orderBy.equals("price")) {
			order = Comparator.comparingInt(o -> o.optInt("price"));
		} else if (orderBy.equals("replydate")) {
			order = Comparator.comparing(o -> o.optString("replydate"));
		} else {
			throw new Api.HttpError(400, "unknown orderby " + orderBy);
		}
		rows.sort(req.intParam("ordertype", 1) == 1 ? order.reversed() : order);
		JSONArray all = new JSONArray();
		for (JSONObject offer : rows) {
			all.put(offerSummary(req, offer));
		}
		return Api.page(all, req.intParam("pagenumber"), req.intParam("pagesize"));
	}

	/** The offer with its status, the steps it allows and its messages (newest first). */
	static Object offerDetail(Request req) throws JSONException {
		JSONObject offer = TradeData.offerOf(Api.member(req), req.intParam("membercontactid"));
		if (offer == null) {
			return Api.fail(NOT_FOUND, "The offer was not found.");
		}
		JSONObject detail = offerSummary(req, offer);
		JSONObject status = TradeData.status(offer);
		for (String step : new String[] { "canorder", "canpaymentnotification", "caninvoicechange", "canitemreceived" }) {
			detail.put(step, status.optInt(step));
		}
		detail.put("messages", offer.getJSONArray("messages"));
		return detail;
	}

	/** The offer's files: 1 PI (val: PI id, val2: "1" PayTrade), 2 invoice (invoice id), 3 B/L image, 4 CIC (URLs). */
	static Object files(Request req) throws JSONException {
		JSONObject offer = TradeData.offerOf(Api.member(req), req.intParam("membercontactid"));
		if (offer == null) {
			return Api.fail(NOT_FOUND, "The offer was not found.");
		}
		JSONArray files = offer.getJSONArray("files");
		JSONArray items = new JSONArray();
		for (int i = 0; i < files.length(); i++) {
			JSONObject file = new JSONObject(files.getJSONObject(i).toString());
			if (file.getInt("kind") == 3 || file.getInt("kind") == 4) {
				file.put("val", req.baseUrl() + file.getString("val"));
			}
			items.put(file);
		}
		return new JSONObject().put("item", items);
	}

	/** The PI with its items, the PayTrade fee and the totals with and without it. */
	static Object proformaInvoiceDetail(Request req) throws JSONException {
		JSONObject member = Api.member(req);
		JSONObject pi = TradeData.pi(req.intParam("piid"));
		if (pi == null || TradeData.offerOf(member, pi.getInt("membercontactid")) == null) {
			return Api.fail(NOT_FOUND, "The proforma invoice was not found.");
		}
		JSONObject detail = new JSONObject();
		detail.put("piid", pi.getInt("piid"));
		detail.put("pino", pi.getString("pino"));
		detail.put("issuedate", pi.getString("issuedate"));
		detail.put("incoterms", pi.getString("incoterms"));
		long total = putItems(detail, pi.getJSONArray("items"));
		long fee = pi.getLong("moneycollectionfee");
		detail.put("moneycollectionfee", TradeData.price(fee));
		detail.put("totalpricenonfee", TradeData.price(total));
		detail.put("totalpricefee", TradeData.price(total + fee));
		return detail;
	}

	/** The invoice of the purchase. */
	static Object invoiceDetail(Request req) throws JSONException {
		JSONObject member = Api.member(req);
		JSONObject offer = TradeData.offerByPurchaseId(req.intParam("purchaseid"));
		if (offer == null || TradeData.offerOf(member, offer.getInt("membercontactid")) == null) {
			return Api.fail(NOT_FOUND, "The invoice was not found.");
		}
		return invoice(TradeData.invoiceByPurchaseId(offer.getInt("purchaseid")));
	}

	static Object invoiceDetailByInvoiceId(Request req) throws JSONException {
		JSONObject member = Api.member(req);
		JSONObject invoice = TradeData.invoice(req.intParam("invoiceid"));
		JSONObject offer = invoice == null ? null : TradeData.offerByPurchaseId(invoice.getInt("purchaseid"));
		if (offer == null || TradeData.offerOf(member, offer.getInt("membercontactid")) == null) {
			return Api.fail(NOT_FOUND, "The invoice was not found.");
		}
		return invoice(invoice);
	}

	static Object csInfo(Request req) throws JSONException {
		JSONObject cs = TradeData.csInfo(Api.member(req));
		if (cs == null) {
			return Api.fail(NOT_FOUND, "No customer support for your country.");
		}
		return new JSONObject(cs.toString());
	}

	/** A row of the order list: the offer's ids, car, price, status, shop, last reply and invoice number. */
	private static JSONObject offerSummary(Request req, JSONObject offer) throws JSONException {
		JSONObject row = new JSONObject();
		for (String key : new String[] { "membercontactid", "servicecontactid", "itemid", "purchaseid", "make", "model",
				"modelyear", "shopname", "replydate" }) {
			row.put(key, offer.get(key));
		}
		row.put("imageurl", Api.imageUrl(req, offer.optString("image")));
		row.put("price", TradeData.price(offer.getLong("price")));
		row.put("statuscode", offer.getInt("statuscode"));
		row.put("statusname", TradeData.status(offer).getString("name"));
		JSONObject invoice = TradeData.invoiceByPurchaseId(offer.getInt("purchaseid"));
		if (invoice != null) {
			row.put("invoiceno", invoice.getInt("invoiceno"));
			row.put("invoicebranchno", invoice.getInt("invoicebranchno"));
		}
		return row;
	}

	/** The invoice with its items and their total. */
	private static JSONObject invoice(JSONObject invoice) throws JSONException {
		if (invoice == null) {
			return Api.fail(NOT_FOUND, "The invoice was not found.");
		}
		JSONObject detail = new JSONObject();
		for (String key : new String[] { "invoiceid", "purchaseid", "invoiceno", "invoicebranchno", "issuedate",
				"paymentduedate" }) {
			detail.put(key, invoice.get(key));
		}
		detail.put("totalprice", TradeData.price(putItems(detail, invoice.getJSONArray("items"))));
		return detail;
	}

	/** Puts the items with their prices as "items" and returns their sum. */
	private static long putItems(JSONObject detail, JSONArray items) throws JSONException {
		JSONArray out = new JSONArray();
		long total = 0;
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			total += item.getLong("amount");
			out.put(new JSONObject().put("name", item.getString("name")).put("price", TradeData.price(item.getLong("amount"))));
		}
		detail.put("items", out);
		return total;
	}
}
