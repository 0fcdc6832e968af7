/*
 * Tests the clients MainActivity installs on the main web view: the WebViewClient answers CORS
 * preflight requests itself and toasts load errors, and the WebChromeClient shows progress and
 * hands the login to the page near the end of loading. request builds a minimal WebResourceRequest
 * that RoutingTest reuses.
 */
package com.elravik.h5.microclient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bravirex.yingtao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PageTest {

	/**
	 * Not main frame, no redirect, no gesture and no headers, so only the method and URL can steer
	 * the client.
	 */
	static WebResourceRequest request(final String method, final String url) {
		return new WebResourceRequest() {
			public Uri getUrl() { return Uri.parse(url); }
			public boolean isForMainFrame() { return false; }
			public boolean isRedirect() { return false; }
			public boolean hasGesture() { return false; }
			public String getMethod() { return method; }
			public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
		};
	}

	@Test
	public void optionsRequestsAnsweredInApp() {
		android.webkit.WebView main = StartTest.system(StartTest.startGame(null).mWebView);
		WebViewClient client = shadowOf(main).getWebViewClient();

		// An OPTIONS preflight to any host is answered in the app with a 200 and open CORS
		// headers, so the page's cross-origin call can go ahead.
		WebResourceResponse options = client.shouldInterceptRequest(main, request("OPTIONS", "https://api.other.example/login"));
		assertEquals(200, options.getStatusCode());
		assertEquals("*", options.getResponseHeaders().get("Access-Control-Allow-Origin"));
		assertEquals("GET, POST, DELETE, PUT, OPTIONS", options.getResponseHeaders().get("Access-Control-Allow-Methods"));
		// Any other method gets null, which leaves the request to the WebView's normal network
		// load.
		assertNull(client.shouldInterceptRequest(main, request("GET", "https://api.other.example/login")));
	}

	@Test
	public void loadErrorShowsToast() {
		android.webkit.WebView main = StartTest.system(StartTest.startGame(null).mWebView);
		// The toast text is built from the error description and the failing URL; the code -2 does
		// not appear in it.
		shadowOf(main).getWebViewClient().onReceivedError(main, -2, "net::ERR_NAME_NOT_RESOLVED", "https://game.studio.example/x");
		assertEquals("Oh no! net::ERR_NAME_NOT_RESOLVED, url:https://game.studio.example/x", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void progressShownThenLoginHandedToPage() {
		MainActivity activity = StartTest.startGame(null);
		android.webkit.WebView main = StartTest.system(activity.mWebView);
		String gameUrl = shadowOf(main).getLastLoadedUrl();
		TextView loading = activity.findViewById(R.id.textViewUrlLoading);

		// At 50% the label reads the urlLoading string followed by the percentage, and no new URL
		// is loaded.
		shadowOf(main).getWebChromeClient().onProgressChanged(main, 50);
		assertEquals(activity.getString(R.string.urlLoading) + "50%", loading.getText().toString());
		assertEquals(gameUrl, shadowOf(main).getLastLoadedUrl());

		// At 96% the login goes to the page with code 0 while onceEnter is still false.
		shadowOf(main).getWebChromeClient().onProgressChanged(main, 96);
		assertFalse(activity.onceEnter);
		String expected = "javascript:yybLogin(0, \"" + activity.yybController.userInfo.getUID() + "\", ";
		assertTrue(shadowOf(main).getLastLoadedUrl().startsWith(expected));
	}
}
