/*
 * Static help screen. A presenter is created, but nothing is requested: initView sets the title,
 * and the back icon closes the screen.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.R;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.presenter.PointsTipsPresenter;
import com.privezo.bsh.ui.view.IPointsTipsView;

/**
 * How points (百豆) are earned and spent; the text is in the layout.
 */
public class PointsTipsActivity extends BaseActivity<PointsTipsPresenter> implements IPointsTipsView {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int initLayout() {
        return R.layout.activity_points_tips;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new PointsTipsPresenter(this, this);
    }

    @Override
    protected void initView() {
        tvTitle.setText("百豆说明");
    }

    /**
     * Nothing to load, since the explanation is fixed in the layout.
     */
    @Override
    protected void initData() {
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
