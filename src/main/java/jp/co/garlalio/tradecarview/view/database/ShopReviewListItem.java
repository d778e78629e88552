/*
 * Holder for one shop review: item info, three float scores, recommendation flag, comments, date,
 * buyer and country with flag URL.
 */
package jp.co.garlalio.tradecarview.view.database;

public class ShopReviewListItem {
	
	public String iteminfo;
	public float communication;
	public float accurate;
	public float quickly;
	public String comment;
	public boolean isRecommend;
	public String reviewdate;
	public String buyername;
	public String countryname;
	public String countryflagurl;
	public String sellercomment;
	
}
