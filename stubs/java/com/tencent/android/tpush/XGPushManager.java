/*
 * Stand-in for Tencent's XG push SDK (com.tencent.android.tpush), which no registry here serves.
 * No push service runs on this machine, so registering always fails and nothing is pushed.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

	/** Registers the device for pushes to account; the callback hears the outcome. */
	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
		callback.onFail(account, -1, "no push service");
	}

	public static void unregisterPush(Context context) {
	}
}
