package jp.co.garlalio.tradecarview.view.database;

public class RequestCarListItem {
	
	/* ------------------------- */
	/* ---------- Keys --------- */
	/* ------------------------- */
	public int serviceContactId;
	
	/* ------------------------- */
	/* --------- Lists --------- */
	/* ------------------------- */
	public String makeName;			// メーカー名
	public String modelName;		// 車種名
	/**
	 * Ranges are kept as string pairs, one field per end.
	 */
	public String odometerFrom;		// 走行距離
	public String odometerTo;		// 走行距離
	public String priceMin;			// 価格
	public String priceMax;			// 価格
	public String yearMin;			// 年式
	public String yearMax;			// 年式
	public String transmissionName;	// トランスミッション名
	public String contactDate;		// 成約日
	/**
	 * requestStatus is the contract state, separate from offerStatus below.
	 */
	public String requestStatus;	// 成約状態	予約中/成約
	
	/**
	 * offerStatus is the negotiation state, such as in talks or cancelled.
	 */
	public String offerStatus;		// 交渉状態　商談中/キャンセル/交渉決裂など
	
}
