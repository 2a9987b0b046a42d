package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IAdvertiseView;

/**
 * Passes the context and view to BasePresenter and sends no requests.
 */
public class AdvertisePresenter extends BasePresenter<IAdvertiseView> {

    public AdvertisePresenter(Activity mContext, IAdvertiseView mView) {
        super(mContext, mView);
    }

}
