package jp.co.garlalio.tradecarview.view.constant;

/**
 *     リストの様式
 */
public class ListStyleConst {

    /** リストの表示形式：なし */
    public static final int NONE = 0;

    /** リストの表示形式：一覧の場合 */
    public static final int STYLE_LIST = 1;

    /** リストの表示形式：2x2グリッドの場合 */
    public static final int GRID_2X2 = 2;

    /** リストの表示形式：1x1グリッドの場合 */
    public static final int GRID_1X1 = 3;

}
