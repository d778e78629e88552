/*
 * Defines the names used for stored preferences: KEY_NAME is the name of the preference store
 * itself, and every other constant is the key of one entry in it. Each entry key's value equals
 * its constant name, so code that reads and code that writes must use the same constant. Some keys
 * cover login data, some cover one-time display flags, and the rest cover list, price and cache
 * settings.
 */
package jp.co.garlalio.tradecarview.view.constant;

/**
 * プリファレンスに設定する時に利用する定数
 *
 */
public class PrefConst {

    /** ユーザーID */
    public static final String KEY_I_RE = "KEY_I_RE";
    /** ユーザーID/実際のユーザーID(アプリ内で保存して使うID)*/
    public static final String KEY_I = "KEY_I";
    /** ユーザーパスワード */
    public static final String KEY_H = "KEY_H";
    /** プリファレンス名 */
    public static final String KEY_NAME = "tradecarview";
    /** スマートフォンID */
    public static final String KEY_GUID = "KEY_GUID";
    /** プッシュ通知設定 */
    public static final String KEY_PUSH = "KEY_PUSH";
    /** 登録ID */
    public static final String KEY_REGISTRATION_ID = "KEY_REGISTRATION_ID";

    // ユーザ関連
    /** アプリ内の識別名称 */
    public static final String KEY_U = "KEY_U";
    /** ユーザID */
    public static final String KEY_UD= "KEY_UD";
    /** パスワード */
    public static final String KEY_UH = "KEY_UH";

    /** ユーザーログイン名 */
    public static final String KEY_UCID = "KEY_UCID";

    // チュートリアル
    /** チュートリアル初回表示 */
    public static final String KEY_TOUR_SHOWN = "KEY_TOUR_SHOWN";

    /** 利用規約 */
    public static final String KEY_TERMS = "KEY_TERMS";

    /** サーバー環境 **/
    public static final String KEY_TE = "KEY_TE";

    // 在庫リストの表示形式
    public static final String KEY_LIST_STYLE = "KEY_LIST_STYLE";

    // ペイトレツアー初回表示
    public static final String KEY_TOUR_ALL_PT_SHOWN = "KEY_TOUR_ALL_PT_SHOWN";

    /** 問合せフォーム：車種一覧データーキャッシュ用 **/
    public static final String KEY_MODEL_LIST = "KEY_MODEL_LIST";

    /** 通貨単位 円↔$ */
    public static final String KEY_CURRENCY_UNIT = "KEY_CURRENCY_UNIT";

    /** 総額ソートバナー表示済み */
    public static final String KEY_IS_TOTAL_PRICE_SORT_BANNER_SHOWN = "KEY_IS_TOTAL_PRICE_SORT_BANNER_SHOWN";

    /**
     * This flag key records that the recommended setting has been shown, in the same way as the
     * other "SHOWN" keys in this class.
     */
    public static final String KEY_RECOMMENDED_SETTING_SHOWN = "KEY_RECOMMENDED_SETTING_SHOWN";

    /**
     * This key stores the sort state chosen for the stock list, so the choice can outlive the
     * screen that set it.
     */
    public static final String KEY_SELECTED_STOCK_LIST_SORT_STATUS = "KEY_SELECTED_STOCK_LIST_SORT_STATUS";

    /**
     * This key stores the position of the offer button.
     */
    public static final String KEY_OFFER_BUTTON_POSITION = "KEY_OFFER_BUTTON_POSITION";

    /**
     * This flag key records that the market price feeling banner has been shown.
     */
    public static final String KEY_MARKET_PRICE_FEELING_BANNER_SHOWN = "KEY_MARKET_PRICE_FEELING_BANNER_SHOWN";

    /**
     * This is the first of five total price setting keys; it stores the selected country.
     */
    public static final String KEY_TOTALPRICE_SETTINGS_COUNTRY = "KEY_TOTALPRICE_SETTINGS_COUNTRY";
    /**
     * This key stores the selected port for the total price settings. It sits next to the country
     * key, but each value is stored under its own key.
     */
    public static final String KEY_TOTALPRICE_SETTINGS_PORT = "KEY_TOTALPRICE_SETTINGS_PORT";
    /**
     * This key stores whether shipping is included in the total price. The three check keys are
     * stored separately and can be set independently.
     */
    public static final String KEY_TOTALPRICE_SETTINGS_CHECK_SHIPPING = "KEY_TOTALPRICE_SETTINGS_CHECK_SHIPPING";
    /**
     * This key stores whether insurance is included in the total price.
     */
    public static final String KEY_TOTALPRICE_SETTINGS_CHECK_INSRANCE = "KEY_TOTALPRICE_SETTINGS_CHECK_INSRANCE";
    /**
     * This key stores whether inspection is included in the total price.
     */
    public static final String KEY_TOTALPRICE_SETTINGS_CHECK_INSPECTION = "KEY_TOTALPRICE_SETTINGS_CHECK_INSPECTION";

    /**
     * This key stores the logistics target.
     */
    public static final String KEY_LOGISTICIS_TARGET = "KEY_LOGISTICIS_TARGET";

    /** メーカー一覧のキャッシュ */
    public static final String KEY_MAKER_LIST_CACHE = "KEY_MAKER_LIST_CACHE";
    /**
     * This key stores the body type list cache, named in the same pattern as KEY_MAKER_LIST_CACHE
     * above it.
     */
    public static final String KEY_BODY_TYPE_LIST_CACHE = "KEY_BODY_TYPE_LIST_CACHE";
}
