/*
 * Maker entry in a category list, marked as either a group heading or a popular maker.
 */
package jp.co.garlalio.tradecarview.view.database;

// メーカー情報を保持するクラス
public class MakerListItem extends CategoryListItem {
	
	/**
	 * Both flags start false, so a new entry is an ordinary maker until a caller sets them.
	 */
	public MakerListItem(){
		super();
		isGroup = false;
		isPopular = false;
	}
	
	/* ------------------------- */
	/* ----------- Flag -------- */
	/* ------------------------- */
	public boolean isGroup;			// グループか（アルファベットか）
	public boolean isPopular;		// 人気メーカーか
}
