/*
 * Full detail of one stock car: ids and prices, vehicle specs, shop data, an image list and a
 * ticker status. createStockListItem turns it into the shorter StockListItem row used by lists,
 * copying shared fields and formatting the odometer as text. A list row built this way keeps its
 * own defaults for fields the detail does not map.
 */
package jp.co.garlalio.tradecarview.view.database;

import java.text.NumberFormat;
import java.util.ArrayList;

public class StockDetailItem {
	
	/*------------------------ */
	/*------ basical data ---- */
	/* -----------------------*/
	
	public long shopId;
	public int itemId;
	public int makeId;
	public int modelId;
	public String makeName;
	public String modelName;
	public String price;
	public String totalPrice;
	public int usdPrice;

	/*------------------------ */
	/*---- vehicle data ------ */
	/* -----------------------*/
	public int bodyStyle1Id;
	public int bodyStyle2Id;
	public String bodyStyle1Name;
	public String bodyStyle2Name;
	public int steeringId;
	public String steeringName;
	public String modelNo;
	public String chassisNo;
	public int manufactureYear;
	public int manufactureMonth;
	public int registrationYear;
	public int registrationMonth;
	public String odmeterOption;
	public int odmeter;
	public int displacement;
	public int transmissionId;
	public String transmissionName;
	public int door;
	public String name; 
	public int fuelId;
	public String fuelName;
	public String vehicleOption;
	public int vehicleWidth;
	public int vehicleHeight;
	public int vehicleLength;
	public String passengers;
	public String catalogUrl;
	public String trimName;
	/*------------------------ */
	/*------ shop data -------- */
	/* -----------------------*/
	public String contactPerson;
	public String laungage;
	public String country;
	public String address;
	public String totalSales;
	public String operatingHours;
	public boolean isFavorite;
	public boolean  isPayTrade;
	public double userreviewAvg;
	public int userreviewCount;
	public String detailUrl;

	public ArrayList<String> images;

	/**
	 * Starts at 0 and is not carried into the row's specialPriceStatus by createStockListItem.
	 */
	public int marketPriceTickerStatus = 0; //Day change status
	
	/**
	 * Builds a fresh row on each call; isFavorite, isPayTrade, shopName, usdPrice, imageUrlW and
	 * specialPriceStatus stay at their defaults.
	 */
	public StockListItem createStockListItem(){
		StockListItem stocklistitem = new StockListItem();
		stocklistitem.itemId = this.itemId ;
		// Only the first image becomes the row thumbnail; with a null or empty list, imageUrl
		// stays null.
		if(this.images != null && this.images.size()>0){
			stocklistitem.imageUrl  = this.images.get(0);
		}
		// The row's modelYear comes from registrationYear, not manufactureYear.
		stocklistitem.modelYear = this.registrationYear ;
		stocklistitem.makeId = this.makeId ;
		stocklistitem.makeName  = this.makeName  ;
		stocklistitem.modelId = this.modelId ;
		stocklistitem.modelName  = this.modelName  ;
		stocklistitem.price = this.price ;
		// Uses the default locale's grouping, so an odmeter of 123456 becomes "123,456 km" under
		// English and "123.456 km" under German.
		NumberFormat nfNum = NumberFormat.getNumberInstance();
		stocklistitem.odometer  = nfNum.format(this.odmeter) + " km";
		stocklistitem.displacement = this.displacement ;
		stocklistitem.modelNo  = this.modelNo  ;
		stocklistitem.transmissionId = this.transmissionId ;
		stocklistitem.transmissionName  = this.transmissionName ;
		stocklistitem.totalPrice  = this.totalPrice ;
		return stocklistitem;
	}
	
}
