/*
 * Stand-in for Tencent's XG push SDK (com.tencent.android.tpush), which no registry here serves:
 * the notification a user tapped, handed to the opened screen as the extra "tag.tpush.NOTIFIC".
 */
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushClickedResult implements Serializable {
	private final String customContent;

	public XGPushClickedResult(String customContent) {
		this.customContent = customContent;
	}

	/** The notification's custom JSON content. */
	public String getCustomContent() {
		return customContent;
	}
}
