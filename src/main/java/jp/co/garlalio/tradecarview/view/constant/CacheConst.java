package jp.co.garlalio.tradecarview.view.constant;

/**
 * キャッシュ情報
 */
public class CacheConst {

    /** キャッシュ無し*/
    public static final long NO_CACHE_DATA = -1;

    /* -------------- ↓↓ キャッシュ時間 ↓↓ ------------------ */

    /**
     * 物流向け更新チェックの時間
     */
    public static final long LOGISTICS_TARGET_UPDATE_TIME = 24 * 60 * 60 * 1000;


    /**
     * 車種一覧 有効性チェック時間
     */
    public static final long MODEL_LIST_UPDATE_TIME = 24 * 60 * 60 * 1000;

    /**
     * メーカー一覧 キャッシュ期間
     */
    public static final long MAKER_LIST_CACHE_TIME = 24 * 60 * 60 * 1000;

    /**
     * 車種一覧 キャッシュ期間
     */
    public static final long MODEL_LIST_CACHE_TIME = 24 * 60 * 60 * 1000;

    /**
     * ボディータイプ キャッシュ期間
     */
    public static final long BODY_TYPE_LIST_CACHE_TIME = 24 * 60 * 60 * 1000;

}
