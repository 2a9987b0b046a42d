/*
 * Click listener that compares the time since lastClickTime with a 500 ms interval and returns
 * early when the gap is shorter.
 */
package com.privezo.bsh.utils;

import android.view.View;

public  class DoubleClickCheckListener implements View.OnClickListener {

    public static final int CLICK_INTERVAL = 500;
    private long lastClickTime;

    @Override
    public void onClick(View view) {
        if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL) {
            lastClickTime = System.currentTimeMillis();
            return;
        }

    }

}
