package jp.co.garlalio.tradecarview.view.constant;

/**
 *     オプションメニュー
 */
public class MenuConst {
    /** リクエスト在庫情報フォーム */
    public static final int MENU_REQUEST_CAR_FORM = 1;
    /** 高度な検索 */
    public static final int MENU_ADVANCED_SEARCH = 2;
    /** 定型文追加 */
    public static final int MENU_MESSAGE_TEMPLETE_ADD = 3;
    /** 定型文保存 */
    public static final int MENU_MESSAGE_TEMPLETE_SAVE = 4;
    /** 定型文削除 */
    public static final int MENU_MESSAGE_TEMPLETE_DELETE = 5;
    /** 簡易詳細 */
    public static final int MENU_SIMPLE_DETAIL = 6;
    /** ファイル */
    public static final int MENU_FILES = 7;
    /** 更新 */
    public static final int MENU_REFRESH = 8;
    /** リセット */
    public static final int MENU_RESET = 9;
    /** 検索履歴 */
    public static final int MENU_SEARCH_HISTORY = 10;
    /** ブックマークした検索履歴 */
    public static final int MENU_BOOKMARKED_SEARCH_HISTORY = 11;
    /** 共有 */
    public static final int MENU_SHARE = 12;
    /** 履歴をブックマーク */
    public static final int MENU_ADD_BOOKMARK_SEARCH_HISTORY = 13;

    /** CS連絡 */
    public static final int MENU_CS_CONTACT = 14;
}
