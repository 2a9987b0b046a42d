package com.privezo.bsh.ui.base2;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Presenter of the second generation: it may also work for a fragment (mContext is then the
 * fragment's activity) or for no view at all.
 */
public class BasePresenter<V extends IBaseView> extends com.privezo.bsh.ui.base.BasePresenter<V> {

    public BasePresenter() {
        super(null, null);
    }

    public BasePresenter(Activity mContext, V mView) {
        super(mContext, mView);
    }

    public BasePresenter(Fragment mFragment, V mView) {
        super(mFragment.getActivity(), mView);
    }
}
