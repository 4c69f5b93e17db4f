/*
 * Stand-in for Apache Cordova 2.x's DroidGap, which no registry serves: an Activity that reads
 * config.xml, asks showSplashScreen before each load and loads pages in one WebView. Only what
 * zhanshiban uses.
 */
package org.apache.cordova;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DroidGap extends Activity {
	protected Dialog splashDialog;
	protected WebView appView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.init(this);
	}

	public void loadUrl(String url, int time) {
		showSplashScreen(time);
		if (appView == null) {
			appView = new WebView(this);
			appView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					onMessage("onPageStarted", url);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					DroidGap.this.onReceivedError(errorCode, description, failingUrl);
				}
			});
			setContentView(appView);
		}
		appView.loadUrl(url);
	}

	/**
	 * Empty here, where Cordova's DroidGap shows its splash screen for time milliseconds.
	 */
	protected void showSplashScreen(int time) {
	}

	public void removeSplashScreen() {
		if (splashDialog != null && splashDialog.isShowing()) {
			splashDialog.dismiss();
			splashDialog = null;
		}
	}

	public Object onMessage(String id, Object data) {
		return null;
	}

	/**
	 * Does nothing here; Cordova's DroidGap loads its error url or shows an alert.
	 */
	public void onReceivedError(int errorCode, String description, String failingUrl) {
	}
}
