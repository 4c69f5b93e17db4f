/*
 * Runs the app as a Cordova DroidGap web activity with its own splash dialog, exit prompt and
 * options menu. onCreate starts UpdateService and, on a background thread, waits for the service's
 * static instance before asking it to check for updates. It then loads either a whitelisted URL
 * passed in the launching intent or the configured start page. A page-load error opens ErrorAct
 * and closes this activity. A message whose data ends in .apk is opened through an ACTION_VIEW
 * intent instead of getting the default handling.
 */
package com.teldetor.zhanshi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.teldetor.update.UpdateService;
import com.teldetor.zhanshidf8a882a1327e37726d615b8945e3c1e.R;

import org.apache.cordova.Config;
import org.apache.cordova.DroidGap;

public class zhanshiban extends DroidGap {
	/**
	 * Points to the most recently created instance and is set in onCreate.
	 */
	public static zhanshiban instance;

	final zhanshiban me = this;
	/**
	 * 是否还需要显示启动画面
	 */
	private boolean isFirst = true;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		Intent i = new Intent(this, UpdateService.class);
		startService(i);
		// The service instance appears only after startService takes effect, so this thread polls
		// every 500 ms until it is set and then calls checkUpdate.
		new Thread() {
			@Override
			public void run() {
				while (UpdateService.instance == null) {
					try {
						Log.e("UpdateService", "UpdateService");
						Thread.sleep(500l);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (UpdateService.instance != null) {
					UpdateService.instance.checkUpdate();
				}

			};

		}.start();

		// A URL from the intent, already checked by getUrl, wins over the configured start page;
		// the second argument is the splash time in milliseconds.
		if( getUrl()!=null){
			super.loadUrl(getUrl(), 5000);
		}
		else{
			Log.i("url",Config.getStartUrl());
			super.loadUrl(Config.getStartUrl(), 10000);
		}
		
	}

	@Override
	// 按返回键时弹出退出提示
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			showTips();
		}
		return false;
	}

	/**
	 * The positive button finishes the activity, and the negative button only lets the dialog
	 * close.
	 */
	private void showTips() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage(
				"确定退出" + getString(R.string.app_name))
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				}).create();// 创建
		// 显示对话框
		alertDialog.show();
	}

	@Override
	protected void showSplashScreen(final int time) {
		// isFirst allows the splash to show only once, until onReceivedError resets it; the dialog
		// is built inside runOnUiThread because it creates and shows views.
		if (isFirst) {
			final zhanshiban self = this;
			Runnable runnable = new Runnable() {
				@Override
				public void run() {

					LayoutInflater inflater = getLayoutInflater();
					View view = inflater.inflate(R.layout.loading, null);
					Typeface tf = Typeface.createFromAsset(getAssets(),
							"fonts/FZDHTJW.TTF");
					TextView tv = (TextView) view.findViewById(R.id.txt);
					tv.setTypeface(tf);
					splashDialog = new Dialog(self,
							android.R.style.Theme_Translucent_NoTitleBar);
					// Copies the activity's fullscreen flag onto the dialog, so the splash matches
					// the activity's window mode.
					if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
						splashDialog.getWindow().setFlags(
								WindowManager.LayoutParams.FLAG_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
					}

					splashDialog.setContentView(view);
					splashDialog.setCancelable(false);
					splashDialog.show();

					// The timer is posted from the UI thread, so removeSplashScreen runs there
					// after time milliseconds.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							removeSplashScreen();
						}
					}, time);
				}
			};
			runOnUiThread(runnable);
			isFirst = false;
		}
	}

	@Override
	public Object onMessage(String id, Object data) {
		Log.e("我们的连接", "我们的连接:"+id+"  ^^^   "+data);
		// Only data whose string form ends in .apk is caught here: it is opened with ACTION_VIEW
		// and null is returned, while all other messages go to DroidGap's handler.
		if(data!=null && data.toString().endsWith(".apk")){
			Intent intent = new Intent();
	        intent.setAction(Intent.ACTION_VIEW);
	        Uri content_url = Uri.parse(data.toString());
	        intent.setData(content_url);
	        startActivity(intent);
		}else{
			return super.onMessage(id, data);
		}
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "会员中心");
		menu.add(0, 1, 1, "退出");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 0 loads the member page with a 5000 ms splash time, and item 1 closes the activity.
		if (item.getItemId() == 0) {
			super.loadUrl("http://m.app.example/catgen/app/main!vip.do?id=APP_ID", 5000);
		}else if(item.getItemId() == 1){
			this.finish();
		}
		return true;
	}

	private String getUrl(){
		Intent intent = this.getIntent();
		String url = null;
		if(intent!=null ){
			url = intent.getStringExtra("url"); 
		  }
		// An extra that is not on the Cordova whitelist is dropped, so onCreate falls back to the
		// start URL.
		if (url != null && !Config.isUrlWhiteListed(url)) {
			url = null;
		}
		return url;
	}	
	
	@Override
	public void onReceivedError(int errorCode, final String description, final String failingUrl) {
		super.onReceivedError(errorCode, description, failingUrl);
		Intent intents = new Intent(me, ErrorAct.class);
		startActivity(intents);
		// Reset so that the splash shows again if showSplashScreen is called after the error.
		isFirst = true;
		finish();
	}
}
