/*
 * Tests the channel bridge inside a running MainActivity: the user is logged in during start-up,
 * the page can ask for the login again, a login that arrives later is passed on at once, and
 * confirming the back-key exit dialog finishes the activity.
 */
package com.elravik.h5.microclient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;

import com.quicksdk.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class YYBControllerTest {

	@Test
	public void loggedInOnStartAndPageMayAskAgain() {
		MainActivity activity = StartTest.startGame(null);
		android.webkit.WebView main = StartTest.system(activity.mWebView);
		assertTrue(activity.yybController.loginState);

		// The same YYBController is registered on the main view as yybshell, and the code 3 comes
		// back unchanged as the first argument.
		YYBController bridge = (YYBController) shadowOf(main).getJavascriptInterface("yybshell");
		bridge.yybLogin(3);
		assertTrue(shadowOf(main).getLastLoadedUrl().startsWith(
				"javascript:yybLogin(3, \"" + activity.yybController.userInfo.getUID() + "\", "));
	}

	@Test
	public void loginArrivingAfterEntryIsHandedOnAtOnce() {
		MainActivity activity = StartTest.startGame(null);
		android.webkit.WebView main = StartTest.system(activity.mWebView);
		activity.yybController.loginState = false; // as before the channel reports its user

		// With loginState false, full progress sends only the device information, with no login
		// call after it.
		shadowOf(main).getWebChromeClient().onProgressChanged(main, 100);
		assertEquals("javascript:yybInformation(" + JSONObject.quote(Build.MODEL) + ", "
				+ JSONObject.quote(Build.VERSION.RELEASE) + ")", shadowOf(main).getLastLoadedUrl());

		// A fresh login while onceEnter is still false is handed to the page at once with code 0.
		User.getInstance().login(activity);
		assertTrue(activity.yybController.loginState);
		assertTrue(shadowOf(main).getLastLoadedUrl().startsWith(
				"javascript:yybLogin(0, \"" + activity.yybController.userInfo.getUID() + "\", "));
	}

	@Test
	public void confirmingExitDialogFinishes() {
		MainActivity activity = StartTest.startGame(null);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(activity.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button's work runs on the main looper, so the looper is drained before
		// checking that the exit path finished the activity.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
