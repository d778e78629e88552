package jp.co.garlalio.tradecarview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

import jp.co.garlalio.tradecarview.view.state.SystemState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The logged-in web pages post the ticket and the page to AppToWeb.aspx. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebViewTest.PostingWebView.class)
public class WebViewTest {

	/** Keeps what the WebView was asked to post (the host's WebView loads nothing). */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		static String url;
		static String body;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			PostingWebView.url = url;
			body = new String(postData, StandardCharsets.UTF_8);
		}
	}

	@Before
	public void setUp() throws Exception {
		TestServer.reset();
		LoginTest.login("alice", "alice123");
	}

	@Test
	public void pagesPostTheTicketAndUrlToAppToWeb() throws Exception {
		Class<?>[] screens = { PostWebViewActivity.class, CarInfoCheckActivity.class, InvoiceCancelWebViewActivity.class };
		String[] titles = { null, "Car Info Check", "Cancellation request" };
		for (int i = 0; i < screens.length; i++) {
			String page = "https://example.com/trade/page.aspx?no=" + i;
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) screens[i];
			Activity activity = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("KEY_URL", page)).setup().get();
			if (titles[i] != null) {
				assertEquals(titles[i], activity.getActionBar().getTitle());
			}
			assertEquals(SystemState.URL_HOME + "SmartApp/AppToWeb.aspx", PostingWebView.url);
			assertTrue(PostingWebView.body, PostingWebView.body.startsWith("i=7f3a9c2e51d84b06a1e2c3d4f5a6b7c8&u=alice&uh=Alice Ngata&"));
			String answer = LoginTest.post("SmartApp/AppToWeb.aspx", PostingWebView.body);
			assertTrue(answer, answer.contains("Signed in as Alice Ngata (alice)") && answer.contains(page.replace("&", "&amp;")));
		}
	}

	@Test
	public void cancellingThePageProgressClosesTheScreen() {
		PostWebViewActivity activity = Robolectric.buildActivity(PostWebViewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PostWebViewActivity.class).putExtra("KEY_URL", "https://example.com/")).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.webView);
		shadowOf(webView).getWebViewClient().onPageStarted(webView, PostingWebView.url, null);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		shadowOf(webView).getWebViewClient().onPageFinished(webView, PostingWebView.url);
		assertTrue(!progress.isShowing());
		shadowOf(webView).getWebViewClient().onPageStarted(webView, PostingWebView.url, null);
		ShadowDialog.getLatestDialog().cancel();
		TestServer.idleUntil(() -> activity.isFinishing());
		assertTrue(activity.isFinishing());
	}
}
