package com.base.hook;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * A hook action that starts a screen and takes its result, passed on by the host's onActivityResult.
 */
public interface HookURLActionInterface {
	void onActionResult(Context context, Handler handler, int requestCode, Intent data);
}
