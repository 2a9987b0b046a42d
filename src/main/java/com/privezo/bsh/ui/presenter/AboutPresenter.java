/*
 * Ties the about view and its activity to the base presenter, adding no requests or state.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IAboutView;

public class AboutPresenter extends BasePresenter<IAboutView> {

    public AboutPresenter(Activity mContext, IAboutView mView) {
        super(mContext, mView);
    }
}
