/*
 * Category list entry for body types, adding nothing to CategoryListItem.
 */
package jp.co.garlalio.tradecarview.view.database;

public class BodyTypeListItem extends CategoryListItem{
}
