/*
 * Binds an IPointsTipsView to the base presenter with the given Activity; it adds no requests or
 * state.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IPointsTipsView;

public class PointsTipsPresenter extends BasePresenter<IPointsTipsView> {

    public PointsTipsPresenter(Activity mContext, IPointsTipsView mView) {
        super(mContext, mView);
    }

}
