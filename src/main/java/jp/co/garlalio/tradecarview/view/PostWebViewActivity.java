/*
 * Opens a web page in a WebView by posting a form body to the site's AppToWeb.aspx page. Stored
 * values are read from private preferences and decrypted, then joined with the OS release, API
 * version, app version, platform, app name and GUID. The target URL is added URL-encoded. If
 * building that body throws, the activity closes instead of loading. MyWebViewClient shows a
 * cancellable wait dialog when a page starts and dismisses it when the page finishes, a resource
 * loads or a URL is about to load; cancelling the dialog closes the activity.
 */
package jp.co.garlalio.tradecarview.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLEncoder;

import jp.co.garlalio.tradecarview.view.crypto.Crypto;
import jp.co.garlalio.tradecarview.view.state.SystemState;
import jp.co.garlalio.tradecarview.view.util.DialogUtils;
import jp.co.garlalio.tradecarview.view.util.PrefUtils;

public class PostWebViewActivity extends BaseActivity {
	// 保存済みの値を復号するキー
	private static final String PREF_CRYPTO_KEY = "YOUR_CRYPTO_KEY";
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_importantnotificationdetail);
		
		// KEY_URL is not loaded directly; it travels to the server page as the url field of the
		// posted body.
		String url = getIntent().getStringExtra("KEY_URL");
		webView = (WebView)findViewById(R.id.webView);
		// JavaScriptを有効にする
		webView.getSettings().setJavaScriptEnabled(true);
		
		// 　WebView脆弱性への対応
		if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN){
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		webView.setWebViewClient(new MyWebViewClient());
		// POSTデータを設定
		SharedPreferences pref = getSharedPreferences("tradecarview", Activity.MODE_PRIVATE);
		
		String guId = PrefUtils.getGUID(this);
		String params = null;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),PackageManager.GET_META_DATA);
			// Only url is URL-encoded; the other values are joined as they come. The six stored
			// fields are each decrypted with the same key, and any exception here, including the
			// one URLEncoder.encode throws for a missing KEY_URL, ends in the catch below.
			params = "i="+Crypto.decrypt(PREF_CRYPTO_KEY, pref.getString("KEY_I", ""))+
					"&u="+Crypto.decrypt(PREF_CRYPTO_KEY, pref.getString("KEY_U", ""))+
					"&uh="+Crypto.decrypt(PREF_CRYPTO_KEY, pref.getString("KEY_UH", ""))+
					"&te="+Crypto.decrypt(PREF_CRYPTO_KEY, pref.getString("KEY_TE", ""))+
					"&ud="+Crypto.decrypt(PREF_CRYPTO_KEY, pref.getString("KEY_UD", ""))+
					"&h="+Crypto.decrypt(PREF_CRYPTO_KEY, pref.getString("KEY_H", ""))+
					"&osver="+Build.VERSION.RELEASE+
					"&version="+getString(R.string.value_common_api_version)+
					"&appversion="+packageInfo.versionName+
					"&platform="+getString(R.string.value_common_platform)+
					"&aplname="+getString(R.string.value_common_aplname)+
					"&guid="+guId+
					"&url="+URLEncoder.encode(url);
		} catch (Exception e) {
			e.printStackTrace();
			// 送信内容を作れないため閉じる
			finish();
			return;
		}
		// getBytes uses the platform default charset; the body is a form-style list of name=value
		// pairs joined by &.
		webView.postUrl(SystemState.URL_HOME + "SmartApp/AppToWeb.aspx", params.getBytes());
	}
	
	@Override
	protected boolean isAdvancedSearchIconShown() {
		return false;
	}
	@Override
	String getAnalyticsTrackState() {
		return null;
	}

	private class MyWebViewClient extends WebViewClient {
	    /**
	     * Each onPageStarted replaces this dialog, so the callbacks below act on the newest one.
	     */
	    private ProgressDialog progress;

	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progress = DialogUtils.createProgress(PostWebViewActivity.this,
					null,
					getString(R.string.dialog_message_please_wait),
					true);
			progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			progress.show();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progress.dismiss();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			progress.dismiss();
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			// Dismissed on the first loaded resource, so the dialog covers only the start of a
			// load, not the whole page.
			progress.dismiss();
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			if(!SystemState.isProductEnv){
				// 証明書エラーを無視する。
				handler.proceed();
			}
		}
	}

}
