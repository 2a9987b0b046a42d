package com.privezo.bsh.ui.base2;

import com.gyf.barlibrary.ImmersionBar;

/**
 * Screen whose top picture reaches under a transparent status bar.
 */
public abstract class PicTransBaseActivity<T extends BasePresenter> extends BaseActivity<T> {

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).fitsSystemWindows(false).transparentStatusBar().init();
    }
}
