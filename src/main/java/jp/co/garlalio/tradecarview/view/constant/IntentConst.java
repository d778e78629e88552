/*
 * Defines the Intent action names, the extra keys that activities use to pass data to each other,
 * and two int codes. An extra is only found when the sender and the receiver use the same key
 * string, so both sides should refer to these constants. Most key values repeat the constant name,
 * but not all: KEY_DAYS_OVER holds "KEY_PAYMENT_DATE_DIFF", so the name does not always give the
 * stored text. KEY_REQUEST_CODE here is an int, while FragmentConst has a String constant of the
 * same name, so the two cannot stand in for each other.
 */
package jp.co.garlalio.tradecarview.view.constant;

/**
 * アクティビティ間のインテントで共通して使うキーを定義する
 *
 */
public class IntentConst {

    /**
     * Android matches action strings exactly, so any filter or check for the login action has to
     * use this same text.
     */
    public static final String ACTION_LOGIN = "com.tradecarview.app.action.login";

    /**
     * This is the logout counterpart of ACTION_LOGIN and differs from it only in its last segment,
     * so the two are told apart by the full string.
     */
    public static final String ACTION_LOGOUT = "com.tradecarview.app.action.logout";

    /**
     * This is an int request code, not an extra key. When it is passed with a request, the reply
     * carries the same value, so it must not clash with any other request code handled by the same
     * caller.
     */
    public static final int REQUEST_CODE_LOGIN = 0x33;

    /** リクエストコード */
    public static final int KEY_REQUEST_CODE = 5;

    /**
     *
     * 文字列のキー
     * 
     */

    /** キャンペーンお知らせ:ID */
    public static final String KEY_CAMPAIGN_NOTIFICATION_ID = "KEY_CAMPAIGN_NOTIFICATION_ID";

    /** キャンペーンお知らせ:一覧からフラグ */
    public static final String KEY_FROM_CAMPAIGN_NOTIFICATION = "KEY_FROM_CAMPAIGN_NOTIFICATION";

    /** キャンペーンお知らせ:画面タイトル */
    public static final String KEY_CAMPAIGN_NOTIFICATION_TITLE = "";

    /** キャンペーンお知らせ:内容 */
    public static final String KEY_CAMPAIGN_NOTIFICATION_DETAIL = "";

    /** キャンペーンお知らせ:画像URL<br/> */
    public static final String KEY_CAMPAIGN_NOTIFICATION_IMAGE_URL = "";

    /** WEB表示画面:URL */
    public static final String KEY_URL = "KEY_URL";

    /** 画面のタイトル */
    public static final String KEY_SCREEN_TITLE = "KEY_SCREEN_TITLE";

    /** プッシュ情報：受付番号 */
    public static final String KEY_BRANCH_NO = "KEY_BRANCH_NO";

    /** プッシュ情報：遷移先 */
    public static final String KEY_PUSH_ISLUNCH_FLAG = "KEY_PUSH_ISLUNCH_FLAG";

    /** プッシュ情報：遷移先カテゴリ */
    public static final String KEY_PUSH_LUNCH_CATEGORY = "KEY_PUSH_LUNCH_CATEGORY";

    /** プッシュ情報：遷移先ラベル */
    public static final String KEY_PUSH_LUNCH_LABEL = "KEY_PUSH_LUNCH_LABEL";

    /** メーカーID */
    public static final String KEY_MAKER_ID = "KEY_MAKER_ID";

    /** メーカー名 */
    public static final String KEY_MAKER_NAME = "KEY_MAKER_NAME";

    /** ホームタブに状態でホームに戻るかとどうか */
    public static final String KEY_GO_TO_HOME_TAB = "KEY_GO_TO_HOME_TAB";

    /** 車種のID */
    public static final String KEY_MODEL_ID = "KEY_MODEL_ID";

    /** 車種の名前 */
    public static final String KEY_MODEL_NAME = "KEY_MODEL_NAME";

    /** 画像 */
    public static final String KEY_IMAGES = "KEY_IMAGES";

    /** 位置 */
    public static final String KEY_IMAGES_POSITION = "KEY_IMAGES_POSITION";

    /** 表示 */
    public static final String KEY_EXTRAS = "KEY_EXTRAS";

    /** 添付ファイル */
    public static final String KEY_ATTACH_FILE = "KEY_ATTACH_FILE";

    /** 銀行情報 */
    public static final String KEY_BANK_INFO = "KEY_BANK_INFO";

    /** メールアドレス */
    public static final String KEY_EMAIL = "KEY_EMAIL";

    /*
     * お問い合わせ：
     */
    /** お問い合わせ：　お問合せ種別ID */
    public static final String KEY_MEMBER_CONTACT_ID = "KEY_MEMBER_CONTACT_ID";
    /**
     * This is a key for the shop ID extra, grouped with the contact keys. Its value equals the
     * constant name, and the receiver can read the extra only under this exact string.
     */
    public static final String KEY_SHOP_ID = "KEY_SHOP_ID";
    /**
     * This is a key for the item ID extra. It appears next to the shop key, but each ID travels as
     * its own extra and is read on its own.
     */
    public static final String KEY_ITEM_ID = "KEY_ITEM_ID";
    /**
     * This is a key for the PRIMODIFY request ID extra. Like the two keys above it, its value is
     * the constant name itself.
     */
    public static final String KEY_PRIMODIFY_REQUEST_ID = "KEY_PRIMODIFY_REQUEST_ID";

    /*
     * 定型文
     */
    /** 定型文:メッセージテンプレートデータ */
    public static final String KEY_MESSAGE_TEMPLETE_DATA = "KEY_MESSAGE_TEMPLETE_DATA";

    /*
     * 高度な検索、検索条件保存、検索条件
     */
    public static final String KEY_SEARCH_CONDITION = "KEY_SEARCH_CONDITION";

    /** 車体形状のキー */
    public static final String KEY_BODY_TYPE1 = "KEY_BODY_TYPE1";

    /** ドア数のキー */
    public static final String KEY_DOOR = "KEY_DOOR";

    /** ミッションのキー */
    public static final String KEY_TRANSMISSION_ID = "KEY_TRANDMIDDION_ID";

    /** 駆動方式のキー */
    public static final String KEY_DRIVE = "KEY_DRIVE";

    /** 年度のキー */
    public static final String KEY_YEAR_FROM = "KEY_YEAR_FROM";

    /**
     * This is the upper year bound that pairs with KEY_YEAR_FROM. The range travels as two
     * separate extras, so the receiver has to read both keys to rebuild it.
     */
    public static final String KEY_YEAR_TO = "KEY_YEAR_TO";

    /**
     * This is the lower month bound, sent as its own extra apart from the year keys. A full start
     * date therefore needs both KEY_YEAR_FROM and this key.
     */
    public static final String KEY_MONTH_FROM = "KEY_MONTH_FROM";

    /**
     * This is the upper month bound that pairs with KEY_MONTH_FROM. It is combined with
     * KEY_YEAR_TO to give the end of the range.
     */
    public static final String KEY_MONTH_TO = "KEY_MONTH_TO";

    /** 価格のキー */
    public static final String KEY_PRICE_MIN = "KEY_PRICE_MIN";

    /**
     * This is the upper price bound that pairs with KEY_PRICE_MIN. Each bound is a separate extra,
     * so one can be present without the other.
     */
    public static final String KEY_PRICE_MAX = "KEY_PRICE_MAX";

    /** 排気量のキー */
    public static final String KEY_DISPLACEMENT_LOWEST = "KEY_DISPLACEMENT_LOWEST";

    /**
     * This is the upper displacement bound that pairs with KEY_DISPLACEMENT_LOWEST, under the same
     * two-key pattern as the price and year ranges.
     */
    public static final String KEY_DISPLACEMENT_HIGHEST = "KEY_DISPLACEMENT_HIGHEST";

    /** 走行距離のキー */
    public static final String KEY_ODMATER_MAX = "KEY_ODMATER_MAX";

    /*
     * PI
     */
    /** CS国名 */
    public static final String KEY_CS_COUNTRY_NAME = "KEY_CS_COUNTRY_NAME";

    /** 商品のコメントのキー */
    public static final String KEY_COMMENT = "KEY_COMMENT";

    /** 詳細ページのURLのキー */
    public static final String KEY_CS_DETAIL_PAGE_URL = "KEY_CS_DETAIL_PAGE_URL";

    /** 日付差のキー */
    public static final String KEY_DAYS_OVER = "KEY_PAYMENT_DATE_DIFF";

    /** 支払期限キー */
    public static final String KEY_PAYMENT_DUE_DATE = "KEY_PAYMENT_DUE_DATE";

    /*
     * 車の個体詳細
     */
    /** 燃料 */
    public static final String KEY_FUEL_TYPE_ID = "KEY_FUEL_TYPE_ID";

    /** 車の色 */
    public static final String KEY_COLOR_ID = "KEY_COLOR_ID";

    /** ハンドル位置 */
    public static final String KEY_STEERING_ID = "KEY_STEERING_ID";

    /*
     * 送金完了登録
     */
    /** 集金決済のキー */
    public static final String KEY_MONEY_COLLECTION_SET_TLEMENT = "KEY_MONEY_COLLECTION_SET_TLEMENT";

    /** 送金完了の金額 */
    public static final String KEY_WIRE_TRANSFER_AMOUNT = "KEY_WIRE_TRANSFER_AMOUNT";

    /*
     * チャシスナンバー
     */
    /** チャシスナンバー */
    public static final String KEY_CHASSIS_NUMBER_ID = "KEY_CHASSIS_NUMBER_ID";

    /*
     * PT購入画面 在庫ID
     */
    /** 在庫ID */
    public static final String KEY_STOCK_ID = "KEY_STOCK_ID";

    /*
     * 特例措置対応 ブランチID
     */
    /** 枝番号ID */
    public static final String KEY_INVOICE_BRANCH_ID = "KEY_INVOICE_BRANCH_ID";

    /*
     * PT購入画面 購入ID
     */
    /** 購入ID */
    public static final String KEY_PURCHASE_ID = "KEY_PURCHASE_ID";

    /*
     * 特例措置対応 請求書ID
     */
    /** 請求書ID */
    public static final String KEY_INVOICE_ID = "KEY_INVOICE_ID";

    /*特例措置対応 PI-ID*/
    public static final String KEY_PIID = "KEY_PIID";

    /*特例措置対応 旧PIの修正かどうか*/
    public static final String KEY_IS_AMEND_FOR_OLD_PI = "KEY_IS_AMEND_FOR_OLD_PI";

    /*特例措置対応 Invoice-Change-item*/
    public static final String KEY_INVOICE_CHANGE_ITEM = "KEY_INVOICE_CHANGE_ITEM";

    /*
     * 特例措置PT or not
     */
    /** PT */
    public static final String KEY_IS_PT = "KEY_IS_PT";

    /*
     * チケット期限切れ
     */

    public static final String KEY_OUT_OF_DATE_TICKET = "KEY_OUT_OF_DATE_TICKET";

    /*
     * 支払いリマインドからの起動
     */

    public static final String KEY_START_FROM_PAYMENT_REMINED = "KEY_START_FROM_PAYMENT_REMINED";

    /*
     * 価格レート
     */

    public static final String KEY_PRICE_RATE = "KEY_PRICE_RATE";


    /*
     * 相場画面の遷移
     */
    public static final String KEY_MARKET_PRICE_TICKER_STATUS = "KEY_MARKET_PRICE_TICKER_STATUS";

    /*
     * 国内サービス連絡ID
     */
    public static final String KEY_SERVICE_CONTACT_ID = "KEY_SERVICE_CONTACT_ID";


    /** ソートの種類のキー */
    public static final String KEY_SORT_TYPE = "KEY_SORT_TYPE";


}
