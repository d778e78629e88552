/*
 * Base for screens that put a detail fragment in R.id.body: it sets the shared layout and adds a
 * customer-support menu item whose selection is passed to the subclass through
 * onClickCustomerSupport.
 */
package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import jp.co.garlalio.tradecarview.view.constant.MenuConst;

/**
 * R.id.bodyに詳細Fragmentを置く画面の基底クラス。メニューからCSへの問い合わせを呼ぶ。
 */
public abstract class SimpleDetailBaseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simpledetail);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// MenuConst.MENU_CS_CONTACT is the id onOptionsItemSelected matches to route the tap.
		MenuItem item = menu.add(0, MenuConst.MENU_CS_CONTACT, 0, R.string.menu_cs_contact);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MenuConst.MENU_CS_CONTACT) {
			onClickCustomerSupport();
			// Returning true consumes the selection so the base class does not handle it as well.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected abstract void onClickCustomerSupport();
}
