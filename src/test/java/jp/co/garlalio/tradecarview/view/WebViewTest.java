/*
 * Checks the screens that show web pages through the member's ticket. PostingWebView replaces
 * WebView's shadow, so postUrl records its target and body instead of loading anything. The tests
 * check the form CarInfoCheckActivity posts, that PostWebViewActivity finishes when it has no
 * page, and that cancelling the page's progress dialog closes it.
 */
package jp.co.garlalio.tradecarview.view;

import static jp.co.garlalio.tradecarview.view.TestHelper.login;
import static jp.co.garlalio.tradecarview.view.TestHelper.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import jp.co.garlalio.tradecarview.view.state.SystemState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
		/**
		 * Static, so the last post made by any WebView is kept for the test to read after opening
		 * a screen.
		 */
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
		login("alice", "alice123");
	}

	@Test
	public void pagePostsTheTicketAndUrlToAppToWeb() throws Exception {
		String page = "https://example.com/trade/page.aspx?no=1&lang=en";
		assertEquals("Car Info Check", open(CarInfoCheckActivity.class, new Intent().putExtra("KEY_URL", page)).getActionBar().getTitle());
		// The post goes to AppToWeb.aspx under SystemState.URL_HOME, not to the page; the page
		// only travels in the body.
		assertEquals(SystemState.URL_HOME + "SmartApp/AppToWeb.aspx", PostingWebView.url);
		// The body starts with the ticket fields i, u and uh as auth.aspx returned them. It ends
		// with the page URL encoded, so the & and ? inside it stay within the url field.
		assertTrue(PostingWebView.body, PostingWebView.body.startsWith("i=7f3a9c2e51d84b06a1e2c3d4f5a6b7c8&u=alice&uh=Alice Ngata&"));
		assertTrue(PostingWebView.body, PostingWebView.body.endsWith("&url=" + URLEncoder.encode(page, "UTF-8")));
	}

	@Test
	public void withoutAPageTheScreenCloses() {
		assertTrue(open(PostWebViewActivity.class, new Intent()).isFinishing());
	}

	@Test
	public void cancellingThePageProgressClosesTheScreen() {
		PostWebViewActivity activity = open(PostWebViewActivity.class, new Intent().putExtra("KEY_URL", "https://example.com/"));
		WebView webView = (WebView) activity.findViewById(R.id.webView);
		// The client callbacks are called by hand, because the shadowed WebView loads nothing and
		// raises no page events of its own.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, PostingWebView.url, null);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		shadowOf(webView).getWebViewClient().onPageFinished(webView, PostingWebView.url);
		assertTrue(!progress.isShowing());
		shadowOf(webView).getWebViewClient().onPageStarted(webView, PostingWebView.url, null);
		// Cancelling the progress dialog of the second page start is what closes the screen.
		ShadowDialog.getLatestDialog().cancel();
		TestServer.idleUntil(() -> activity.isFinishing());
		assertTrue(activity.isFinishing());
	}
}
