/*
 * Shows the site's member registration page in a WebView, reusing the layout that provides
 * R.id.webView and a fixed relative path appended to SystemState.URL_MID_MAIN_SITE.
 */
package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.garlalio.tradecarview.view.state.SystemState;

/**
 * 新規会員登録画面: サイトの登録ページを表示する
 */
public class NewAccountRequestActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_importantnotificationdetail);
		getSupportActionBar().setTitle("Sign up");

		WebView webView = (WebView) findViewById(R.id.webView);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(SystemState.URL_MID_MAIN_SITE + "trade/members/register.aspx");
	}

	@Override
	protected boolean isAdvancedSearchIconShown() {
		return false;
	}

	@Override
	String getAnalyticsTrackState() {
		return "S-02 新規会員登録画面";
	}
}
