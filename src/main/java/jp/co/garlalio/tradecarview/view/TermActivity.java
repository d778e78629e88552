/*
 * Shows the site's terms-of-use page in a WebView, reusing the layout that provides R.id.webView
 * and a fixed relative path appended to SystemState.URL_MID_MAIN_SITE.
 */
package jp.co.garlalio.tradecarview.view;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.garlalio.tradecarview.view.state.SystemState;

/**
 * 利用規約画面: サイトの利用規約ページを表示する
 */
public class TermActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_importantnotificationdetail);
		getSupportActionBar().setTitle("Terms of use");

		WebView webView = (WebView) findViewById(R.id.webView);
		// A plain WebViewClient keeps followed links inside this WebView instead of opening an
		// external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(SystemState.URL_MID_MAIN_SITE + "trade/members/terms.aspx");
	}

	@Override
	protected boolean isAdvancedSearchIconShown() {
		return false;
	}

	@Override
	String getAnalyticsTrackState() {
		return "S-03 利用規約画面";
	}
}
