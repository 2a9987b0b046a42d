/*
 * Process-wide singleton that flags a repeat tap on the same id within 500 ms. The last id and tap
 * time are shared by every caller, so taps from different screens feed the same check.
 */
package com.privezo.bsh.utils;

public class CheckDoubleClickUtil {

    private static CheckDoubleClickUtil ourInstance = null;

    /**
     * Creates the instance lazily and locks only while it is still null, so later calls skip
     * synchronization.
     */
    public static CheckDoubleClickUtil getInstance() {
        if (ourInstance == null) {
            synchronized (CheckDoubleClickUtil.class) {
                if (ourInstance == null) {
                    ourInstance = new CheckDoubleClickUtil();
                }
            }
        }
        return ourInstance;
    }

    private CheckDoubleClickUtil() {
    }

    private int clickId;

    //两次点击按钮之间的点击间隔不能少于500毫秒
    public static final int CLICK_INTERVAL = 500;
    private long lastClickTime;

    //当点击的为同一个按钮的时候，验证是否为快速点击
    //点击其它按钮时，不做验证，返回false
    public boolean checkIsDoubleClick(int clickId) {

        // Example: id 7 at 1000 ms, then id 7 at 1300 ms returns true (300 < 500) and moves the
        // mark to 1300; id 7 at 1900 ms then returns false (600 ≥ 500).
        if (this.clickId == clickId) {
            if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL) {
                lastClickTime = System.currentTimeMillis();
                return true;
            }
            lastClickTime = System.currentTimeMillis();
            return false;
        } else {
            // Switching ids stores the new id and starts its interval.
            this.clickId = clickId;
            lastClickTime = System.currentTimeMillis();
        }
        return false;
    }
}
