/*
 * ArrayAdapter over SpinnerItem; each entry is shown through its toString, which returns the
 * display name.
 */
package jp.co.garlalio.tradecarview.view.app;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * SpinnerItem の表示名を並べる Spinner 用アダプタ
 */
public class SpinnerAdapter extends ArrayAdapter<SpinnerItem> {

	public SpinnerAdapter(Context context, int layoutId, SpinnerItem[] items) {
		super(context, layoutId, items);
	}
}
