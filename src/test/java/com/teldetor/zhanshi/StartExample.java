/*
 * Starts the app as a launcher would: it finds the package's launch intent, builds that activity
 * and creates UpdateService, then prints the launcher class, the page its WebView loaded and the
 * loading screen's text. Nothing is asserted; it is run on its own to watch start-up.
 */
package com.teldetor.zhanshi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.teldetor.update.UpdateService;
import com.teldetor.zhanshidf8a882a1327e37726d615b8945e3c1e.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher class is read from the manifest's launch intent, so a change of launcher
		// needs no edit here.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Robolectric starts no services by itself, so the service is created directly.
		Robolectric.buildService(UpdateService.class).create();
		System.out.println("launcher: " + launcher.getName());
		System.out.println("page: " + ZhanshibanTest.loaded(activity));
		// The latest dialog is the loading screen shown during the first page load.
		System.out.println("loading screen: " + ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt)).getText());
	}
}
