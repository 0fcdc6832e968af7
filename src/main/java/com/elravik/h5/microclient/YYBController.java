/*
 * Connects the web page to the channel SDK: initElraVik registers init, login and exit notifiers
 * on QuickSDK and then starts init, a successful init starts login, and a successful login stores
 * the user and sets loginState. While MainActivity's onceEnter flag is false, that login also goes
 * straight to the page. The page can ask for the login again through yybLogin, and sendInformation
 * passes the device model and Android release. Every call to the page goes through callPage, so
 * initElraVik must have set activity first.
 */
package com.elravik.h5.microclient;

import android.app.Activity;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.elravik.framework.PluginWrapper;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;

import org.json.JSONObject;

/**
 * The page's bridge (yybshell) to the channel SDK: init, login, the login handed to the page, exit.
 */
public class YYBController {

	/**
	 * Set true only by a successful login; nothing in this class sets it back to false.
	 */
	public boolean loginState = false;

	private Activity activity;
	/**
	 * Latest user from the login notifier, null until the first login; package-visible, and tests
	 * read its uid.
	 */
	UserInfo userInfo;

	public void initElraVik(final Activity activity) {
		this.activity = activity;
		PluginWrapper.init(activity);

		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				MainActivity.printLog("yybshell", "init success");
				// Login starts only after init succeeds, so a failed init leaves userInfo null and
				// loginState false.
				User.getInstance().login(activity);
			}

			@Override
			public void onFailed(String message, String trace) {
				MainActivity.printLog("yybshell", "init failed: " + message);
			}
		}).setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo info) {
				MainActivity.printLog("yybshell", "login success: " + info.getUID());
				userInfo = info;
				loginState = true;
				// While onceEnter is false the login reaches the page at once with code 0;
				// otherwise it is only stored until the page calls yybLogin.
				if (!MainActivity.mActivity.onceEnter) {
					yybLogin(0);
				}
			}

			@Override
			public void onCancel() {
				MainActivity.printLog("yybshell", "login cancelled");
			}

			@Override
			public void onFailed(String message, String trace) {
				MainActivity.printLog("yybshell", "login failed: " + message);
			}
		}).setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				activity.finish();
			}

			@Override
			public void onFailed(String message, String trace) {
				MainActivity.printLog("yybshell", "exit failed: " + message);
			}
		});

		// Runs after all three notifiers are set, because init reports to the init notifier, which
		// in turn starts login.
		Sdk.getInstance().init(activity, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
	}

	public void sendInformation() {
		// JSONObject.quote wraps and escapes each value, so a model Pixel 7 on release 13 gives
		// yybInformation("Pixel 7", "13") as valid JavaScript.
		callPage("yybInformation(" + JSONObject.quote(Build.MODEL) + ", "
				+ JSONObject.quote(Build.VERSION.RELEASE) + ")");
	}

	/**
	 * Callable from page JavaScript, so it may run off the UI thread; code passes through
	 * untouched, e.g. yybLogin(3) gives javascript:yybLogin(3, "uid", "name", "token").
	 */
	@JavascriptInterface
	public void yybLogin(int code) {
		if (userInfo == null) {
			MainActivity.printLog("yybshell", "yybLogin before login");
			return;
		}
		callPage("yybLogin(" + code + ", " + JSONObject.quote(userInfo.getUID()) + ", "
				+ JSONObject.quote(userInfo.getUserName()) + ", " + JSONObject.quote(userInfo.getToken()) + ")");
	}

	private void callPage(final String call) {
		// loadUrl has to run on the UI thread, so the call is posted there whichever thread asked.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.mActivity.mWebView.loadUrl("javascript:" + call);
			}
		});
	}
}
