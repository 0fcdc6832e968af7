/*
 * Sets up process-wide services when the app starts and keeps the application context in a static
 * field for code that has no Context of its own. onCreate runs the parent SDK setup first, then
 * stores the context, then starts crash reporting, logging a timestamped step marker between
 * stages. checkTBSContext starts X5 web kernel initialization with that stored context and logs
 * the result through a callback. The context is only set once onCreate has run.
 */
package com.elravik.h5.microclient;

import android.content.Context;
import android.util.Log;

import com.quicksdk.QuickSdkApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

public class APPAplication extends QuickSdkApplication {

    private static Context context;

    @Override
    public void onCreate() {

        MainActivity.printLog("paytest", "step 1"+System.currentTimeMillis());

        super.onCreate();

        MainActivity.printLog("paytest", "step 2"+System.currentTimeMillis());

        // Stored statically so that static helpers such as checkTBSContext and the toasts in
        // AnyUtil can reach a Context without an instance.
        context = getApplicationContext();

        MainActivity.printLog("paytest", "step 3"+System.currentTimeMillis());

        /***** 初始化Bugly崩溃上报 *****/
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        MainActivity.printLog("paytest", "step 4"+System.currentTimeMillis());
    }


    /**
     * 设置TBS初始化流程的回调监听。初始化结果会以回调的形式告知调用方。
     */
    public static void checkTBSContext() {

        MainActivity.printLog("paytest", "step 5"+System.currentTimeMillis());

        // The callback only logs, so callers learn nothing from it about whether the X5 kernel
        // loaded.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                MainActivity.printLog("paytest", " onViewInitFinished is " + arg0);

                if (!arg0) {
                    MainActivity.printLog("paytest", " initX5Environment failed, change to system webview kernel");
                }

            }

            @Override
            public void onCoreInitFinished() {
                Log.e("paytest", " initX5Environment onCoreInitFinished");
            }
        };
        //x5内核初始化接口，cb表示初始化结果的返回监听。
        QbSdk.initX5Environment(getContextObject(), cb);

        MainActivity.printLog("timestamp", "step 4");
    }


    /**
     * Returns null if called before onCreate has stored the context.
     */
    public static Context getContextObject(){
        return context;
    }

}
