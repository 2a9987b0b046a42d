/*
 * Hands its Activity and IGenderView to the base presenter and sends no requests of its own.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IGenderView;

public class GenderPresenter extends BasePresenter<IGenderView> {

    public GenderPresenter(Activity mContext, IGenderView mView) {
        super(mContext, mView);
    }


}
