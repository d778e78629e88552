/*
 * Shop profile holder: contact and business details as strings, averaged review scores, counts,
 * coordinates and a list of images with comments.
 */
package jp.co.garlalio.tradecarview.view.database;

import java.util.ArrayList;

public class ShopDetailItem {
	
	/**
	 * One gallery image: its URL and the comment shown with it.
	 */
	public static class ImageItem{
		public String imageUrl;
		public String imageComment;
	}
	
	public long shopId;
	public String logoUrl;
	public String premiumClassUrl;
	public String premiumClassYear;
	public String websiteBannerUrl;
	public String websiteUrl;
	public String language;
	public String ownerShipType;
	public String yearEstablished;
	public String totalEmployees;
	public String captal;
	public String salesVolume;
	public String operationgHours;
	public String businessClassIfication;
	public String introduction;
	public String comment;
	public boolean isUserReviewVisible;
	public String country;
	public String addres;
	public String fax;
	public String tel;
	public String paymentTerms;
	/**
	 * Average review scores stored as doubles; they are 0.0 until set.
	 */
	public double ratingAvgTotal;
	public double communicationAvgTotal;
	public double accurateAvgTotal;
	public double quicklyAvgTotal;
	/**
	 * Coordinates are strings that start null, so a null check tells whether a location is
	 * present.
	 */
	public String latitude = null;
	public String longitude = null;
	public int noCount;
	public int yesCount;
	/**
	 * Stays null until a caller assigns a list.
	 */
	public ArrayList<ImageItem> images;
	public String contactPerson;
}
