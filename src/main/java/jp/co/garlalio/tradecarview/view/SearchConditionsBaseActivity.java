/*
 * Hosts a search-conditions list screen: onCreate titles the action bar from the subclass, sets
 * the layout, places the subclass's fragment into the left_draw container and then sets up the
 * navigation drawer. Subclasses supply both the title and the fragment through the two abstract
 * methods.
 */
package jp.co.garlalio.tradecarview.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

public abstract class SearchConditionsBaseActivity extends BaseActivity {
	private SearchConditionsBaseFragment fragment;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        String title = getActiviityTitle();
        getSupportActionBar().setTitle(title);
        setContentView(R.layout.activity_searchconditionshistory);
     
        fragment = makeBookmarkedSearchConditionsHistoryFragment();
        
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.left_draw, fragment);
		ft.commit();
       
        setNavigationDrawer();
    }

	private SearchConditionsBaseFragment makeBookmarkedSearchConditionsHistoryFragment() {
		SearchConditionsBaseFragment fragment = getFragment();
       	Intent intent = getIntent();
        Bundle extras = intent.getExtras();
		// Without intent extras the fragment gets no arguments; with them, the whole extras bundle
		// is nested under "KEY_EXTRAS".
		if (extras != null) {
			Bundle bundle = new Bundle();
			bundle.putBundle("KEY_EXTRAS", extras);
			fragment.setArguments(bundle);	
		}
		return fragment;

	}

	protected abstract SearchConditionsBaseFragment getFragment();
	protected abstract String getActiviityTitle();
}
