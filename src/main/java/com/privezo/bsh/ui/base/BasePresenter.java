package com.privezo.bsh.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A presenter works for one screen: mContext is its activity and mView the screen, null once the
 * screen is gone.
 */
public class BasePresenter<V extends IBaseView> {

    protected Activity mContext;
    protected V mView;
    private ProgressDialog mLoading;

    /** For a screen that makes no requests of its own. */
    public BasePresenter() {
    }

    public BasePresenter(Activity mContext, V mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    /**
     * Shows the loading dialog while a request runs.
     */
    public void onLoading() {
        if (mContext == null || mContext.isFinishing() || mView == null) {
            return;
        }
        if (mLoading == null) {
            mLoading = new ProgressDialog(mContext);
            mLoading.setMessage("加载中...");
            mLoading.setCanceledOnTouchOutside(false);
        }
        if (!mLoading.isShowing()) {
            mLoading.show();
        }
    }

    public void onLoadinged() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    /**
     * Called when the screen is destroyed: replies that come later find no view.
     */
    public void detachView() {
        onLoadinged();
        mView = null;
    }
}
