/*
 * Binds an ILogisticsView to the base presenter and adds no requests of its own, so all behaviour
 * comes from BasePresenter.
 */
package com.privezo.bsh.ui.presenter;

import android.app.Activity;

import com.privezo.bsh.ui.base.BasePresenter;
import com.privezo.bsh.ui.view.ILogisticsView;

/**
 * @description 查询物流
 */

public class LogisticsPresenter extends BasePresenter<ILogisticsView> {

    public LogisticsPresenter(Activity mContext, ILogisticsView mView) {
        super(mContext, mView);
    }
}
