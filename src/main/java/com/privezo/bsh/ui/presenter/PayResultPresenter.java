/*
 * Binds an IPayResultView to the base presenter with the given Activity; it makes no requests and
 * holds no state.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.IPayResultView;

public class PayResultPresenter extends BasePresenter<IPayResultView> {

    public PayResultPresenter(Activity mContext, IPayResultView mView) {
        super(mContext, mView);
    }

}
