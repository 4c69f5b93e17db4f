/*
 * Stand-in for Apache Cordova 2.x's Config, which no registry serves: reads res/xml/config.xml
 * for the start page and the whitelist of access origins.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class Config {
	private static String startUrl;
	private static ArrayList<Pattern> whiteList = new ArrayList<Pattern>();

	public static void init(Activity action) {
		int id = action.getResources().getIdentifier("config", "xml", action.getPackageName());
		// A missing config.xml makes getXml throw here, outside the try, where Cordova's Config
		// logs and returns.
		XmlResourceParser xml = action.getResources().getXml(id);
		whiteList.clear();
		try {
			for (int event = xml.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
				if (event != XmlResourceParser.START_TAG) {
					continue;
				}
				if (xml.getName().equals("access")) {
					String origin = xml.getAttributeValue(null, "origin");
					whiteList.add(Pattern.compile("\\Q" + origin.replace("*", "\\E.*\\Q") + "\\E"));
				} else if (xml.getName().equals("content")) {
					startUrl = xml.getAttributeValue(null, "src");
				}
			}
		} catch (Exception e) {
			Log.e("Config", "config.xml", e);
		}
	}

	public static String getStartUrl() {
		return startUrl;
	}

	public static boolean isUrlWhiteListed(String url) {
		for (Pattern origin : whiteList) {
			if (origin.matcher(url).lookingAt()) {
				return true;
			}
		}
		return false;
	}
}
