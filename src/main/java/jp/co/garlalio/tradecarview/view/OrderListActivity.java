/*
 * Hosts OrderListFragment as the order-list screen, requires login, hides the advanced-search icon
 * and reports an analytics screen view on every resume. The important-notification flag is set on
 * creation and cleared on each pause, so checkImportantNotification answers true only until the
 * activity is first paused.
 */
package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import java.util.HashMap;

import jp.co.garlalio.tradecarview.view.util.GoogleAnalyticsUtils;

@SuppressWarnings("serial")
public class OrderListActivity extends BaseActivity {

	private boolean isNeedImportantNotification = true;

	@Override
	protected boolean checkImportantNotification() {
		return isNeedImportantNotification;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isNeedImportantNotification = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isNeedImportantNotification = true;

		this.getSupportActionBar().setTitle("Order List");

		// Reuses the negotiation-list layout, and the fragment replaces whatever is in R.id.body.
		setContentView(R.layout.activity_negotiationlist);
		OrderListFragment fragment = new OrderListFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.body, fragment);
		ft.commit();
	}

	@Override
	public boolean isNeedLogin() {
		return true;
	}

	@Override
	protected boolean isAdvancedSearchIconShown() {
		return false;
	}

    @Override
    protected void onResume() {
        super.onResume();
        // The extra map carries one entry keyed 6, and double-brace initialisation makes it an
        // anonymous HashMap subclass.
        GoogleAnalyticsUtils.pushGA360(this, getAnalyticsTrackState(), new HashMap<Integer, String>() {
            {
                put(6, "マイトレ_バイヤー");
            }
        });
    }

    @Override
    String getAnalyticsTrackState() {
        return "B-02 注文済オファー一覧画面";
    }
}
