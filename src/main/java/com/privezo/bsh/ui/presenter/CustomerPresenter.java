/*
 * Binds ICustomerView to BasePresenter and adds no requests or state of its own.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.ICustomerView;

public class CustomerPresenter extends BasePresenter<ICustomerView> {
    public CustomerPresenter(Activity mContext, ICustomerView mView) {
        super(mContext, mView);
    }
}
