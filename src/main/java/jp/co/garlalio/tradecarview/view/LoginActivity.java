/*
 * Hosts the login screen. When its LoginFragment reports a completed login, the activity returns
 * RESULT_OK to its caller and finishes, and onResume reports the screen to analytics.
 */
package jp.co.garlalio.tradecarview.view;

import android.app.Activity;
import android.os.Bundle;

import jp.co.garlalio.tradecarview.view.util.GoogleAnalyticsUtils;

/**
 * ログイン画面アクティビティ
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected boolean isAdvancedSearchIconShown() {
        return false;
    }

	@Override
	protected void onResume() {
		super.onResume();
		GoogleAnalyticsUtils.pushGA360(this, getAnalyticsTrackState());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_login);
		getSupportActionBar().setTitle("Login");

		// setContentView must come first so fragment1 exists, and it must be a LoginFragment for
		// the cast to hold.
		LoginFragment loginFragment = (LoginFragment)getSupportFragmentManager().findFragmentById(R.id.fragment1);
		loginFragment.setOnLoginEventListener(new LoginFragment.OnLoginEventListener() {

			@Override
			public void onLogin() {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}

	@Override
	String getAnalyticsTrackState() {
		return "S-01 ログイン画面";
	}
}
