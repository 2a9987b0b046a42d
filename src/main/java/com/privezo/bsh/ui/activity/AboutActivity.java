/*
 * Shows an about screen with a title and the installed app version, and closes when the back icon
 * is tapped.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.R;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.presenter.AboutPresenter;
import com.privezo.bsh.ui.view.IAboutView;
import com.privezo.bsh.utils.AppUtils;

public class AboutActivity extends BaseActivity<AboutPresenter> implements IAboutView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int initLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initPresenter(Intent intent) {
        // The presenter gets this activity both as its context and as its IAboutView.
        mPresenter=new AboutPresenter(this,this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("关于美啊");
        // The label is a fixed prefix followed directly by the versionName that AppUtils reports,
        // so a versionName of 2.3.1 appears right after the prefix with no space.
        tvVersion.setText("美啊V"+ AppUtils.getAppVersionName(this));
    }

    @Override
    protected void initData() {

    }


    @OnClick({R.id.iv_back, R.id.ll_message, R.id.ll_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;
        }
    }
}
