/*
 * Stand-in for Apache Cordova 2.x's CordovaPlugin, which no registry serves: the host calls
 * execute for each action that a page sends to the plug-in.
 */
package org.apache.cordova.api;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lacks the cordova and webView fields that Cordova's CordovaPlugin gives plug-ins.
 */
public class CordovaPlugin {
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		return false;
	}
}
