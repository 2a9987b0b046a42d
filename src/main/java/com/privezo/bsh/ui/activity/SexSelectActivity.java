/*
 * Lets the user pick male or female, highlighting the chosen card, and sends the choice to the
 * server. "Next" maps selectType to "MALE" or "FEMALE" and passes it to the presenter's
 * updateUserSex. UpdateFinish receives the reply; on code 200 it opens BirthdaySelectActivity with
 * the same sex extra and closes this screen. "Skip" closes the screen and posts event 6000, and
 * the back key is ignored, so only close, skip or a successful save leave.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.UpdateInfoRespBean;
import com.privezo.bsh.ui.base2.BaseActivity;
import com.privezo.bsh.ui.presenter.SexSelectPresenter;
import com.privezo.bsh.ui.view.ISexSelectView;
import com.privezo.bsh.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class SexSelectActivity extends BaseActivity<SexSelectPresenter> implements ISexSelectView {

    /**
     * These two values are used only as local selection states; the server receives the strings
     * "MALE" and "FEMALE" instead.
     */
    public static final int SEX_TYPE_BOY = 1;
    public static final int SEX_TYPE_GIRL = 2;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.cl_boy)
    ConstraintLayout clBoy;
    @BindView(R.id.iv_boy)
    ImageView ivBoy;
    @BindView(R.id.tv_boy)
    TextView tvBoy;
    @BindView(R.id.iv_boy_back)
    ImageView ivBoyBack;
    @BindView(R.id.cl_girl)
    ConstraintLayout clGirl;
    @BindView(R.id.iv_girl)
    ImageView ivGirl;
    @BindView(R.id.tv_girl)
    TextView tvGirl;
    @BindView(R.id.iv_girl_back)
    ImageView ivGirlBack;
    @BindView(R.id.tv_next)
    TextView tvNext;
    /**
     * Boy is the default, so tapping "next" without choosing sends "MALE".
     */
    private int selectType = SEX_TYPE_BOY;

    @Override
    protected int initLayout() {
        return R.layout.activity_sex_select;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new SexSelectPresenter(this, this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_close, R.id.tv_skip, R.id.cl_boy, R.id.cl_girl, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close://关闭
                finish();
                break;
            case R.id.tv_skip://跳过
                finish();
                // finish() does not stop this method, so the 6000 event is still posted after the
                // screen is marked as finishing.
                EventBus.getDefault().post(new MessageEvent(6000, "性别跳转"));
                break;
            case R.id.cl_boy://男生
                selectType = SEX_TYPE_BOY;
                selectSex(selectType);
                break;
            case R.id.cl_girl://女生
                selectType = SEX_TYPE_GIRL;
                selectSex(selectType);
                break;
            case R.id.tv_next://完成
                commitSex();
                break;
        }
    }

    /**
     * Any selectType other than SEX_TYPE_BOY maps to "FEMALE"; for example, 2 gives "FEMALE".
     */
    private void commitSex() {
        String sex;
        if (selectType == SEX_TYPE_BOY) {
            sex = "MALE";
        } else {
            sex = "FEMALE";
        }

        mPresenter.updateUserSex(sex);
    }

    /**
     * Sets the selected side's images and white text, and resets the other side to its default
     * images and dark grey text; any other value changes nothing.
     */
    private void selectSex(int selectType) {
        switch (selectType) {
            case SEX_TYPE_BOY:
                ivBoyBack.setImageResource(R.mipmap.sex_select_boy_back_select);
                ivBoy.setImageResource(R.mipmap.sex_select_boy_select);
                tvBoy.setTextColor(Color.parseColor("#ffffffff"));


                ivGirlBack.setImageResource(R.mipmap.sex_select_girl_back_default);
                ivGirl.setImageResource(R.mipmap.sex_select_girl_default);
                tvGirl.setTextColor(Color.parseColor("#ff333333"));
                break;
            case SEX_TYPE_GIRL:
                ivBoyBack.setImageResource(R.mipmap.sex_select_boy_back_default);
                ivBoy.setImageResource(R.mipmap.sex_select_boy_default);
                tvBoy.setTextColor(Color.parseColor("#ff333333"));


                ivGirlBack.setImageResource(R.mipmap.sex_select_girl_back_select);
                ivGirl.setImageResource(R.mipmap.sex_select_girl_select);
                tvGirl.setTextColor(Color.parseColor("#ffffffff"));
                break;

        }
    }

    /**
     * The empty body stops the back key from closing this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void UpdateFinish(UpdateInfoRespBean resUpdateRegisterBean) {
        // A null reply is only logged, and the user stays on this screen.
        if (null == resUpdateRegisterBean) {
            Logger.e("更新返回bean出错");
            return;
        }

        // Only code 200 counts as success; any other code shows the failure toast and keeps the
        // screen open.
        if (200 == resUpdateRegisterBean.getCode()) {
            ToastUtils.showToast("性别选择成功");

            Intent intent = new Intent(this, BirthdaySelectActivity.class);
            String sex;
            // sex is worked out from the current selectType, using the same mapping as commitSex.
            if (selectType == SEX_TYPE_BOY) {
                sex = "MALE";
            } else {
                sex = "FEMALE";
            }
            intent.putExtra("sex", sex);
            startActivity(intent);
            // Finishing here means that going back from the birthday screen does not return to
            // this one.
            finish();
        } else {
            ToastUtils.showToast("性别选择失败");
        }
    }

}
