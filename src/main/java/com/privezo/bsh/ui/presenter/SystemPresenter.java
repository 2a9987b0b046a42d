/*
 * Presenter for ISysytemView that only passes the activity and view to the base class and adds no
 * requests.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.ISysytemView;

public class SystemPresenter extends BasePresenter<ISysytemView> {

    public SystemPresenter(Activity mContext, ISysytemView mView) {
        super(mContext, mView);
    }

}
