// Stand-in for the channel SDK's init callback (a sign-in service that no registry serves).
package com.quicksdk.notifier;

public interface InitNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
