/*
 * Holds one shared int constant, zero, standing for no value.
 */
package jp.co.garlalio.tradecarview.view.constant;

/**
 *     共通変数
 */
public class CommonConst {
    public static final int NO_VALUE = 0;
}
