package com.privezo.bsh.ui.base2;

/**
 * Screen made of fragments that each set the status bar while they are shown (BaseFragment).
 */
public abstract class BaseActivityImmersionFragment<T extends BasePresenter> extends BaseActivity<T> {

    @Override
    protected void initImmersionBar() {
    }
}
