/*
 * Stand-in for Apache Cordova 2.x's CallbackContext, which no registry serves: logs what a
 * plug-in answers; the host that hands it in may override both.
 */
package org.apache.cordova.api;

import android.util.Log;

public class CallbackContext {
	/**
	 * Only logs, where Cordova's sends the result back to the calling page.
	 */
	public void success(String message) {
		Log.i("CallbackContext", "success: " + message);
	}

	public void error(String message) {
		Log.e("CallbackContext", "error: " + message);
	}
}
