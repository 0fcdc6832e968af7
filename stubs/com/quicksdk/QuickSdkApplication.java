// Stand-in for the channel SDK's application class (a sign-in service that no registry serves):
// a plain Application, so that APPAplication can extend it.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
