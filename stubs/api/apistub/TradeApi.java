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
class TradeApi {

	static void register() {
		ApiServer.register("orderlist", TradeApi::orderList);
		ApiServer.register("offerdetail", TradeApi::offerDetail);
		ApiServer.register("files", TradeApi::files);
		ApiServer.register("proformainvoicedetail", TradeApi::proformaInvoiceDetail);
		ApiServer.register("invoicedetail", req -> invoiceDetail(req, "purchaseid"));
		ApiServer.register("invoicedetailbyinvoiceid", req -> invoiceDetail(req, "invoiceid"));
		ApiServer.register("csinfo", TradeApi::csInfo);
	}

	/**
	 * The member's offers, step 1: those in negotiation (no purchase id yet), step 2: the ordered ones
	 * (with a purchase id); filterbyval: a status code
	 * ("0" or empty: all); orderby replydate or price, ordertype 1 descending, 0 ascending; paged.
	 */
	static Object orderList(Request req) throws JSONException {
		JSONObject member = Api.member(req);
		int step = req.intParam("step", 0);
		int status = req.intParam("filterbyval", 0);
		JSONArray offers = TradeData.offersOf(member);
		List<JSONObject> rows = new ArrayList<>();
		for (int i = 0; i < offers.length(); i++) {
			JSONObject offer = offers.getJSONObject(i);
			if (step == 1 && offer.getInt("purchaseid") != 0 || step == 2 && offer.getInt("purchaseid") == 0) {
				continue;
			}
			if (status != 0 && offer.getInt("statuscode") != status) {
				continue;
			}
			rows.add(offer);
		}
		Comparator<JSONObject> order = req.param("orderby", "replydate").equals("price")
				? Comparator.comparingInt(o -> o.optInt("price"))
				: Comparator.comparing(o -> o.optString("replydate"));
		rows.sort(req.intParam("ordertype", 1) == 1 ? order.reversed() : order);
		JSONArray all = new JSONArray();
		for (JSONObject offer : rows) {
			all.put(offerSummary(req, offer));
		}
		return Api.page(all, req.intParam("pagenumber"), req.intParam("pagesize"));
	}

	/** The offer with its status, the steps it allows and its messages (newest first). */
	static Object offerDetail(Request req) throws JSONException {
		JSONObject offer = TradeData.offer(req);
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
		JSONArray files = TradeData.offer(req).getJSONArray("files");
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

	/** The member's PI with its items, the PayTrade fee and the totals with and without it. */
	static Object proformaInvoiceDetail(Request req) throws JSONException {
		JSONObject pi = TradeData.find("pis", "piid", req.intParam("piid"));
		TradeData.offer(Api.member(req), "membercontactid", pi.getInt("membercontactid"));
		JSONObject detail = new JSONObject();
		for (String key : new String[] { "pino", "issuedate", "incoterms" }) {
			detail.put(key, pi.get(key));
		}
		putItems(detail, pi.getJSONArray("items"));
		long total = TradeData.sum(pi.getJSONArray("items"));
		long fee = pi.getLong("moneycollectionfee");
		detail.put("moneycollectionfee", Api.usd(fee));
		detail.put("totalpricenonfee", Api.usd(total));
		detail.put("totalpricefee", Api.usd(total + fee));
		return detail;
	}

	/** The member's invoice whose key (purchaseid or invoiceid) is the request's, with its items and their total. */
	static Object invoiceDetail(Request req, String key) throws JSONException {
		JSONObject invoice = TradeData.find("invoices", key, req.intParam(key));
		TradeData.offer(Api.member(req), "purchaseid", invoice.getInt("purchaseid"));
		JSONObject detail = new JSONObject();
		for (String k : new String[] { "invoiceno", "invoicebranchno", "issuedate", "paymentduedate" }) {
			detail.put(k, invoice.get(k));
		}
		putItems(detail, invoice.getJSONArray("items"));
		detail.put("totalprice", Api.usd(TradeData.sum(invoice.getJSONArray("items"))));
		return detail;
	}

	/** The customer-support contact for the member's country. */
	static Object csInfo(Request req) throws JSONException {
		return new JSONObject(TradeData.find("csinfo", "countryid", Api.member(req).getInt("countryid")).toString());
	}

	/** A row of the order list: the offer's ids, car, price, status, shop, last reply and invoice number. */
	private static JSONObject offerSummary(Request req, JSONObject offer) throws JSONException {
		JSONObject row = new JSONObject();
		for (String key : new String[] { "membercontactid", "servicecontactid", "itemid", "purchaseid", "make", "model",
				"modelyear", "shopname", "replydate" }) {
			row.put(key, offer.get(key));
		}
		row.put("imageurl", Api.imageUrl(req, offer.optString("image")));
		row.put("price", Api.usd(offer.getLong("price")));
		row.put("statusname", TradeData.status(offer).getString("name"));
		JSONObject invoice = TradeData.invoice(offer);
		if (invoice != null) {
			row.put("invoiceno", invoice.getInt("invoiceno"));
			row.put("invoicebranchno", invoice.getInt("invoicebranchno"));
		}
		return row;
	}

	/** Puts the items with their prices as "items". */
	private static void putItems(JSONObject detail, JSONArray items) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			out.put(new JSONObject().put("name", item.getString("name")).put("price", Api.usd(item.getLong("amount"))));
		}
		detail.put("items", out);
	}
}
