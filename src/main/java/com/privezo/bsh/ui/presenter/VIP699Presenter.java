/*
 * Presenter for IVIP699View that builds a UserModule from the activity in its constructor but
 * defines no request methods of its own.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.ui.base2.BasePresenter;
import com.privezo.bsh.ui.view.IVIP699View;

public class VIP699Presenter extends BasePresenter<IVIP699View> {

    UserModule userModule;

    public VIP699Presenter(Activity mContext, IVIP699View mView) {
        super(mContext, mView);
        userModule = new UserModule(mContext);
    }

}
