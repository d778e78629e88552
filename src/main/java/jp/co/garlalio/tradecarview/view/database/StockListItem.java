/*
 * Row model for stock lists, filled from one JSON object by fill or built by
 * StockDetailItem.createStockListItem. Fields under the inner header are set by neither path and
 * stay 0 unless a caller assigns them.
 */
package jp.co.garlalio.tradecarview.view.database;

import org.json.JSONException;
import org.json.JSONObject;

public class StockListItem {
	
	/* ------------------------- */
	/* ---------- Keys --------- */
	/* ------------------------- */
	public int itemId;
	
	/* ------------------------- */
	/* ------ Car Data --------- */
	/* ------------------------- */
	public String imageUrl;
	public String imageUrlW;
	public int modelYear;
	public int makeId;
	public String makeName;
	public int modelId;
	public String modelName;
	public String modelNo;
	public String price;
	public String totalPrice;
	public String odometer;
	public int displacement;
	public int transmissionId;
	public String transmissionName;
	public boolean isFavorite;
	public String shopName;
	public boolean isPayTrade;
	public int specialPriceStatus = 0; //Day change status
	
	/*****inner */
	public int monthFrom;
	public int monthTo;
	public int yearFrom;
	public int yearTo;
	public int door;
	public int fuelTypeId;
	public int colorId;
	public int bodyStyleId;
	public int drive;
	public int odometerId;
	public int displacementHighest;
	public int displacementLowest;
	public int maximumPrice;
	public int minnimumPrice;
	public int steeringId;
	public int usdPrice;
	
	/**
	 * Reads lowercase keys; required ones use get*, so a missing or mistyped key throws
	 * JSONException after earlier fields are already overwritten. imageurlw, totalprice and
	 * marketpricetickerstatus use opt* and never throw, giving "" or 0 when absent.
	 */
	public void fill(JSONObject jsonObject) throws JSONException{
		this.itemId = jsonObject.getInt("itemid");
		this.imageUrl = jsonObject.getString("imageurl");	
		this.imageUrlW = jsonObject.optString("imageurlw");	
		this.modelYear = jsonObject.getInt("modelyear");
		this.makeId = jsonObject.getInt("makeid");
		this.makeName = jsonObject.getString("makename");
		this.modelId = jsonObject.getInt("modelid");
		this.modelName = jsonObject.getString("modelname");
		this.price = jsonObject.getString("price");
		this.totalPrice = jsonObject.optString("totalprice");
		// The JSON key is spelled odmeter and its value is kept as the server's string.
		this.odometer = jsonObject.getString("odmeter");
		this.displacement = jsonObject.getInt("displacement");
		this.modelNo = jsonObject.getString("modelno");
		this.transmissionId = jsonObject.getInt("transmissionid");
		this.transmissionName = jsonObject.getString("transmissionname");
		// Any positive value means true: 1 or 2 give true, 0 or a negative give false.
		this.isFavorite = jsonObject.getInt("isfavorite")>0?true:false;	
		this.isPayTrade = jsonObject.getInt("ispaytrade")>0?true:false;
		this.shopName = jsonObject.getString("name");
		this.usdPrice = jsonObject.getInt("usdprice");
		// A missing status gives 0, matching the field's default.
		this.specialPriceStatus = jsonObject.optInt("marketpricetickerstatus");
	}
}
