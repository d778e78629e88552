/*
 * Serializable holder of stock search criteria: a price range, a maker and a body style, each an
 * int that starts at 0, which means no condition.
 */
package jp.co.garlalio.tradecarview.view.app.stocklist;

import java.io.Serializable;

/**
 * 在庫検索の条件. 0 は条件なし
 */
public class SearchCondition implements Serializable {
	/**
	 * Fixed version id; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private int minPrice;
	private int maxPrice;
	private int makerId;
	private int bodyStyleId1;

	public int getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(int minPrice) {
		this.minPrice = minPrice;
	}

	public int getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(int maxPrice) {
		this.maxPrice = maxPrice;
	}

	public int getMakerId() {
		return makerId;
	}

	public void setMakerId(int makerId) {
		this.makerId = makerId;
	}

	public int getBodyStyleId1() {
		return bodyStyleId1;
	}

	public void setBodyStyleId1(int bodyStyleId1) {
		this.bodyStyleId1 = bodyStyleId1;
	}
}
