package com.elravik.h5.microclient;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.bravirex.yingtao.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as Android does and prints what it shows; not part of the plain
 * test run. mvn -B -q test -Dtest=StartApp [-Durl=https://game.studio.example/...]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		String url = System.getProperty("url");
		MainActivity activity = StartTest.startGame(url == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		android.webkit.WebView game = StartTest.system(activity.mWebView);
		System.out.println("layout: " + (activity.findViewById(R.id.webview) != null ? "activity_main" : "main"));
		System.out.println("game web view loaded: " + shadowOf(game).getLastLoadedUrl());
		System.out.println("pay view shown: " + (activity.mPayWebView.getVisibility() == WebView.VISIBLE));
		shadowOf(game).getWebChromeClient().onProgressChanged(game, 100);
		System.out.println("page received: " + shadowOf(game).getLastLoadedUrl());
	}
}
