// Stand-in for the channel SDK's login (a sign-in service that no registry serves): it signs in a
// guest with a new uid and token and reports success to the login notifier on QuickSDK.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {

	private static final User instance = new User();

	public static User getInstance() {
		return instance;
	}

	public void login(Activity activity) {
		String uid = UUID.randomUUID().toString();
		UserInfo userInfo = new UserInfo(uid, "guest-" + uid.substring(0, 8), UUID.randomUUID().toString());
		QuickSDK.getInstance().loginNotifier.onSuccess(userInfo);
	}
}
