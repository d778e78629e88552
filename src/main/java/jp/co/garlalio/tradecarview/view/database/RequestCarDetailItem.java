package jp.co.garlalio.tradecarview.view.database;

public class RequestCarDetailItem {
	
	public int serviceConnectedId;
	public String maker;			//メーカー
	public String model;			//モデル
	public String grade;			//グレード
	/**
	 * Price, year and odometer ranges are strings, with each end stored separately.
	 */
	public String priceMin;			//価格(Min)
	public String priceMax;			//価格(Max)
	public String transmission;		//トランスミッション
	public String yearFrom;			//年式
	public String yearTo;			//年式
	public String date;				//マッチング成立日
	public int contacted;			//マッチング状態
	public String color;			//色
	public String odmeterFrom;		//走行距離	
	public String odmeterTo;		//走行距離	
	public String comment;			//コメント	
	public String country;			//希望国
	public String modelCode;		//型式
}
