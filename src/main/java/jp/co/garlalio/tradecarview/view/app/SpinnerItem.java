/*
 * Pairs the value sent in requests (id) with the text shown to the user (name).
 */
package jp.co.garlalio.tradecarview.view.app;

/**
 * Spinner の1項目 (送信用 id と表示名)
 */
public class SpinnerItem {
	public String id;
	public String name;

	public SpinnerItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String toString() {
		// ArrayAdapter displays toString, so spinners show name rather than id.
		return name;
	}
}
