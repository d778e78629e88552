/*
 * Favorite list entry whose identity is its itemId, so list lookups and removals that use equals
 * match on that field alone.
 */
package jp.co.garlalio.tradecarview.view.database;

public class FavoriteListItem {
	
	/* ------------------------- */
	/* ---------- Data --------- */
	/* ------------------------- */
	public int itemId;
	public String imageUrl;
	public int modelYear;
	public String makerName;
	public String modelName;
	public String price;
	public String shopName;
	public int isPaytrade;
	public String registTimeStr;
	
	public long registTime = 0;
	public long updateTime = 0;
	public String totalPrice;
	public int usdPrice;
	
	/**
	 * Two favorites with the same itemId are equal even when price or times differ; any other
	 * object type falls back to Object identity.
	 */
	@Override
	public boolean equals(Object object) {
		if (object instanceof FavoriteListItem) {
			return (this.itemId == ((FavoriteListItem) object).itemId);
		} else {
			return super.equals(object);
		}
	}
}
