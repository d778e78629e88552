/*
 * Helpers shared by the test API server's handlers: the ticket lookup that throws HttpError 401,
 * failure replies, first-match search by text, next ids, paging from page 1, US-dollar formatting,
 * image URLs and HTML escaping.
 */
package apistub;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the trade API servers: the helpers every area handler shares (the
 * ticket check of member requests, failure replies, lookups, new ids, paging, prices, image URLs).
 */
public class Api {

	/** Thrown by a handler to answer with an HTTP status other than 200. */
	public static class HttpError extends RuntimeException {
		public final int code;

		public HttpError(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** The member whose ticket is the request's "i"; an unknown or missing ticket answers HTTP 401. */
	public static JSONObject member(Request req) throws JSONException {
		String ticket = req.param("i", "");
		JSONObject member = ticket.isEmpty() ? null : find(ApiServer.table("members"), "ticket", ticket);
		if (member == null) {
			throw new HttpError(401, "unknown ticket");
		}
		return member;
	}

	/** A failure reply: HTTP 200 with this status (not 0) and message. */
	public static JSONObject fail(int status, String message) throws JSONException {
		return new JSONObject().put("status", status).put("message", message);
	}

	/** The first row whose key holds the value (compared as text), or null. */
	public static JSONObject find(JSONArray table, String key, Object value) throws JSONException {
		String text = String.valueOf(value);
		for (int i = 0; i < table.length(); i++) {
			JSONObject row = table.getJSONObject(i);
			if (row.has(key) && text.equals(row.get(key).toString())) {
				return row;
			}
		}
		return null;
	}

	/** One more than the largest value of the key in the table. */
	public static int nextId(JSONArray table, String key) throws JSONException {
		int id = 1;
		for (int i = 0; i < table.length(); i++) {
			id = Math.max(id, table.getJSONObject(i).getInt(key) + 1);
		}
		return id;
	}

	/** {"items": the rows of page pageIndex (from 1) of pageSize rows, "count": all rows}. */
	public static JSONObject page(JSONArray all, int pageIndex, int pageSize) throws JSONException {
		JSONArray items = new JSONArray();
		for (int i = (pageIndex - 1) * pageSize; i < all.length() && i < pageIndex * pageSize; i++) {
			items.put(all.get(i));
		}
		return new JSONObject().put("items", items).put("count", all.length());
	}

	/** "US$12,345" */
	public static String usd(long amount) {
		return String.format(Locale.US, "US$%,d", amount);
	}

	/** The URL at which this server serves the image of that name, or "" for no name. */
	public static String imageUrl(Request req, String name) {
		return name == null || name.isEmpty() ? "" : req.baseUrl() + "images/" + name + ".png";
	}

	public static String htmlEscape(String text) {
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
