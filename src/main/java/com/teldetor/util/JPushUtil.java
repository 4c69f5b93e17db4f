/*
 * Queues JPush alias and tag registrations through a Handler, so the SDK is called from
 * handleMessage rather than directly from the caller. Each public setter wraps its arguments in a
 * message whose what code picks the SDK call. The handler creates one JPushTagAliasCallback per
 * kind on first use and reuses it. That callback logs the result and, on code 6002, posts the same
 * message again after 30 seconds, so a request keeps retrying until a different code arrives.
 */
package com.teldetor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * desc：JPush推送工具类。
 */
public class JPushUtil {

	private static final String TAG = "JPushUtil";

	/**
	 * Held for the object's lifetime and passed to every JPushInterface call the handler makes.
	 */
	private Context context;

	public JPushUtil(Context context) {
		this.context = context;
	}

	// 设置别名
	public void setAlias(String alias) {
		if (!isSetAlias(alias)) {
			return;
		}
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	private boolean isSetAlias(String alias) {
		return true;
	}

	// 设置标签
	public void setTags(Set<String> tags) {
		if (!isSetTags(tags)) {
			return;
		}
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tags));
	}

	private boolean isSetTags(Set<String> tags) {
		return true;
	}

	// 设置别名和设置标签
	public void setAliasAndTags(String alias, Set<String> tags) {
		if (!isSetAlias(alias) && !isSetTags(tags)) {
			return;
		}
		// Alias and tags travel as a two-element array, alias at index 0 and tags at index 1,
		// which is the order handleMessage unpacks.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS_ALIAS,
				new Object[] { alias, tags }));
	}

	/**
	 * Joins tags with commas for logging by prefixing each tag with a comma and dropping the first
	 * character, so {a, b} builds ",a,b" and then "a,b"; null or empty input gives an empty
	 * string.
	 */
	private String tags2String(Set<String> tags) {
		String result = "";

		if (tags == null || tags.isEmpty()) {
			return result;
		}

		StringBuilder tagSB = new StringBuilder();
		for (String tag : tags) {
			tagSB.append("," + tag);
		}
		if (tagSB.length() > 0) {
			tagSB = tagSB.deleteCharAt(0);
		}
		result = tagSB.toString();

		return result;
	}

	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	private static final int MSG_SET_TAGS_ALIAS = 1003;
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.i(TAG, "Set alias in handler.");
				// The callback is created only on first use, so every retry of this kind reports
				// through the same instance.
				if (mAliasCallback == null) {
					mAliasCallback = new JPushTagAliasCallback(1);
				}
				JPushInterface.setAlias(context, (String) msg.obj,
						mAliasCallback);
				break;

			case MSG_SET_TAGS:
				Log.i(TAG, "Set tags in handler.");
				if (mTagsCallback == null) {
					mTagsCallback = new JPushTagAliasCallback(2);
				}
				JPushInterface.setTags(context, (Set<String>) msg.obj,
						mTagsCallback);
				break;

			case MSG_SET_TAGS_ALIAS:
				Log.i(TAG, "Set alias and tags in handler.");
				if (mTagAliasCallback == null) {
					mTagAliasCallback = new JPushTagAliasCallback(3);
				}

				Object[] objs = (Object[]) msg.obj;
				// A null alias is sent as an empty string, while null tags stay null.
				String alias = (objs[0] == null) ? "" : (String) objs[0];
				Set<String> tags = (objs[1] == null) ? null : (Set<String>) objs[1];

				JPushInterface.setAliasAndTags(context, alias, tags, mTagAliasCallback);
				break;

			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	/**
	 * type 1, 2 or 3 records which request kind this callback serves, so gotResult knows which
	 * message to rebuild on retry.
	 */
	private class JPushTagAliasCallback implements TagAliasCallback {

		private int type;

		public JPushTagAliasCallback(int type) {
			super();
			this.type = type;
		}

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String s = "";
			switch (code) {
			case 0:
				if (type == 1) {
					s = "Set alias success. alias=" + alias;
					Log.i(TAG, s);
				} else if (type == 2) {
					s = "Set tags success. tags=" + tags2String(tags);
					Log.i(TAG, s);
				} else if (type == 3) {
					s = "Set alias and tags success. alias=" + alias + "; tags=" + tags2String(tags);
					Log.i(TAG, s);
				}
				break;
			// On 6002 the request is posted again with the alias and tags the SDK reported back,
			// delayed by 1000 * 30 = 30000 ms; other non-zero codes are only logged.
			case 6002:
				if (type == 1) {
					s = "Failed to set alias due to timeout. Try again after 30s. errorCode = " + code;
					Log.i(TAG, s);
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 30);
				} else if (type == 2) {
					s = "Failed to set tags due to timeout. Try again after 30s. errorCode = " + code;
					Log.i(TAG, s);
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 30);
				}else if(type == 3){
					s = "Failed to set alias and tags due to timeout. Try again after 30s. errorCode = " + code;
					Log.i(TAG, s);
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS_ALIAS, new Object[]{alias, tags}), 1000 * 30);
				}
				break;
			default:
				s = "Failed with errorCode = " + code;
				Log.e(TAG, s);
			}
		}
	}

	private TagAliasCallback mAliasCallback;
	private TagAliasCallback mTagsCallback;
	private TagAliasCallback mTagAliasCallback;
}
