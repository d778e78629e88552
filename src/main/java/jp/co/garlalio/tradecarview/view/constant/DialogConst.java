package jp.co.garlalio.tradecarview.view.constant;

/**
 * ダイアログで共通利用される定数
 *
 */
public class DialogConst {

    /** 更新中ダイアログ ID */
    public static final int PROGRESS = 0;

    /** push通知ダイアログ ID */
    public static final int PUSH_NOTIFICATION = 1;

    /** ログアウトダイアログ ID */
    public static final int LOGOUT = 2;
}
