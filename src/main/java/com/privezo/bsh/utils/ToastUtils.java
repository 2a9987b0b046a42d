/*
 * Shows toasts through one shared Toast that each call reuses, so a new message replaces the
 * visible one instead of queueing behind it. Every overload ends in the Context version, which
 * posts the work through AppUtils.runOnUIThread.
 */
package com.privezo.bsh.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Toast mToast = null;

    public static void showToast(int resouceId) {
        showToast(ResourcesUtils.getString(resouceId));
    }

    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text,int duration) {
        showToast(AppUtils.getContext(),text,duration);
    }

    public static void showToast(final Context context, final String text, final int duration) {

        AppUtils.runOnUIThread(new Runnable() {

            @Override
            public void run() {
                // The first caller's context builds the Toast; later calls change only its text
                // and duration.
                if (mToast == null) {
                    mToast = Toast.makeText(context, text, duration);
                } else {
                    mToast.setText(text);
                    mToast.setDuration(duration);
                }
                mToast.show();
            }
        });
    }

}
