package com.privezo.bsh.ui.base2;

import android.os.Bundle;

/**
 * Fragment of the second generation that sets the status bar (fitsLayoutOverlap) each time it is
 * shown: when its view is ready, when its pager page or its hidden state turns it visible.
 */
public abstract class BaseFragment<T extends BasePresenter> extends com.privezo.bsh.ui.base.BaseFragment<T> {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint() && !isHidden()) {
            fitsLayoutOverlap();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            fitsLayoutOverlap();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            fitsLayoutOverlap();
        }
    }

    /**
     * Sets the status bar for this fragment's layout; by default it stays as it is.
     */
    public void fitsLayoutOverlap() {
    }
}
