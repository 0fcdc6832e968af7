/*
 * Tests how shouldOverrideUrlLoading on the main and pay web views routes each URL: weixin and
 * intent links leave the app as intents, the tenpay page and outside links open in the pay view,
 * and the game's own hosts stay in the main view. The pay view hides itself when it meets the main
 * page URL or a payWebView=false marker. route calls the installed client directly, and started
 * pops the next intent Robolectric saw launched.
 */
package com.elravik.h5.microclient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

	private MainActivity activity;
	private android.webkit.WebView main;
	private android.webkit.WebView pay;
	/**
	 * An intent: URI carrying a selector; the intent started from it must be browsable and have no
	 * selector.
	 */
	private final String alipay = "intent://platformapi/startapp?appId=1#Intent;scheme=alipays;SEL;component=android/.Hidden;end";

	@Before
	public void start() {
		activity = StartTest.startGame(null);
		main = StartTest.system(activity.mWebView);
		pay = StartTest.system(activity.mPayWebView);
	}

	private boolean route(android.webkit.WebView view, String url) {
		WebViewClient client = shadowOf(view).getWebViewClient();
		return client.shouldOverrideUrlLoading(view, url);
	}

	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void mainViewRoutesPayLinks() {
		assertTrue(route(main, "weixin://wap/pay?prepayid=1"));
		// true means the web view does not load the URL itself; weixin: is handed to the system as
		// an ACTION_VIEW intent.
		assertEquals(Intent.ACTION_VIEW, started().getAction());

		String tenpay = "https://wx.tenpay.com/cgi-bin/pay?prepay_id=1";
		// The tenpay page opens in the pay view with the game's origin sent as Referer.
		assertTrue(route(main, tenpay));
		assertEquals(tenpay, shadowOf(pay).getLastLoadedUrl());
		assertEquals("http://game.studio.example", shadowOf(pay).getLastAdditionalHttpHeaders().get("Referer"));
		// On release 4.4.4 the same page goes through loadDataWithBaseURL, with that origin as the
		// base URL instead of a header.
		ShadowBuild.setVersionRelease("4.4.4");
		assertTrue(route(main, tenpay));
		assertEquals("http://game.studio.example", shadowOf(pay).getLastLoadDataWithBaseURL().baseUrl);

		assertTrue(route(main, alipay));
		Intent intent = started();
		assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertNull(intent.getSelector());
	}

	@Test
	public void mainViewSendsOutsideLinksToPayView() {
		String outside = "https://shop.other.example/order";
		// A host outside the game's opens in the pay view, which becomes visible.
		assertTrue(route(main, outside));
		assertEquals(WebView.VISIBLE, activity.mPayWebView.getVisibility());
		assertEquals(outside, shadowOf(pay).getLastLoadedUrl());

		activity.payViewShowHide("hide");
		// A game-host URL carrying aiwaya=0 also goes to the pay view, unlike the plain game link
		// below.
		String own = "https://h5.feefox.example/game.html?aiwaya=0";
		assertTrue(route(main, own));
		assertEquals(own, shadowOf(pay).getLastLoadedUrl());
	}

	@Test
	public void mainViewKeepsOwnLinks() {
		// false leaves the load to the main view: the game host without aiwaya=0 and the cdn host
		// both stay there, and the pay view stays hidden.
		assertFalse(route(main, "https://h5.feefox.example/game.html?x=1"));
		assertFalse(route(main, "https://cdn.6deer.example/next.html"));
		assertEquals(WebView.INVISIBLE, activity.mPayWebView.getVisibility());
	}

	@Test
	public void payViewReturnsToMainPage() {
		activity.payViewShowHide("show");
		// Meeting the main page's URL, the pay view hides itself and consumes the load.
		assertTrue(route(pay, shadowOf(main).getLastLoadedUrl()));
		assertEquals(WebView.INVISIBLE, activity.mPayWebView.getVisibility());

		activity.payViewShowHide("show");
		// payWebView=false on any host hides the pay view too.
		assertTrue(route(pay, "https://shop.other.example/done?payWebView=false"));
		assertEquals(WebView.INVISIBLE, activity.mPayWebView.getVisibility());

		activity.payViewShowHide("show");
		// Other outside URLs stay in the pay view, which remains visible, while weixin: still
		// leaves the app.
		assertFalse(route(pay, "https://shop.other.example/next"));
		assertEquals(WebView.VISIBLE, activity.mPayWebView.getVisibility());
		assertTrue(route(pay, "weixin://wap/pay?prepayid=2"));
		assertEquals(Intent.ACTION_VIEW, started().getAction());
		// The WebResourceRequest overload routes the intent link the same way and strips its
		// selector.
		assertTrue(shadowOf(pay).getWebViewClient().shouldOverrideUrlLoading(pay, PageTest.request("GET", alipay)));
		assertNull(started().getSelector());
	}

	@Test
	public void pageBridgeShowsAndHidesPayView() {
		// The pay view exposes the activity to page JavaScript as gameActivity; show also enables
		// the view and hide disables it.
		MainActivity bridge = (MainActivity) shadowOf(pay).getJavascriptInterface("gameActivity");
		bridge.payViewShowHide("show");
		assertEquals(WebView.VISIBLE, activity.mPayWebView.getVisibility());
		assertTrue(activity.mPayWebView.isEnabled());
		bridge.payViewShowHide("hide");
		assertEquals(WebView.INVISIBLE, activity.mPayWebView.getVisibility());
		assertFalse(activity.mPayWebView.isEnabled());
	}
}
