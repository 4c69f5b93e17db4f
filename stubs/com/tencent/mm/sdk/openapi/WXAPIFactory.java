/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves:
 * an IWXAPI that hands each request to the installed WeChat client, package com.tencent.mm,
 * as an activity intent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String appId) {
				return true;
			}

			public int getWXAppSupportAPI() {
				try {
					return context.getPackageManager().getPackageInfo("com.tencent.mm", 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					return 0;
				}
			}

			// Runs no argument checks and returns true, while the SDK's sendReq returns false for
			// a request that fails them.
			public boolean sendReq(SendMessageToWX.Req req) {
				WXMediaMessage msg = req.message;
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setPackage("com.tencent.mm");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("transaction", req.transaction);
				intent.putExtra("scene", req.scene);
				intent.putExtra("title", msg.title);
				intent.putExtra("description", msg.description);
				if (msg.mediaObject instanceof WXTextObject) {
					intent.putExtra("text", ((WXTextObject) msg.mediaObject).text);
				} else if (msg.mediaObject instanceof WXWebpageObject) {
					intent.putExtra("webpageUrl", ((WXWebpageObject) msg.mediaObject).webpageUrl);
				}
				intent.putExtra("thumbData", msg.thumbData);
				context.startActivity(intent);
				return true;
			}
		};
	}
}
