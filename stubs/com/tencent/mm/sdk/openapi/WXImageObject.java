/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves:
 * one kind of shared content.
 */
package com.tencent.mm.sdk.openapi;

public class WXImageObject {
	/**
	 * Lacks the SDK's imageData and imagePath fields.
	 */
	public String imageUrl;
}
