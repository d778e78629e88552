package jp.co.garlalio.tradecarview.view.constant;

/**
 *     DB共通
 *
 */
public class DBConst {
    /*----------------- ↓↓FavoriteList ↓↓----------------*/
    /** テーブル名 */
    public static final String FAVORITE_LIST_TABLE_NAME = "FavoriteList";
    /** ID */
    public static final String FAVORITE_LIST_ID = "id";
    /** 画像URL */
    public static final String FAVORITE_LIST_IMAGE_URL = "imageUrl";
    /** 金額 */
    public static final String FAVORITE_LIST_PRICE = "price";
    /** 総額 */
    public static final String FAVORITE_LIST_TOTAL_PRICE = "totalPrice";
    /** アイテムID */
    public static final String FAVORITE_LIST_ITEM_ID = "itemId";
    /** 更新時間 */
    public static final String FAVORITE_LIST_UPDATE_TIME = "updateTime";
    /** メーカー名 */
    public static final String FAVORITE_LIST_MAKER_NAME = "makerName";
    /** 車種名 */
    public static final String FAVORITE_LIST_MODEL_NAME = "modelName";
    /** 生産年度 */
    public static final String FAVORITE_LIST_MODEL_YEAR = "modelYear";
    /** ペイトレ */
    public static final String FAVORITE_LIST_IS_PAYTRADE = "isPaytrade";
    /** ドル価格 */
    public static final String FAVORITE_LIST_USD_PRICE = "usdPrice";
    /** ショップ名 */
    public static final String FAVORITE_LIST_SHOP_NAME = "shopName";
    /** お気に入り登録時間 */
    public static final String FAVORITE_LIST_REGIST_TIME = "registTime";
    /*----------------- ↑↑FavoriteList ↑↑----------------*/

    /*----------------- ↓↓BrowzingHistory ↓↓----------------*/
    /** 閲覧履歴テーブル名 */
    public static final String BROWZING_HISTORY_TABLE_NAME = "BrowzingHistory";
    /** 閲覧履歴テーブル最大の数 */
    public static final int BROWZING_HISTORY_TABLE_RECORD_MAX = 40;
    /** 閲覧履歴ID */
    public static final String BROWZING_HISTORY_ID = "id";
    /** アイテムID */
    public static final String BROWZING_HISTORY_ITEM_ID = "itemId";
    /** 画像URL */
    public static final String BROWZING_HISTORY_IMAGE_URL = "imageUrl";
    /** 金額 */
    public static final String BROWZING_HISTORY_PRICE = "price";
    /** 総額 */
    public static final String BROWZING_HISTORY_TOTAL_PRICE = "totalPrice";
    /** メイク名 */
    public static final String BROWZING_HISTORY_MAKE_NAME = "makeName";
    /** 車種 */
    public static final String BROWZING_HISTORY_MODEL_NAME = "modelName";
    /** 車台 */
    public static final String BROWZING_HISTORY_MODEL_NO = "modelNo";
    /** トリム */
    public static final String BROWZING_HISTORY_TRIM_NAME = "trimName";
    /** 型年 */
    public static final String BROWZING_HISTORY_MODEL_YEAR = "modelYear";
    /** 排気量 */
    public static final String BROWZING_HISTORY_DISPLACEMENT = "displacement";
    /** Tr */
    public static final String BROWZING_HISTORY_TRANSMISSION_ID = "transmissionId";
    /** Tr */
    public static final String BROWZING_HISTORY_TRANSMISSION_NAME = "transmissionName";
    /** メイクID */
    public static final String BROWZING_HISTORY_MAKE_ID = "makeId";
    /** 車種ID */
    public static final String BROWZING_HISTORY_MODEL_ID = "modelId";
    /** 閲覧時間 */
    public static final String BROWZING_HISTORY_BROWZING_TIME = "browzingTime";

    /*----------------- ↑↑BrowzingHistory ↑↑----------------*/

    /*----------------- ↓↓SearchHistory ↓↓----------------*/
    /** 検索履歴テーブル名 */
    public static final String SEARCH_HISTORY_TABLE_NAME = "SearchHistory";
    /** 検索履歴ID */
    public static final String SEARCH_HISTORY_ID = "_id";
    /** 最安値 */
    public static final String SEARCH_HISTORY_MINIMUM_PRICE = "minimumprice";
    /** 最高値 */
    public static final String SEARCH_HISTORY_MAXIMUM_PRICE = "maximumprice";
    /** 年式From */
    public static final String SEARCH_HISTORY_YEAR_FROM = "yearfrom";
    /** 年式To */
    public static final String SEARCH_HISTORY_YEAR_TO = "yearto";
    /** 月From */
    public static final String SEARCH_HISTORY_MONTH_FROM = "monthfrom";
    /** 月To */
    public static final String SEARCH_HISTORY_MONTH_TO = "monthto";
    /** お気に入り */
    public static final String SEARCH_HISTORY_IS_BOOKMARKED = "isbookmarked";
    /** 特価品 */
    public static final String SEARCH_HISTORY_IS_SPECIAL_PRICE = "specialprice";
    /** 車種ID */
    public static final String SEARCH_HISTORY_MODEL_ID = "modelId";
    /** 車種名 */
    public static final String SEARCH_HISTORY_MODEL_NAME = "modelName";
    /** 最小排気量 */
    public static final String SEARCH_HISTORY_MINIMUM_DISPLACEMENT = "minimumdisplacement";
    /** 最大排気量 */
    public static final String SEARCH_HISTORY_MAXIMUM_DISPLACEMENT = "maximumdisplacement";
    /** 走行距離 */
    public static final String SEARCH_HISTORY_ODOMETER = "odometer";
    /** ドア */
    public static final String SEARCH_HISTORY_DOORS = "doors";
    /** メーカーID */
    public static final String SEARCH_HISTORY_MAKER_ID = "makerId";
    /** メーカー名 */
    public static final String SEARCH_HISTORY_MAKER_NAME = "makerName";
    /** 検索日時 */
    public static final String SEARCH_HISTORY_SEARCH_DATE = "searchdate";

    /** 車体形状ID */
    public static final String SEARCH_HISTORY_BODYSTYLE_ID = "bodystyleId";
    /** 車体形状Name */
    public static final String SEARCH_HISTORY_BODYSTYLE_NAME = "bodystyleName";
    /** 色ID */
    public static final String SEARCH_HISTORY_COLOR_ID = "colorid";
    /** 色Name */
    public static final String SEARCH_HISTORY_COLOR_NAME = "colorname";
    /** 燃料ID */
    public static final String SEARCH_HISTORY_FUELTYPE_ID = "fueltypeid";
    /** 燃料Name */
    public static final String SEARCH_HISTORY_FUELTYPE_NAME = "fueltypename";
    /** 駆動ID */
    public static final String SEARCH_HISTORY_DRIVETYPE_ID = "drivetypeid";
    /** 駆動Name */
    public static final String SEARCH_HISTORY_DRIVETYPE_NAME = "drivetypename";
    /** ハンドル位置ID */
    public static final String SEARCH_HISTORY_STEERING_ID = "steeringid";
    /** ハンドル位置Name */
    public static final String SEARCH_HISTORY_STEERING_NAME = "steeringname";
    /** ミッションID */
    public static final String SEARCH_HISTORY_TRANSMISSION_ID = "transmissionid";
    /** ミッションName */
    public static final String SEARCH_HISTORY_TRANSMISSION_NAME = "transmissionname";
    /*----------------- ↑↑SearchHistory ↑↑----------------*/

    /*----------------- ↓↓MessageTemplete ↓↓-------------*/
    /** 定型文テーブル名 */
    public static final String MESSAGE_TEMPLETE_TABLE_NAME = "MessageTemplete";
    /** ID */
    public static final String MESSAGE_TEMPLETE_ID = "id";
    /** 名前 */
    public static final String MESSAGE_TEMPLETE_NAME = "name";
    /** メッセージ */
    public static final String MESSAGE_TEMPLETE_TEXT = "text";
    /*----------------- ↑↑MessageTemplete ↑↑-------------*/

    /*----------------- ↓↓LogisticsTarget ↓↓-------------*/
    /** 物流向けテーブル名 */
    public static final String LOGISTICS_TARGET_TABLE_NAME = "LogisticsTarget";
    /** 国ID */
    public static final String LOGISTICS_TARGET_FINAL_CONSIGNEE_COUNTRY = "consigneeCountry";
    /** 仕向け地 */
    public static final String LOGISTICS_TARGET_DISCHARGE_PORT_ID = "dischargePortId";
    /*----------------- ↑↑LogisticsTarget ↑↑-------------*/

    /*----------------- ↓↓MakerListCache ↓↓-------------*/
    /** メーカー一覧テーブル名 */
    public static final String MAKER_LIST_TABLE_NAME = "MakerListCache";
    /** メーカーID */
    public static final String MAKER_LIST_MAKER_ID_COLUMN = "makeId";
    /** メーカー名 */
    public static final String MAKER_LIST_MAKER_NAME_COLUMN = "makerName";
    /** 台数 */
    public static final String MAKER_LIST_COUNT_COLUMN = "count";
    /** 人気メーカーかどうか */
    public static final String MAKER_LIST_IS_POPULAR = "isPopular";
    /*----------------- ↑↑MakerListCache ↑↑-------------*/

    /*----------------- ↓↓ModelListCache ↓↓-------------*/
    /** 車種一覧テーブル名 */
    public static final String MODEL_LIST_TABLE_NAME = "ModelListCache";
    /** メーカーID */
    public static final String MODEL_LIST_MAKER_ID_COLUMN = "makeId";
    /** 車種ID */
    public static final String MODEL_LIST_MODEL_ID_COLUMN = "modelId";
    /** 車種名 */
    public static final String MODEL_LIST_MODEL_NAME_COLUMN = "modelName";
    /** 台数 */
    public static final String MODEL_LIST_COUNT_COLUMN = "count";
    /** image */
    public static final String MODEL_LIST_IMAGE = "image";
    /*----------------- ↑↑ModelListCache ↑↑-------------*/

    /*----------------- ↓↓BodyTypeListCache ↓↓-------------*/
    /** ボディータイプ一覧テーブル名 */
    public static final String BODY_TYPE_LIST_TABLE_NAME = "BodyTypeListCache";
    /** ボディータイプID */
    public static final String BODY_TYPE_LIST_MAKER_ID_COLUMN = "bodyTypeId";
    /** ボディータイプ名 */
    public static final String BODY_TYPE_LIST_MAKER_NAME_COLUMN = "bodyTypeName";
    /** 台数 */
    public static final String BODY_TYPE_LIST_COUNT_COLUMN = "count";
    /*----------------- ↑↑BodyTypeListCache ↑↑-------------*/

    /*----------------- ↓↓PortList ↓↓-------------*/
    /** 港リストテーブル名 */
    public static final String PORT_LIST_TABLE_NAME = "PortList";
    /** 港ID */
    public static final String PORT_LIST_PORT_ID = "portId";
    /** 国番号 */
    public static final String PORT_LIST_COUNTRY_NUMBER = "countryNumber";
    /** 港名称 */
    public static final String PORT_LIST_PORT_NAME = "portName";
    /*----------------- ↑↑PortList ↑↑-------------*/

    /*----------------- ↓↓ModelList ↓↓-------------*/
    /** 車種一覧永続テーブル名 */
    public static final String MODEL_TABLE_NAME = "ModelList";
    /** メーカーID */
    public static final String MODEL_MAKER_ID_COLUMN = "makeId";
    /** 車種ID */
    public static final String MODEL_MODEL_ID_COLUMN = "modelId";
    /** 車種名 */
    public static final String MODEL_MODEL_NAME_COLUMN = "modelName";
    /*----------------- ↑↑ModelList ↑↑-------------*/

    /*----------------- ↓↓ModelListCacheTime ↓↓-------------*/
    /** 車種一覧キャッシュ時間テーブル名 */
    public static final String MODEL_LIST_CACHE_TIME_TABLE_NAME = "ModelListCacheTime";
    /** メーカーID */
    public static final String MODEL_LIST_CACHE_TIME_MAKER_ID_COLUMN = "makeId";
    /** データ時間 */
    public static final String MODEL_LIST_CACHE_TIME_TIME_COLUMN = "time";
    /*----------------- ↑↑ModelListCacheTime ↑↑-------------*/


    /*----------------- ↓↓SearchHistoryBookmarked ↓↓-------------*/
    /** ブックマーク検索テーブル名 */
    public static final String SEARCH_HISTORY_BOOKMARKED_TABLE_NAME = "SearchHistoryBookmarked";
    /** ブックマークされたアイテムID */
    public static final String SEARCH_HISTORY_BOOKMARKED_ITEM_ID = "bookmarkeditemid";
    /*----------------- ↑↑SearchHistoryBookmarked ↑↑-------------*/


    /*----------------- ↓↓INSPECTION ↓↓-------------*/
    /** 車検テーブル名 */
    public static final String INSPECTION_TABLE_NAME = "Inspection";
    /** ID */
    public static final String INSPECTION_ID = "id";
    /** 車検ID */
    public static final String INSPECTION_INSPECTION_ID = "inspectionId";
    /** 車検名 */
    public static final String INSPECTION_INSPECTION_NAME = "inspectionName";
    /** COUNTRY ID */
    public static final String INSPECTION_COUNTRY_ID = "countryId";
    /*----------------- ↑↑INSPECTION ↑↑-------------*/
}
