/*
 * Serializable message template with an id, a display name and its text.
 */
package jp.co.garlalio.tradecarview.view.database;

import java.io.Serializable;

public class MessageTempleteItem implements Serializable{
	private static final long serialVersionUID = 1L;
	public int id;
	public String name;
	public String text;
}
