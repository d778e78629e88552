/*
 * Plain holder for one notification's id, title, detail text and image URL.
 */
package jp.co.garlalio.tradecarview.view.app;

/**
 * お知らせ一件
 */
public class CampaignNotificationItem {
	public int campaignNotificationId;
	public String title;
	public String detail;
	public String imageUrl;
}
