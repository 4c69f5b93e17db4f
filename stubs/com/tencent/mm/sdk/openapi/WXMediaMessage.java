/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves:
 * the message that a request shares.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	/**
	 * Any Object fits here; the SDK types this field as IMediaObject.
	 */
	public Object mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(Object mediaObject) {
		this.mediaObject = mediaObject;
	}
}
