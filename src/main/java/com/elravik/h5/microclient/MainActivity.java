/*
 * Hosts an HTML5 game in two stacked web views: a main view for the game and a pay view that
 * starts hidden. onCreate shows a splash animation, then after 1300 ms goJump swaps in the game
 * layout, configures both views and loads either the game URL with a time parameter or a
 * launch-intent URL on the game host. Each view's client routes navigations: the main one sends
 * payment and intent-scheme links to other activities or into the pay view, and the pay one hides
 * itself when a navigation leads back toward the main page. Page script can also toggle the pay
 * view through payViewShowHide. Most lifecycle callbacks are forwarded to PluginWrapper before
 * super and, in several cases, to Sdk after it.
 */
package com.elravik.h5.microclient;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elravik.framework.PluginWrapper;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.bravirex.yingtao.R;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage.MessageLevel;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebSettings.PluginState;
import com.tencent.smtt.sdk.WebSettings.RenderPriority;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends Activity {
	/**
	 * Static handle to the activity; the main view's progress callback reaches yybController
	 * through it, and the back-key handler passes it to the SDK exit call.
	 */
	public static MainActivity mActivity = null;
	
	WebView mWebView;
	WebView mPayWebView;
	/**
	 * Non-null only when onCreate finds launch-intent data that parses as a URL whose host matches
	 * the game host; goJump loads it instead of sGameUrl, and without the time parameter.
	 */
	private URL mIntentUrl = null;
	
	private TextView urlLoadingTextView;
	private TextView urlStartupTextView;
	
	/**
	 * Cleared after the first progress report above 95, so the information send and optional login
	 * run once per activity instance.
	 */
	public boolean onceEnter = true;
	public YYBController yybController;
	
	/**
	 * Both log helpers have empty bodies, so every log call routed through them is discarded.
	 */
	public static void printLog(String tag, String message) {
    }

	public static void printLogg(String tag, String message) {
	}


	/**
	 * Already contains a '?', so goJump appends its time parameter with '&'; isGameHost also
	 * derives the expected host from this value.
	 */
	String sGameUrl = "https://game.studio.example/h5/newlegend/version1/qiyuandroid/quickyanqing.html?srcId=quickyanqing&pf=quickyanqingh5";
	/**
	 * Appends username and uid built from the current millisecond clock; with time 12345 the
	 * suffix is "?username=username12345&uid=uid12345".
	 */
	private void uidUserNameGameUrl() {
		long time = System.currentTimeMillis();
		String username = "username" + String.valueOf(time);
		String uid = "uid" + String.valueOf(time);
		sGameUrl = sGameUrl + "?username=" + username + "&uid=" + uid;
	}
	
	/**
	 * Runs from the 1300 ms delayed post in onCreate, so yybController already exists when it is
	 * registered with page script. It replaces the splash layout, configures the main view, has
	 * setPayWebView configure the pay view, installs both clients and starts the first load.
	 */
	@SuppressLint("NewApi")
	public void goJump(){
		setContentView(R.layout.activity_main);
		mWebView = findViewById(R.id.webview);
		mWebView.setBackgroundColor(0x14e75);
		mPayWebView = findViewById(R.id.paywebview);
		mPayWebView.setBackgroundColor(0x14e75);
		// The pay view stays hidden and disabled until a routing rule, a back-key press or
		// payViewShowHide changes it.
		mPayWebView.setVisibility(WebView.INVISIBLE);
		mPayWebView.setEnabled(false);
		
		urlLoadingTextView = findViewById(R.id.textViewUrlLoading);
		urlStartupTextView = findViewById(R.id.textViewStartup);
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setDisplayZoomControls(false);
		mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mWebView.setHorizontalScrollbarOverlay(false);
    	
    	mWebView.getSettings().setPluginState(PluginState.ON_DEMAND);
        mWebView.getSettings().setRenderPriority(RenderPriority.HIGH);
        // Cached copies are served when present, whatever their age, and the network is used only
        // on a cache miss.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		
        mWebView.getSettings().setDomStorageEnabled(true);
        // 1024*1024*300 is 314572800 bytes, i.e. 300 MB of application cache.
        mWebView.getSettings().setAppCacheMaxSize(1024*1024*300);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        String appCachePath = this.getApplication().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        
        // This is a static switch, so it enables remote debugging for every web view in the
        // process, not only this one.
        WebView.setWebContentsDebuggingEnabled(true);
        
        // Final copies let the anonymous clients below capture the activity, the tip views and the
        // pay view.
        final Activity activity = MainActivity.this;
        final TextView urlLoadingTips = urlLoadingTextView;
        final TextView urlStartupTips = urlStartupTextView;
        urlLoadingTips.setVisibility(WebView.INVISIBLE);
        urlStartupTips.setVisibility(WebView.INVISIBLE);
        
        final WebView payWebView = mPayWebView;   
        
        // Must run after mWebView is looked up, because setPayWebView captures mWebView for its
        // own client's URL comparison.
        setPayWebView();
        
        // Page script in the main view reaches the controller under the global name "yybshell".
        mWebView.addJavascriptInterface(yybController, "yybshell");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
		    public void onLoadResource(WebView view, String url) {
				printLog("paytest", "onLoadResource url: " + url);
			}
			@Override
		    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		        printLog("paytest", "onPageStarted url: " + url);
		        // The routing is re-run at page start; when it claims the URL, its side effects,
		        // such as launching an activity or loading into the pay view, happen here too, and
		        // the default start handling is skipped.
		        if (!shouldOverrideUrlLoading(view, url)) {
		            super.onPageStarted(view, url, favicon);
		        }
		    }
			@Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
				printLog("paytest", "shouldOverrideUrlLoading");
				boolean overrideUrl = false;
		        printLog("loadUrl", url);
		        // The wap-pay scheme is handed to whatever app handles it through ACTION_VIEW.
		        if (url.startsWith("weixin://wap/pay?")) {
		        	Intent intent = new Intent();
		        	intent.setAction(Intent.ACTION_VIEW);
		        	intent.setData(Uri.parse(url));
		        	MainActivity.this.startActivity(intent);
		        	printLog("paytest", "redirect url to startActivity, " + url);
		        	overrideUrl = true;
		        } else if (url.startsWith("https://wx.tenpay.com")) {
		            payWebView.setEnabled(true);
		            // On releases 4.4.3 and 4.4.4 the pay view loads a one-line script page that
		            // sets window.location to the URL under the given base URL; other releases
		            // load the URL directly with extra headers.
		            if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
		                String data = "<script>window.location.href=\"" + url + "\";</script>";
		                payWebView.loadDataWithBaseURL("http://game.studio.example", data, "text/html", "utf-8", null);
		            }
		            else {
		            	// The later puts replace the earlier ones for the same keys, so the map
		            	// ends with two entries, the key with and without a trailing space, both
		            	// holding the scheme-prefixed value.
		            	Map<String, String> extra = new HashMap<String, String>();
		    			extra.put("Referer", "game.studio.example");
		    			extra.put("Referer ", "game.studio.example");
		    			extra.put("Referer", "http://game.studio.example");
		    			extra.put("Referer ", "http://game.studio.example");
		    			payWebView.loadUrl(url, extra);
		            }
		        	printLog("paytest", "redirect url to mPayWebView, " + url);
		        	overrideUrl = true;
		        } else {
		        	if (AnyUtil.parseScheme(url)) {
						try {
							// Adding BROWSABLE and clearing component and selector means the
							// launch resolves only through intent filters, not an explicit target
							// named in the URL. A parse or launch failure is printed and falls
							// through to the marker rules.
							Intent intent = Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
							intent.addCategory("android.intent.category.BROWSABLE");
							intent.setComponent(null);
							intent.setSelector(null);
							MainActivity.this.startActivity(intent);
							printLog("paytest", "redirect url to startActivity, " + url);
							return true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
		        
		        	boolean webUrl = isOurWebUrl(url);
		        	// A URL goes to the pay view, shown and enabled, when it carries
		        	// payWebView=true, contains the third marker string, or is not on our hosts
		        	// according to isOurWebUrl.
		        	if (url.contains("payWebView=true") || url.contains("aiwaya") || !webUrl) {
		        		payWebView.setVisibility(WebView.VISIBLE);
		        		payWebView.setEnabled(true);
		        		payWebView.loadUrl(url);
		        		printLog("paytest", "payWebView=true, redirect url to mPayWebView, " + url);
		        		overrideUrl = true;
		        	}
		        	else if (payWebView.getVisibility() == WebView.VISIBLE 
		        			&& (!webUrl || url.contains("payWebView=false") || url.contains("aiwaya"))) {
		        		payWebView.setVisibility(WebView.INVISIBLE);
		        		payWebView.setEnabled(false);
		        		printLog("paytest", "payWebView=false, ignore url: " + url);
		        		overrideUrl = true;
		        	}
		        	else {
		        		// No rule matched, so overrideUrl stays false and the main view loads the
		        		// URL itself.
		        		printLog("mWebView", url);
		        	}
		        }
		        
		        return overrideUrl;
		    }
		    @Override
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		    	printLog("paytest", "onReceivedError");
		    	// The legacy error callback shows the description and failing URL in a short
		    	// toast.
		    	Toast.makeText(activity, "Oh no! " + description + ", url:" + failingUrl, Toast.LENGTH_SHORT).show();
		    }
		    
		    @TargetApi(Build.VERSION_CODES.M) 
		    @Override
		    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		    	printLog("paytest", "onReceivedError WebResourceRequest: " 
		    			+ request.getUrl() + ", Error: " + error.getErrorCode() + error.toString());
		    }
		    
		    @TargetApi(Build.VERSION_CODES.M)
		    @Override
		    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
		    	printLog("paytest", "onReceivedHttpError WebResourceRequest: " 
		    			+ request.getUrl() + ", StatusCode: " + response.getStatusCode() + ", desc: " + response.toString());
		    }
		    
		    @Override
		    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		    	printLog("paytest", "onReceivedSslError SslErrorHandler: " 
		    			+ handler.toString() + ", SslError: " + error.getPrimaryError() + ", desc: " + error.toString());
		    }
		    
		    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		    @Override
		    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		    	printLog("paytest", "shouldInterceptRequest");
		        // Null lets the web view fetch the resource normally.
		        return null;
		    }
		    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		    @Override
		    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		    	WebResourceResponse response = null;
		    	// Preflight OPTIONS requests get a locally built permissive CORS reply and never
		    	// reach the network; every other method returns null and loads normally.
		    	if(request.getMethod().equalsIgnoreCase("OPTIONS")) { //process xmlhttprequest：{method: 'OPTIONS'}
		    		response = MainActivity.OptionsAllowResponse();
		    	} else {
		    		printLog("paytest", "shouldInterceptRequest");
		    	}

		        return response;
		    }
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		    @Override
		    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request, Bundle extra) {
		    	WebResourceResponse response = null;
		    	if(request.getMethod().equalsIgnoreCase("OPTIONS")) { //process xmlhttprequest：{method: 'OPTIONS'}
		    		response = MainActivity.OptionsAllowResponse();
		    	} else {
		    		printLog("paytest", "shouldInterceptRequest");
		    	}

		        return response;
		    }
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				printLog("mwebview", "onPageFinished");
				urlLoadingTips.setVisibility(WebView.INVISIBLE);
				urlStartupTips.setVisibility(WebView.INVISIBLE);
				printLog("timestamp", "step onPageFinished");
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient()
		{
		    @Override
		    public boolean onConsoleMessage(ConsoleMessage consoleMessage) 
		    {
		    	// Returning true marks the message as handled, so it is not passed on to the
		    	// default console output.
		    	String msg = consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId();
		    	printLog("WebChromeClient", msg);
		    	if (consoleMessage.messageLevel() == MessageLevel.ERROR) {
		    		StringBuilder logString = new StringBuilder();
		    		logString.append(consoleMessage.message()).append(" -- From line").append(" ")
		    		.append(consoleMessage.lineNumber()).append(" of ").append(consoleMessage.sourceId());
		    		printLog("webview", logString.toString());
		    	}
		    	
		      return true;
		    }

		    @Override
		    public void onProgressChanged(WebView view, int progress)
		    {
		    	// Drives the window progress feature requested in onCreate.
		    	activity.setProgress(progress * 1000);
		    	printLog("WebChromeClient", "onProgressChanged " + progress);
		    	String textLoading = activity.getString(R.string.urlLoading) + progress + "%";
				urlLoadingTips.setText(textLoading);
				urlLoadingTips.setVisibility(WebView.INVISIBLE);
				// Above 95 percent the page counts as entered, and on the first occurrence only
				// the controller sends its information and, if its loginState is set, logs in with
				// argument 0.
				if (progress > 95) {
					urlLoadingTips.setVisibility(WebView.INVISIBLE);
					
					if(MainActivity.this.onceEnter){
						// 进入时候调用初始化继承函数
						MainActivity.mActivity.yybController.sendInformation();
						if(MainActivity.mActivity.yybController.loginState){
							MainActivity.mActivity.yybController.yybLogin(0);
						}
						onceEnter = false;
					}
				
				}
		    }

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				printLog("WebChromeClient", "onJsAlert");
				// False leaves the alert to the default handling.
				return false;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				printLog("paytest", "onJsAlert");
				printLog("WebChromeClient", "onJsAlert");
				// Confirm dialogs use the default handling.
				return super.onJsConfirm(view, url, message, result);
			}
		});
		
		printLog("timestamp", "step 5");
		long time = System.currentTimeMillis();
		// Picks the separator for the time parameter: sGameUrl has a '?' at a positive index, so
		// loading at time 12345 appends "&time=12345"; without one it would append "?time=12345".
		int idxWenhao = sGameUrl.indexOf('?');
		String wenhao = "?";
		if (idxWenhao > 0) {
			wenhao = "&";
		}
		String timestr = wenhao + "time=" + time;
		if (mIntentUrl == null)
			mWebView.loadUrl(sGameUrl + timestr);
		else
			mWebView.loadUrl(mIntentUrl.toString());
		TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - time));
		
		// The cookie sync manager is created before its instance is asked to sync.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().sync();
		
		printLog("timestamp", "step 6");
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK receives onCreate before any window or view setup.
		Sdk.getInstance().onCreate(this);
		
		mActivity = this;
		if (mActivity != null && !mActivity.equals(this)) {
			mActivity.finish();
		}
		else
		{
			
			// The controller is created here so that goJump can expose it to page script when the
			// delayed post runs.
			yybController = new YYBController();
			yybController.initElraVik(this); // 调用anysdk初始化
			
			try {
				getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Launch data that is missing, malformed or on a different host leaves mIntentUrl
			// null; a null data URI raises the NullPointerException that is caught silently.
			Intent intent = getIntent();
			if(intent != null){
				try {
					URL intentUrl = new URL(intent.getData().toString());
					if (isGameHost(intentUrl)) {
						mIntentUrl = intentUrl;
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}catch(final NullPointerException e){
				}catch (final Exception e) {
				}
			}
			try {
				// Hardware acceleration is requested only on Honeycomb and later, and any failure
				// is ignored.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			} catch (Exception e) {
			}
			
			getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON  
                         ,android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// The progress feature is requested before setContentView, as window features must be.
			getWindow().requestFeature(Window.FEATURE_PROGRESS);
			getWindow().setFormat(PixelFormat.TRANSLUCENT);
			
			// The soft keyboard starts hidden and the window resizes when it appears.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
					|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			
			setContentView(R.layout.main);
			APPAplication.checkTBSContext();
	        
			// The splash frame animation runs until goJump replaces the layout.
			ImageView animationIV= findViewById(R.id.animationIV);  
			animationIV.setImageResource(R.drawable.animation1);
			AnimationDrawable animationDrawable = (AnimationDrawable) animationIV.getDrawable();    
			animationDrawable.start();
			// mHandler is a field initialised when the activity is constructed, so the delayed
			// goJump runs on that thread's looper after 1300 ms.
			mHandler.postDelayed(new Runnable() {
		        @Override
		        public void run() {
		            goJump();
		        }
		    }, 1300);
		}
	}

	/**
	 * Gives the pay view the same settings as the main view, apart from the overscroll and
	 * scrollbar tweaks, and exposes this activity to its scripts as "gameActivity" so pages can
	 * call payViewShowHide.
	 */
	private void setPayWebView() {
		mPayWebView.getSettings().setJavaScriptEnabled(true);
		mPayWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);
		mPayWebView.getSettings().setSupportZoom(false);
		mPayWebView.getSettings().setBuiltInZoomControls(false);
		mPayWebView.getSettings().setDisplayZoomControls(false);

		mPayWebView.getSettings().setPluginState(PluginState.ON_DEMAND);
		mPayWebView.getSettings().setRenderPriority(RenderPriority.HIGH);
		mPayWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		mPayWebView.getSettings().setDomStorageEnabled(true);
		mPayWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 300);
		mPayWebView.getSettings().setAllowFileAccess(true);
		mPayWebView.getSettings().setAppCacheEnabled(true);
		String appCachePath = this.getApplication().getCacheDir()
				.getAbsolutePath();
		mPayWebView.getSettings().setAppCachePath(appCachePath);

		mPayWebView.getSettings().setDatabaseEnabled(true);
		mPayWebView.getSettings().setGeolocationEnabled(true);

		WebView.setWebContentsDebuggingEnabled(true);

		final Activity activity = MainActivity.this;
		// Captured so the pay client can compare its navigations with the main view's current URL.
		final WebView mainWebView = mWebView;

		mPayWebView.addJavascriptInterface(this, "gameActivity");
		mPayWebView.setWebViewClient(new WebViewClient() {
			@SuppressLint("NewApi")
			@Override
			public void onLoadResource(WebView view, String url) {
				printLog("mPayWebView", "onLoadResource url: "+url);
			}
			@Override
		    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		        printLog("mPayWebView", "onPageStarted url: " + url);
		        if (!shouldOverrideUrlLoading(view, url)) {
		            super.onPageStarted(view, url, favicon);
		        }
		    }
			
			@TargetApi(Build.VERSION_CODES.N) 
			@Override
		    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// The request-based overload, on API N and later, delegates to the string version
				// so both paths apply the same rules.
				return shouldOverrideUrlLoading(view, request.getUrl().toString());
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Defaults to true, so a wap-pay link is launched externally and the pay view does
				// not load it.
				boolean ret = true;
				printLog("mPayWebView", "to load: "+url);
				if (url.startsWith("weixin://wap/pay?")) {
		        	Intent intent = new Intent();
		        	intent.setAction(Intent.ACTION_VIEW);
		        	intent.setData(Uri.parse(url));
		        	MainActivity.this.startActivity(intent);
				} else if (url.startsWith("https://wx.tenpay.com")) {
		        	// Returning false lets the pay view navigate to the pay-host URL itself; on
		        	// 4.4.3 and 4.4.4 it also loads a one-line script page that redirects to the
		        	// URL.
		        	ret = false;
		            if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
		            	String data = "<script>window.location.href=\"" + url + "\";</script>";
		            	view.loadDataWithBaseURL("studio.example", data, "text/html", "utf-8", null);
		            }
		            else {
		            	Map<String, String> extra = new HashMap<String, String>();
		    			extra.put("Referer", "game.studio.example");
		    			extra.put("Referer ", "game.studio.example");
		            }
		        } else {
		        	// Intent-scheme links are launched the same way as in the main client; a
		        	// failure falls through.
		        	if (AnyUtil.parseScheme(url)) {
						try {
							Intent intent = Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
							intent.addCategory("android.intent.category.BROWSABLE");
							intent.setComponent(null);
							intent.setSelector(null);
							MainActivity.this.startActivity(intent);
							return true;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				
		        	if (view.getVisibility() == WebView.VISIBLE) {
		        		String mainUrl = mainWebView.getUrl();
		        		boolean equalUrl = false;
		        		if (mainUrl.contains(url) || url.contains(mainUrl)) {
		        			equalUrl = true;
		        		}
		        		else {
		        			int midx = mainUrl.indexOf('?');
		        			int uidx = url.indexOf('?');
		        			if (midx > 0 && uidx > 0 && midx == uidx) {
		        				equalUrl = true;
		        			}
		        		}
		        		if (equalUrl) {
		        			printLog("mPayWebView", "returnMainUrl: " + url);
		        		}
		        	
		        		// A match with the main page, or a payWebView=false marker, hides and
		        		// disables the pay view without loading the URL.
		        		if (equalUrl || url.contains("payWebView=false")) {
		        			view.setVisibility(WebView.INVISIBLE);
		        			view.setEnabled(false);
		        			printLog("mPayWebView", "payWebView=false, ignore url: " + url);
		        			return true;
		        		}
		        	}
		        	// Any other URL loads inside the pay view.
		        	ret = false;
		        }
				return ret;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(activity, "Oh no! " + description + ", url:" + failingUrl,
						Toast.LENGTH_SHORT).show();
			}
			
			@TargetApi(Build.VERSION_CODES.M)
		    @Override
		    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		    	printLog("mWebView", "onReceivedError WebResourceRequest: " 
		    			+ request.getUrl() + ", Error: " + error.getErrorCode() + error.toString());
		    }
		    
		    @TargetApi(Build.VERSION_CODES.M)
		    @Override
		    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
		    	printLog("mWebView", "onReceivedHttpError WebResourceRequest: " 
		    			+ request.getUrl() + ", StatusCode: " + response.getStatusCode() + ", desc: " + response.toString());
		    }
		    
		    @Override
		    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		    	printLog("mWebView", "onReceivedSslError SslErrorHandler: " 
		    			+ handler.toString() + ", SslError: " + error.getPrimaryError() + ", desc: " + error.toString());
		    }
		});
		mPayWebView.setWebChromeClient(new WebChromeClient() {
			@Override
		    public boolean onConsoleMessage(ConsoleMessage consoleMessage) 
		    {
		    	String msg = consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId();
		    	printLog("webview", msg);
		    	
		      return true;
		    }
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Pay-view progress drives the same window progress bar as the main view.
				activity.setProgress(progress * 1000);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return false;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}
		});
	}
	
	/**
	 * Created during construction, so it posts to the thread that built the activity.
	 */
	private Handler mHandler = new Handler();


	/**
	 * Called from pay-view script as gameActivity.payViewShowHide; "show" shows and enables the
	 * pay view, and any other string hides and disables it.
	 */
	@JavascriptInterface
	public void payViewShowHide(String ifShow) {
		if (ifShow.equals("show")) {
			mPayWebView.setVisibility(WebView.VISIBLE);
			mPayWebView.setEnabled(true);
		}
		else {
			mPayWebView.setVisibility(WebView.INVISIBLE);
			mPayWebView.setEnabled(false);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Both views are torn down and the fields cleared before super.onDestroy, and the SDK is
		// told last.
		PluginWrapper.onDestroy();
		
		if (mWebView != null) {
			mWebView.removeAllViews();
			mWebView.loadUrl(null);
			mWebView.destroy();
			mWebView = null;
		}
		
		if (mPayWebView != null) {
			mPayWebView.removeAllViews();
			mPayWebView.loadUrl(null);
			mPayWebView.destroy();
			mPayWebView = null;
		}
		super.onDestroy();
		Sdk.getInstance().onDestroy(this);
	}

	@Override
	protected void onPause() {
		PluginWrapper.onPause();
		// Both views are assigned together in goJump and cleared together in onDestroy, so the
		// null check on the main view also covers the pay view.
		if (mWebView!= null) {
			mWebView.freeMemory();
			mPayWebView.freeMemory();
		}
		super.onPause();
		Sdk.getInstance().onPause(this);
	}

	@Override
	protected void onResume() {
		PluginWrapper.onResume();
		super.onResume();
		Sdk.getInstance().onResume(this);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		PluginWrapper.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		PluginWrapper.onNewIntent(intent);
		super.onNewIntent(intent);
		Sdk.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onStop() {
		PluginWrapper.onStop();
		super.onStop();
		Sdk.getInstance().onStop(this);
	}

	@Override
	protected void onRestart() {
		PluginWrapper.onRestart();
		super.onRestart();
		Sdk.getInstance().onRestart(this);
		
	}

	@Override
	public void onBackPressed() {
		PluginWrapper.onBackPressed();
		super.onBackPressed();
	}
    
 	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here: the method returns true, so neither the web views
		// nor the activity run their default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView != null)
			{
				mWebView.canGoBack();
			}
			// With the pay view visible, a press more than 2000 ms after preTime shows a toast and
			// resets preTime, and a press within 2000 ms hides the pay view. With preTime at
			// 10000, a press at 11500 hides it, while one at 13000 shows the toast.
			if (mPayWebView != null && mPayWebView.getVisibility() == WebView.VISIBLE) {
				long currentTime = new Date().getTime();
				if ((currentTime - preTime) > 2000) {
					Toast.makeText(this, "\u9350\u5d86\u5bdc\u6d93\ufffd\u5a06\uffe0\u6ba3\u9498\u5fd4\u656e\u6d60\u6a3c\u666b\u95c8\ue76e\u7d12", Toast.LENGTH_SHORT)
							.show();
					preTime = currentTime;

				} else {
					mPayWebView.setVisibility(WebView.INVISIBLE);
				}
			}else if(keyCode == KeyEvent.KEYCODE_BACK){
				// If the SDK reports that it shows its own exit dialog, exit is requested
				// directly; otherwise a confirm dialog is shown whose positive button requests the
				// exit.
				if (QuickSDK.getInstance().isShowExitDialog()) {
					Sdk.getInstance().exit(mActivity);
				} else {
					new AlertDialog.Builder(this).setTitle("\u9000\u51fa")
							.setMessage("\u662f\u5426\u9000\u51fa\u6e38\u620f?")
							.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Sdk.getInstance().exit(MainActivity.this);
								}
							}).setNegativeButton("\u53d6\u6d88", null).show();
				}
			}
			
			return true;
		} 
		
		return super.onKeyDown(keyCode, event);
	}
 	
	/**
	 * Starts at construction time, so a back press within 2 s of creation while the pay view is
	 * visible hides it without the toast.
	 */
	private long preTime = new Date().getTime();
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		PluginWrapper.onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}
 	  
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		PluginWrapper.onRestoreInstanceState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		PluginWrapper.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onStart() {
		PluginWrapper.onStart();
		super.onStart();
		Sdk.getInstance().onStart(this);
	}
	
	/**
	 * Static, so it is shared by every instance of the activity.
	 */
	private static long lastClickTime;
	/**
	 * A call 1 to 299 ms after the last accepted one returns true and leaves lastClickTime
	 * unchanged, so a burst is measured from the accepted call. With an accepted call at 1000, one
	 * at 1200 is rejected and one at 1350 is accepted; a gap of exactly 0 is also accepted.
	 */
	public static boolean isFastDoubleClick() {
	    long time = System.currentTimeMillis();   
	    long timeD = time - lastClickTime;   
	    if ( 0 < timeD && timeD < 300) {
	        return true;   
	    }   
	    lastClickTime = time;   
	    return false;   
	}
	/**
	 * Only a rapid ACTION_DOWN is swallowed; the later move and up events of that gesture are
	 * still dispatched.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    if (ev.getAction() == MotionEvent.ACTION_DOWN) {    
	    	if (isFastDoubleClick()){    
	    		return true;    
	    	}    
	    }
	    return super.dispatchTouchEvent(ev);    
	}  
	
	/**
	 * Compares hosts case-insensitively with the host of sGameUrl; an empty expected host or a
	 * malformed sGameUrl gives false.
	 */
	private boolean isGameHost(URL url) {
		try {
			String gameHost = new URL(sGameUrl).getHost();
			return gameHost != null && gameHost.length() > 0
					&& gameHost.equalsIgnoreCase(url.getHost());
		} catch (MalformedURLException e) {
			return false;
		}
	}
	
	private static boolean isOurWebUrl(String url) {
		boolean ret = false;
		int idxFeefox = url.indexOf("feefox");
		int idx6deer = url.indexOf("6deer");
		if (idxFeefox > 0 || idx6deer > 0) {
			ret = true;
			int idxFlag = url.indexOf('?');
			if (idxFlag > 0 && (idxFeefox > idxFlag || idx6deer > idxFlag)) {
				ret = false;
			}
		}
		
		return ret;
	}
	
	/**
	 * Builds a 200 OK plain-text reply with no body that allows any origin, the listed methods and
	 * headers, and credentials, and lets the browser cache the preflight for 600 seconds. The
	 * header map is an anonymous HashMap subclass filled by an instance initializer, which is why
	 * it declares a serialVersionUID.
	 */
	public static WebResourceResponse OptionsAllowResponse() {  
		
		// The pattern uses the US locale for day and month names, and kk prints hours as 1 to 24.
		SimpleDateFormat formatter = new SimpleDateFormat("E, dd MMM yyyy kk:mm:ss", Locale.US);
	    final String dateString = formatter.format(new Date());
	    Map<String, String> headers = new HashMap<String, String>() {
	        private static final long serialVersionUID = -597229456760687180L;

	        {
	            put("Connection", "close");
	            put("Content-Type", "text/plain");
	            put("Date", dateString + " GMT");
	            put("Access-Control-Allow-Origin", "*");
	            put("Access-Control-Allow-Methods", "GET, POST, DELETE, PUT, OPTIONS");
	            put("Access-Control-Max-Age", "600");
	            put("Access-Control-Allow-Credentials", "true");
	            put("Access-Control-Allow-Headers", "accept, authorization, Content-Type");
	            put("Via", "1.1 vegur");  
	        }
	    };
	    
	    return new WebResourceResponse("text/plain", "UTF-8", 200, "OK", headers, null);  
	} 
	
}
