// Stand-in for the maker's plug-in framework, which no registry serves: the activity hands it each
// event; with no plug-ins loaded here there is nothing to pass them to.
package com.elravik.framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class PluginWrapper {

	public static void init(Activity activity) {
	}

	public static void onStart() {
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static void onStop() {
	}

	public static void onRestart() {
	}

	public static void onDestroy() {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static void onNewIntent(Intent intent) {
	}

	public static void onBackPressed() {
	}

	public static void onConfigurationChanged(Configuration newConfig) {
	}

	public static void onSaveInstanceState(Bundle outState) {
	}

	public static void onRestoreInstanceState(Bundle savedInstanceState) {
	}
}
