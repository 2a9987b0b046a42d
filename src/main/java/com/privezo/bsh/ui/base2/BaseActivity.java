package com.privezo.bsh.ui.base2;

import android.graphics.Color;
import android.os.Bundle;

import com.gyf.barlibrary.ImmersionBar;

/**
 * Screen of the second generation: as the first, with a white status bar and dark icons above the
 * content.
 */
public abstract class BaseActivity<T extends BasePresenter> extends com.privezo.bsh.ui.base.BaseActivity<T> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImmersionBar();
    }

    protected void initImmersionBar() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColorInt(Color.WHITE).statusBarDarkFont(true, 0.3f).init();
    }
}
