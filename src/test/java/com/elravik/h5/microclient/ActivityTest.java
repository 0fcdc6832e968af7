/*
 * Robolectric tests of MainActivity as a whole: deep links, the back key with the pay view open,
 * the touch guard and teardown after a lifecycle round. Each test starts the game through
 * StartTest.startGame, which lets the splash delay pass, then inspects the system WebView under
 * the X5 view through its Robolectric shadow.
 */
package com.elravik.h5.microclient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

	@Test
	public void deepLinkOnGameHostLoadsInstead() {
		// A VIEW link on the game's host is loaded exactly as given, in place of the configured
		// game URL.
		String link = "https://game.studio.example/h5/event.html?id=7";
		MainActivity activity = StartTest.startGame(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		assertEquals(link, shadowOf(StartTest.system(activity.mWebView)).getLastLoadedUrl());

		// A link on another host is ignored, and the configured sGameUrl loads with its &time=
		// suffix instead.
		activity = StartTest.startGame(new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/h5/event.html")));
		assertTrue(shadowOf(StartTest.system(activity.mWebView)).getLastLoadedUrl().startsWith(activity.sGameUrl + "&time="));
	}

	@Test
	public void backKeyWithPayViewToastsThenHides() throws InterruptedException {
		MainActivity activity = StartTest.startGame(null);
		activity.payViewShowHide("show");
		Thread.sleep(2100); // preTime counts from the activity's making, in wall-clock time
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// The first back press with the pay view shown only toasts and leaves the view visible;
		// the second hides it without another toast, so the count stays 1.
		activity.dispatchKeyEvent(back);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(WebView.VISIBLE, activity.mPayWebView.getVisibility());
		activity.dispatchKeyEvent(back);
		assertEquals(WebView.INVISIBLE, activity.mPayWebView.getVisibility());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void fastSecondTouchIsSwallowed() throws InterruptedException {
		MainActivity activity = StartTest.startGame(null);
		// Counts the ACTION_DOWN events that get past the activity's guard to the listener on the
		// web view's parent.
		final int[] downs = {0};
		((View) activity.mWebView.getParent()).setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				downs[0] += event.getAction() == MotionEvent.ACTION_DOWN ? 1 : 0;
				return true;
			}
		});
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
		activity.dispatchTouchEvent(down);
		Thread.sleep(20); // the guard counts wall-clock milliseconds
		// A second down 20 ms later is swallowed: dispatchTouchEvent still returns true, but the
		// listener never sees it.
		assertTrue(activity.dispatchTouchEvent(down));
		assertEquals(1, downs[0]);
		// 350 ms further on the guard lets the same event through, so the count reaches 2.
		Thread.sleep(350);
		activity.dispatchTouchEvent(down);
		assertEquals(2, downs[0]);
	}

	@Test
	public void lifecycleThenDestroyFreesWebViews() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// 1300 ms of main-looper time lets the splash step run so both web views exist.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		MainActivity activity = controller.get();
		// Taken before destroy, because destroy sets the activity's web view fields to null.
		android.webkit.WebView main = StartTest.system(activity.mWebView);
		// A full stop and restart round comes before destroy, so teardown is checked after a
		// restart as well.
		controller.pause().stop().restart().start().resume().pause().stop().destroy();
		assertNull(activity.mWebView);
		assertNull(activity.mPayWebView);
		assertTrue(shadowOf(main).wasDestroyCalled());
	}
}
