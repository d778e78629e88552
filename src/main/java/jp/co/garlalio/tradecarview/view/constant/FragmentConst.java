package jp.co.garlalio.tradecarview.view.constant;

/**
 * フラグメントで共通して使うIntent上のキーを定義する
 *
 */
public class FragmentConst {
    /**
     * ダイアログのID<br />
     * Bundle上の値はString型のため"KeyDialogId"で括っている
     */
    public static final String KEY_DIALOG_ID = "KeyDialogId";

    /** リクエストコード **/
    public static final String KEY_REQUEST_CODE = "KeyRequestCode";

}
