// Stand-in for the channel SDK's exit callback (a sign-in service that no registry serves).
package com.quicksdk.notifier;

public interface ExitNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
