/*
 * Serializable base entry for category lists with id, name, thumbnail URL and count, extended by
 * the maker, model and body-type entries.
 */
package jp.co.garlalio.tradecarview.view.database;

import java.io.Serializable;

public class CategoryListItem implements Serializable{
	private static final long serialVersionUID = 1L;
	public int id;
	public String name;
	public String thumbnailUrl;
	public int count;
}
