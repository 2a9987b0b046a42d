/*
 * Fixes the start-up order for screens with a presenter, so initView and initData can use bound
 * views and mPresenter. onDestroy undoes it in turn: it detaches any presenter, unbinds the views
 * and drops an EventBus registration if there is one.
 */
package com.privezo.bsh.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A screen with a presenter: sets its layout, binds the views, then initPresenter with the
 * starting intent, initView and initData.
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity {

    protected T mPresenter;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        // Binding must follow setContentView, because the views have to exist first.
        unbinder = ButterKnife.bind(this);
        // The presenter is made before initView and initData, so both can use it.
        initPresenter(getIntent());
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen may leave mPresenter null.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        unbinder.unbind();
        // Subclasses register with EventBus themselves, and the check leaves screens that never
        // registered untouched.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    protected abstract int initLayout();

    protected abstract void initPresenter(Intent intent);

    protected abstract void initView();

    protected abstract void initData();
}
