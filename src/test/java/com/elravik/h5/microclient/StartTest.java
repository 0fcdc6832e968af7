/*
 * Tests start-up: the application class is APPAplication, the splash animation runs until the main
 * looper moves 1300 ms on, and then the game layout appears and the game URL loads with a time
 * parameter. startGame and system are helpers shared by the other tests. With no X5 core present,
 * the X5 WebView wraps a system WebView whose shadow records each load.
 */
package com.elravik.h5.microclient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bravirex.yingtao.R;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Starts the app as Android does (application, then create, start, resume) and lets the splash pass. */
	static MainActivity startGame(Intent intent) {
		// setup runs create, start and resume, and 1300 ms of looper time is enough for the splash
		// step that loads the game.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		return activity;
	}

	/** The system web view that the X5 web view runs on when no X5 core is present. */
	static android.webkit.WebView system(WebView webView) {
		// The cast holds because no X5 core is present, as x5InitFallsBackToSystemWebView checks.
		return (android.webkit.WebView) webView.getView();
	}

	@Test
	public void splashThenGamePageWithTime() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof APPAplication);
		assertNotNull(APPAplication.getContextObject());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView splash = activity.findViewById(R.id.animationIV);
		assertTrue(((AnimationDrawable) splash.getDrawable()).isRunning());
		// The game layout is not set while the splash shows.
		assertNull(activity.findViewById(R.id.webview));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		assertNotNull(activity.findViewById(R.id.webview));
		String loaded = shadowOf(system(activity.mWebView)).getLastLoadedUrl();
		// \Q and \E match the configured URL literally despite its dots, and only digits may
		// follow &time=.
		assertTrue(loaded, loaded.matches("\\Q" + activity.sGameUrl + "\\E&time=\\d+"));
	}

	@Test
	public void gameUrlWithoutQueryGetsQuestionMark() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Set before the delayed step runs, so start-up reads this URL; having no query, it gets
		// ?time= instead of &time=.
		activity.sGameUrl = "https://game.studio.example/h5/index.html";
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		String loaded = shadowOf(system(activity.mWebView)).getLastLoadedUrl();
		assertTrue(loaded, loaded.matches("https://game.studio.example/h5/index.html\\?time=\\d+"));
	}

	@Test
	public void x5InitFallsBackToSystemWebView() {
		MainActivity activity = startGame(null);
		assertEquals(0, QbSdk.getTbsVersion(activity));
		assertNull(activity.mWebView.getX5WebViewExtension());
		assertNotNull(shadowOf(system(activity.mWebView)).getLastLoadedUrl());
	}
}
