package apistub;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the stand-in for the trade API servers: the stock search (stocklist), the stock detail
 * (stockdetail) and the body-type list (bodytypelist) over the cars of seed/stock.json. Each car's
 * total price is worked out for the country, port and checkboxes the request names, from the
 * charges in seed/stockcharges.json (freight by country, a fixed inspection fee, insurance as a
 * percentage of the price).
 */
class SearchApi {

	static void register() {
		ApiServer.register("stocklist", SearchApi::stockList);
		ApiServer.register("bodytypelist", SearchApi::bodyTypeList);
		ApiServer.register("stockdetail", SearchApi::stockDetail);
	}

	/**
	 * The cars within minprice..maxprice (US$) of makerid and bodystyleid (0: any), each with its
	 * total for countryid/portid/insurance/inspection/shipping ("" while country or port is unset).
	 */
	static Object stockList(Request req) throws Exception {
		int minPrice = req.intParam("minprice", 0);
		int maxPrice = req.intParam("maxprice", 0);
		int makerId = req.intParam("makerid", 0);
		int bodyStyleId = req.intParam("bodystyleid", 0);
		JSONArray cars = ApiServer.table("stock");
		JSONArray items = new JSONArray();
		for (int i = 0; i < cars.length(); i++) {
			JSONObject car = cars.getJSONObject(i);
			int price = car.getInt("usdprice");
			if ((minPrice > 0 && price < minPrice) || (maxPrice > 0 && price > maxPrice)
					|| (makerId > 0 && car.getInt("makeid") != makerId)
					|| (bodyStyleId > 0 && car.getInt("bodystyleid") != bodyStyleId)) {
				continue;
			}
			items.put(stockItem(req, car).put("totalprice", totalPrice(req, price)));
		}
		return new JSONObject().put("items", items).put("count", items.length());
	}

	/** Every body type with its image and the number of cars of that type. */
	static Object bodyTypeList(Request req) throws Exception {
		JSONArray types = ApiServer.object("stockcharges").getJSONArray("bodytypes");
		JSONArray cars = ApiServer.table("stock");
		JSONArray items = new JSONArray();
		for (int i = 0; i < types.length(); i++) {
			JSONObject type = types.getJSONObject(i);
			int count = 0;
			for (int j = 0; j < cars.length(); j++) {
				if (cars.getJSONObject(j).getInt("bodystyleid") == type.getInt("bodytypeid")) {
					count++;
				}
			}
			items.put(new JSONObject()
					.put("bodytypeid", type.getInt("bodytypeid"))
					.put("bodytypename", type.getString("bodytypename"))
					.put("imageurl", Api.imageUrl(req, type.optString("image")))
					.put("count", count));
		}
		return new JSONObject().put("items", items).put("count", items.length());
	}

	/** The car of seed/stock.json whose itemid is stockid, as the stock detail screen reads it. */
	static Object stockDetail(Request req) throws Exception {
		JSONObject car = Api.find(ApiServer.table("stock"), "itemid", req.intParam("stockid"));
		if (car == null) {
			return Api.fail(1, "The stock was not found.");
		}
		return stockItem(req, car);
	}

	/** A car of seed/stock.json as the app reads a stock row (StockListItem.fill), without a total. */
	static JSONObject stockItem(Request req, JSONObject car) throws Exception {
		JSONObject item = new JSONObject(car.toString());
		item.remove("image");
		item.remove("bodystyleid");
		return item.put("imageurl", Api.imageUrl(req, car.optString("image")))
				.put("price", Api.usd(car.getInt("usdprice")))
				.put("isfavorite", 0);
	}

	private static String totalPrice(Request req, int price) throws Exception {
		String countryId = req.param("countryid", "0");
		String portId = req.param("portid", "0");
		JSONObject charges = ApiServer.object("stockcharges");
		JSONObject freight = charges.getJSONObject("freight");
		if (countryId.isEmpty() || countryId.equals("0") || portId.isEmpty() || portId.equals("0") || !freight.has(countryId)) {
			return "";
		}
		int total = price;
		if ("1".equals(req.param("shipping"))) {
			total += freight.getInt(countryId);
		}
		if ("1".equals(req.param("insurance"))) {
			total += price * charges.getInt("insurancepercent") / 100;
		}
		if ("1".equals(req.param("inspection"))) {
			total += charges.getInt("inspection");
		}
		return Api.usd(total);
	}
}
