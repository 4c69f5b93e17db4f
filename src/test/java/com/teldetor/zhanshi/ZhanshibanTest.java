/*
 * Tests zhanshiban, the DroidGap-based page host, under Robolectric. launch sets updateUrl,
 * creates UpdateService and builds the activity; webView and loaded read the single WebView that
 * DroidGap makes the content view. The tests cover the start page with its ten-second loading
 * screen, the url extra and its whitelist, the back-key exit prompt, the options menu, apk links
 * handed to a view intent, and the load-error path to ErrorAct and back.
 */
package com.teldetor.zhanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.teldetor.update.UpdateService;
import com.teldetor.zhanshidf8a882a1327e37726d615b8945e3c1e.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ZhanshibanTest {
	static final String START = "http://m.app.example/catgen/app/main.do?id=APP_ID";

	/**
	 * Starts zhanshiban as Android would, with the UpdateService that it starts (Robolectric
	 * creates none) asking updateUrl.
	 */
	public static zhanshiban launch(Intent intent, String updateUrl) {
		// updateUrl is static, so it must be set before the service is created, and it stays set
		// for later tests until the next launch.
		UpdateService.updateUrl = updateUrl;
		// Created first so the service is already running when the activity starts up.
		Robolectric.buildService(UpdateService.class).create();
		return Robolectric.buildActivity(zhanshiban.class, intent).setup().get();
	}

	public static zhanshiban launch(Intent intent) {
		// Nothing normally listens on port 1 of the loopback address, so the update check fails
		// quickly and only logs.
		return launch(intent, "http://127.0.0.1:1/");
	}

	static WebView webView(Activity activity) {
		// The WebView is the first child of the content view because DroidGap passes it to
		// setContentView.
		return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static String loaded(Activity activity) {
		return shadowOf(webView(activity)).getLastLoadedUrl();
	}

	@Test
	public void startLoadsStartPageUnderLoadingScreenForTenSeconds() {
		zhanshiban activity = launch(null);
		assertEquals(START, loaded(activity));
		Dialog splash = ShadowDialog.getLatestDialog();
		assertEquals("正在加载…", ((TextView) splash.findViewById(R.id.txt)).getText().toString());
		// After 9 seconds the splash is still showing and after 10 it is gone, so it closes
		// between 9 and 10 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertTrue(splash.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(splash.isShowing());
	}

	@Test
	public void urlExtraIsLoadedOnlyWhenWhitelisted() {
		String news = "http://m.app.example/catgen/app/news.do?id=1";
		assertEquals(news, loaded(launch(new Intent().putExtra("url", news))));
		// This origin matches no access entry in config.xml, so the extra is ignored and the start
		// page loads.
		assertEquals(START, loaded(launch(new Intent().putExtra("url", "http://other.example/"))));
	}

	@Test
	public void backKeyAsksBeforeExit() {
		zhanshiban activity = launch(null);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("确定退出展示板", shadowOf(dialog).getMessage().toString());
		// The negative button closes the prompt and keeps the activity; the positive one below
		// finishes it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling runs anything the click posted before the finishing state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuOpensMemberCentreOrExits() {
		zhanshiban activity = launch(null);
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals("会员中心", menu.getItem(0).getTitle());
		assertEquals("退出", menu.getItem(1).getTitle());
		activity.onOptionsItemSelected(menu.getItem(0));
		// Member centre loads the vip page in the same WebView without finishing the activity.
		assertEquals("http://m.app.example/catgen/app/main!vip.do?id=APP_ID", loaded(activity));
		assertFalse(activity.isFinishing());
		activity.onOptionsItemSelected(menu.getItem(1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void apkLinkIsHandedToViewIntent() {
		zhanshiban activity = launch(null);
		WebView view = webView(activity);
		WebViewClient client = shadowOf(view).getWebViewClient();
		// DroidGap's client forwards this to onMessage with id onPageStarted; an apk url must
		// leave the page for an ACTION_VIEW intent.
		client.onPageStarted(view, "http://m.app.example/zhanshiban.apk", null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://m.app.example/zhanshiban.apk"), intent.getData());

		// An ordinary page url must start nothing.
		client.onPageStarted(view, START, null);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void loadErrorOpensErrorActWhichReloads() {
		zhanshiban activity = launch(null);
		WebView view = webView(activity);
		// -2 is WebViewClient.ERROR_HOST_LOOKUP; DroidGap's client forwards it to onReceivedError.
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", START);
		Intent error = shadowOf(activity).getNextStartedActivity();
		assertEquals(ErrorAct.class.getName(), error.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// ErrorAct is built from the intent zhanshiban sent, to follow the loop back to a fresh
		// zhanshiban.
		ErrorAct errorAct = Robolectric.buildActivity(ErrorAct.class, error).setup().get();
		errorAct.findViewById(R.id.button_error).performClick();
		assertEquals(zhanshiban.class.getName(), shadowOf(errorAct).getNextStartedActivity().getComponent().getClassName());
		assertTrue(errorAct.isFinishing());
	}
}
