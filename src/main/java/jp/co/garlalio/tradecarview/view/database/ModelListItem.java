package jp.co.garlalio.tradecarview.view.database;

// 車種情報を保持するクラス
public class ModelListItem extends CategoryListItem {	
	/* ------------------------- */
	/* ---------- Keys --------- */
	/* ------------------------- */
	public int makeId;
}
