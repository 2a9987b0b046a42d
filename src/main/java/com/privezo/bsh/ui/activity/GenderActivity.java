/*
 * Shows three gender choices as a single-selection list. Tapping any of the three labels shows the
 * check image beside that label and hides the other two, so one mark is visible after each tap.
 * The same tap also sets the label colours through changeStyles. initView and initData are empty,
 * so the starting state of the marks comes from the layout. The back arrow closes the screen.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.R;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.presenter.GenderPresenter;
import com.privezo.bsh.ui.view.IGenderView;

public class GenderActivity extends BaseActivity<GenderPresenter> implements IGenderView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_male)
    TextView tvMale;
    @BindView(R.id.iv_male_isShow)
    ImageView ivMaleIsShow;
    @BindView(R.id.tv_female)
    TextView tvFemale;
    @BindView(R.id.iv_female_isShow)
    ImageView ivFemaleIsShow;
    @BindView(R.id.tv_secret)
    TextView tvSecret;
    @BindView(R.id.iv_secret_isShow)
    ImageView ivSecretIsShow;

    @Override
    protected int initLayout() {
        return R.layout.activity_gender;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter=new GenderPresenter(this,this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Each case passes the tapped label and its image first, and the two helpers read the first
     * argument as the selected one. For example, tv_female shows ivFemaleIsShow and hides the male
     * and secret images.
     */
    @OnClick({R.id.tv_female, R.id.tv_male, R.id.tv_secret,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_male:
                changeStyles(tvMale,tvFemale,tvSecret);
                changeVisibity(ivMaleIsShow,ivFemaleIsShow,ivSecretIsShow);
                break;
            case R.id.tv_female:
                changeStyles(tvFemale,tvMale,tvSecret);
                changeVisibity(ivFemaleIsShow,ivMaleIsShow,ivSecretIsShow);
                break;
            case R.id.tv_secret:
                changeStyles(tvSecret,tvMale,tvFemale);
                changeVisibity(ivSecretIsShow,ivMaleIsShow,ivFemaleIsShow);
                break;
        }
    }
    /**
     * Sets all three given labels to theme_black. The first argument is the one that was tapped.
     */
    private void changeStyles(TextView textView1, TextView textview2,TextView textview3) {
        textView1.setTextColor(ContextCompat.getColor(this, R.color.theme_black));
        textview2.setTextColor(ContextCompat.getColor(this, R.color.theme_black));
        textview3.setTextColor(ContextCompat.getColor(this, R.color.theme_black));

    }
    /**
     * The first image becomes VISIBLE and the other two become GONE, so they also give up their
     * layout space. The argument order decides which mark shows.
     */
    private void changeVisibity(ImageView iv1,ImageView iv2,ImageView iv3){
        iv1.setVisibility(View.VISIBLE);
        iv2.setVisibility(View.GONE);
        iv3.setVisibility(View.GONE);
    }

    /**
     * This no-argument overload is bound only to the back arrow and closes the screen with finish.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
