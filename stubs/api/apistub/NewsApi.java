package apistub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the trade API servers: the latest news (campaignnotificationlist,
 * campaignnotificationdetail) from seed/news.json, newest first as listed there.
 */
class NewsApi {

	static void register() {
		ApiServer.register("campaignnotificationlist", NewsApi::list);
		ApiServer.register("campaignnotificationdetail", NewsApi::detail);
	}

	/** pageindex from 1, pagesize rows: items with the detail as plain text, count of all news. */
	static Object list(Request req) throws Exception {
		JSONArray news = ApiServer.table("news");
		JSONArray all = new JSONArray();
		for (int i = 0; i < news.length(); i++) {
			JSONObject item = news.getJSONObject(i);
			all.put(item(req, item, item.getString("detail")));
		}
		return Api.page(all, req.intParam("pageindex", 1), req.intParam("pagesize", 20));
	}

	/** One item; its detail HTML-encoded. */
	static Object detail(Request req) throws Exception {
		JSONObject item = Api.find(ApiServer.table("news"), "id", req.intParam("campaignnotificationid"));
		if (item == null) {
			return Api.fail(1, "This news item does not exist.");
		}
		return item(req, item, Api.htmlEscape(item.getString("detail")));
	}

	private static JSONObject item(Request req, JSONObject item, String detail) throws JSONException {
		return new JSONObject()
				.put("campaignnotificationid", item.getInt("id"))
				.put("title", item.getString("title"))
				.put("detail", detail)
				.put("imageurl", Api.imageUrl(req, item.optString("image")));
	}
}
