/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves:
 * decodes a picture with Android's BitmapFactory.
 */
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.InputStream;

public class BackwardSupportUtil {
	public static class BitmapFactory {
		public static Bitmap decodeStream(InputStream stream) {
			return android.graphics.BitmapFactory.decodeStream(stream);
		}
	}
}
