/*
 * Builds the choice lists for spinners: fixed arrays for makers, body types, status filters and
 * document destinations, plus factories for country, port and message-template lists, each built
 * with a leading placeholder entry. getIndex maps a stored id back to a position for preselection,
 * falling back to the first entry. The factories build a new array on every call, reading the
 * master data or the local database.
 */
package jp.co.garlalio.tradecarview.view.app;

import android.content.Context;

import java.util.ArrayList;

import jp.co.garlalio.tradecarview.view.database.DatabaseOpenHelper;
import jp.co.garlalio.tradecarview.view.database.MessageTempleteItem;
import jp.co.garlalio.tradecarview.view.database.PortListItem;
import jp.co.garlalio.tradecarview.view.master.Master;

/**
 * Spinner の項目
 */
public class SpinnerParams {

	/** メーカー ("-1" は指定なし) */
	public static final SpinnerItem[] MAKER_SELECT_ITEMS = {
			new SpinnerItem("-1", "Any maker"),
			new SpinnerItem("1", "Toyota"),
			new SpinnerItem("2", "Nissan"),
			new SpinnerItem("3", "Honda"),
			new SpinnerItem("4", "Mazda"),
			new SpinnerItem("5", "Mitsubishi"),
			new SpinnerItem("6", "Subaru"),
			new SpinnerItem("7", "Suzuki"),
	};

	/** ボディタイプ ("-1" は指定なし) */
	public static final SpinnerItem[] BODY_TYPE_SPINNER_ITEMS = {
			new SpinnerItem("-1", "Any body type"),
			new SpinnerItem("1", "Sedan"),
			new SpinnerItem("2", "Hatchback"),
			new SpinnerItem("3", "SUV"),
			new SpinnerItem("4", "Wagon"),
			new SpinnerItem("5", "Van"),
			new SpinnerItem("6", "Truck"),
	};

	/** 商談中一覧のステータス絞り込み ("0" は全て). 注文前は商談中のみ */
	public static final SpinnerItem[] NEGOTIATION_STATUS_RIFINEMENT_ITEMS_FOR_NEGOTIATION_LIST = {
			new SpinnerItem("0", "All"),
			new SpinnerItem("1", "Negotiating"),
	};

	/** 注文一覧のステータス絞り込み ("0" は全て) */
	public static final SpinnerItem[] NEGOTIATION_STATUS_RIFINEMENT_ITEMS_FOR_ORDER_LIST = {
			new SpinnerItem("0", "All"),
			new SpinnerItem("2", "Awaiting payment"),
			new SpinnerItem("3", "Payment confirmed"),
			new SpinnerItem("4", "Shipped"),
			new SpinnerItem("5", "Completed"),
	};

	/** 書類送付先 (Notify Party あり) */
	public static final SpinnerItem[] DOCUMENTS_DISTINATION_CONSIGNEE_ITEM_FOR_USE_NOTIFY = {
			new SpinnerItem("1", "Consignee"),
			new SpinnerItem("2", "Notify Party"),
			new SpinnerItem("3", "Others"),
	};

	/** 書類送付先 (Notify Party なし) */
	public static final SpinnerItem[] DOCUMENTS_DISTINATION_CONSIGNEE_ITEM_FOR_NOT_USE_NOTIFY = {
			new SpinnerItem("1", "Consignee"),
			new SpinnerItem("3", "Others"),
	};

	/**
	 * 支払方法 ("1" は PayTrade). piControlType 1: PayTrade のみ、2: 銀行送金のみ、それ以外: 両方
	 */
	public static SpinnerItem[] SELECT_PAYTRADE_SPINNER(int piControlType) {
		SpinnerItem payTrade = new SpinnerItem("1", "PayTrade");
		SpinnerItem bankTransfer = new SpinnerItem("0", "Bank transfer (T/T)");
		// Trace: piControlType 1 gives only the "1" entry, 2 gives only the "0" entry, and 0 or
		// any other value gives both, "1" first.
		if (piControlType == 1) {
			return new SpinnerItem[] { payTrade };
		}
		if (piControlType == 2) {
			return new SpinnerItem[] { bankTransfer };
		}
		return new SpinnerItem[] { payTrade, bankTransfer };
	}

	/**
	 * 国 (先頭は未選択 "0"). 並びは Master.getCountryIndex と同じ
	 */
	public static SpinnerItem[] createCounrySpinnerItem(Master.CountryItemType type) {
		// The result is one longer than the id list, e.g. three country ids give four items, so
		// master index i becomes index i + 1 here.
		int[] ids = Master.getCountryIds(type);
		SpinnerItem[] items = new SpinnerItem[ids.length + 1];
		// "0" marks the unselected state; getIndex also falls back to index 0, so an unknown id
		// shows as this entry.
		items[0] = new SpinnerItem("0", "not selected");
		for (int i = 0; i < ids.length; i++) {
			items[i + 1] = new SpinnerItem(Integer.toString(ids[i]), Master.getCountryName(ids[i]));
		}
		return items;
	}

	/**
	 * 国の最寄り港 (先頭は未選択 "0")
	 */
	public static SpinnerItem[] createNearestPortListItem(Context context, int countryId) {
		// Read from the local database on each call; an empty port list still yields the one
		// placeholder entry.
		ArrayList<PortListItem> ports = new DatabaseOpenHelper(context).getPortList(countryId);
		SpinnerItem[] items = new SpinnerItem[ports.size() + 1];
		items[0] = new SpinnerItem("0", "please select");
		for (int i = 0; i < ports.size(); i++) {
			items[i + 1] = new SpinnerItem(Integer.toString(ports.get(i).portId), ports.get(i).portName);
		}
		return items;
	}

	/**
	 * 定型文 (先頭は未選択 "0"、他は id が本文、name が名前)
	 */
	public static SpinnerItem[] createMessageTempleteSpinnerItem(Context context) {
		// Here id carries the template text rather than a numeric key, so a caller reading id gets
		// the message body.
		ArrayList<MessageTempleteItem> templetes = new DatabaseOpenHelper(context).getMessageTempleteList();
		SpinnerItem[] items = new SpinnerItem[templetes.size() + 1];
		items[0] = new SpinnerItem("0", "Message template");
		for (int i = 0; i < templetes.size(); i++) {
			// With two templates the array is the placeholder, then the templates at indexes 1 and
			// 2 in database order.
			items[i + 1] = new SpinnerItem(templetes.get(i).text, templetes.get(i).name);
		}
		return items;
	}

	/**
	 * id の位置. 見つからない場合は 0
	 */
	public static int getIndex(SpinnerItem[] items, String id) {
		// Linear scan with equals; if ids repeat, the first match wins. Each item's id must be
		// non-null, while a null id argument simply matches nothing.
		for (int i = 0; i < items.length; i++) {
			if (items[i].id.equals(id)) {
				return i;
			}
		}
		// No match returns 0, the first entry, so a missing id silently preselects it; e.g. "9" in
		// MAKER_SELECT_ITEMS returns 0, the "-1" entry.
		return 0;
	}
}
