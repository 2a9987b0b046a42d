package com.privezo.bsh.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A screen that hosts fragments and has no presenter: sets its layout, binds the views, then
 * handleIntent with the starting intent and initView.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        unbinder = ButterKnife.bind(this);
        handleIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    protected abstract void handleIntent(Intent intent);

    protected abstract int initLayout();

    protected abstract void initView();
}
