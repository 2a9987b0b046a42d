/*
 * Runs a phone-number and SMS-code login screen. Taps, focus changes and text edits come into this
 * activity, which checks the input and passes requests to the presenter. The presenter answers
 * through genCodeFinish and loginComplete. After a successful code request, a pool thread posts
 * one message per second to mHandler, which counts timeDownCount down on the main thread and shows
 * it on the code button. While timeDownCount is not 60 a countdown is running, and genCode will
 * not ask for another code.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.reqbean.ReqLoginBean;
import com.privezo.bsh.entity.resbean.AuthCodeBean;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.UserInfo;
import com.privezo.bsh.ui.base2.BaseActivity;
import com.privezo.bsh.ui.presenter.LoginPresenterV2;
import com.privezo.bsh.ui.view.ILoginViewV2;
import com.privezo.bsh.utils.CheckDoubleClickUtil;
import com.privezo.bsh.utils.ThreadManager;
import com.privezo.bsh.utils.ToastUtils;
import com.privezo.bsh.weidgets.EditView;
import com.privezo.bsh.weidgets.FilterChineseView;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view callback and as the focus and text listener for both input fields,
 * so all screen state lives in the fields below.
 */
public class LoginActivityV2 extends BaseActivity<LoginPresenterV2> implements ILoginViewV2, View.OnFocusChangeListener, EditView.OnTextChangeListener {


    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.iv_service)
    ImageView ivService;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.cl_phone)
    ConstraintLayout clPhone;
    @BindView(R.id.cl_code)
    ConstraintLayout clCode;
    @BindView(R.id.cl_service)
    ConstraintLayout clService;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.v_line_code)
    View vLineCode;
    @BindView(R.id.v_line_phone)
    View vLinePhone;
    @BindView(R.id.edt_phone)
    FilterChineseView edtPhone;
    @BindView(R.id.edt_code)
    FilterChineseView edtCode;

    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.tv_service_middle)
    TextView tvServiceMiddle;


    /**
     * Whether the agreement box is ticked; it starts false and only the iv_service tap flips it,
     * and login refuses to send while it is false.
     */
    private boolean isSelectProtocl;
    /**
     * Set once a code request is handed to the presenter and cleared in genCodeFinish, so a second
     * tap cannot send a duplicate request while one is pending.
     */
    private boolean isSendingCode;

    @Override
    protected int initLayout() {
        return R.layout.activity_login_v2;
    }

    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new LoginPresenterV2(LoginActivityV2.this, this);
    }

    @Override
    protected void initView() {
        edtPhone.setOnFocusChangeListener(this);
        edtCode.setOnFocusChangeListener(this);
        edtPhone.setOnTextChangeListener(this);
        edtCode.setOnTextChangeListener(this);
    }

    /**
     * Seconds left before another code may be requested; the value 60 doubles as the "no countdown
     * running" marker checked in genCode.
     */
    private int timeDownCount;

    @Override
    protected void initData() {
        // Starts at the idle value so the first genCode call is allowed.
        timeDownCount = 60;
    }


    @OnClick({R.id.iv_close, R.id.iv_service, R.id.tv_code, R.id.tv_login, R.id.tv_service, R.id.tv_service_middle, R.id.tv_service1, R.id.tv_service_middle1})
    public void onClick(View view) {
        // A repeat tap on the same view id within the double-click window is dropped before any
        // action runs.
        if (CheckDoubleClickUtil.getInstance().checkIsDoubleClick(view.getId())) {
            Logger.e("快速点击");
            return;
        }
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_service:
                // Each tap toggles the agreement flag and swaps the checkbox image to match, so
                // the flag and the image stay in step.
                isSelectProtocl = !isSelectProtocl;
                if (isSelectProtocl) {
                    ivService.setImageResource(R.mipmap.login_v2_protocl_check);
                } else {
                    ivService.setImageResource(R.mipmap.login_v2_protocl_uncheck);
                }
                break;
            case R.id.tv_code:
                genCode();
                break;

            case R.id.tv_login:
                login();
                break;
            case R.id.tv_service:
            case R.id.tv_service_middle:
                // Both agreement labels open the same detail screen, which is given the page
                // address and title as extras.
                Intent intentService = new Intent(this, AdvertiseDetailActivity.class);
                intentService.putExtra("url", "https://app-dev.example/agreement/user_app.html");
                intentService.putExtra("title", "用户协议");
                startActivity(intentService);
                break;
            case R.id.tv_service1:
            case R.id.tv_service_middle1:
                Intent intentService1 = new Intent(this, AdvertiseDetailActivity.class);
                intentService1.putExtra("url", "https://app-dev.example/agreement/user_private.html");
                intentService1.putExtra("title", "隐私政策");
                startActivity(intentService1);
                break;

            default:
                break;
        }
    }

    //登录
    private void login() {
        String phone = edtPhone.getText().toString();
        // The checks run in order and stop at the first failure, so only one toast shows; for
        // example "13800000000" passes the empty and 11-character checks.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("手机号码不能为空");
            return;
        }

        if (phone.length() != 11) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }

        String code = edtCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("验证码不能为空");
            return;
        }

        // The agreement check comes last, so a user with bad input sees the input error first.
        if (!isSelectProtocl) {
            ToastUtils.showToast("请选择同意用户协议");
            return;
        }

        ReqLoginBean reqBean = new ReqLoginBean();
        reqBean.setUsername(phone);
        reqBean.setSmsCode(code);
        // Builds the request from the raw field text without trimming; the result comes back
        // through loginComplete.
        mPresenter.getLogin(reqBean);
    }

    private void genCode() {
        if (isSendingCode) {
            ToastUtils.showToast("验证码发送中...");
            return;
        }


        // Any value other than 60 means the countdown from the previous code is still running.
        if (timeDownCount != 60) {
            return;
        }

        // Unlike login, this path trims the number and also requires it to start with "1".
        String tel = edtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showToast("手机号码不能为空");
            return;
        }

        if (!tel.startsWith("1")) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }

        if (tel.length() != 11) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }
        mPresenter.getAuthCode(tel);
        // The flag is set after the request goes out and is only cleared when the presenter calls
        // genCodeFinish.
        isSendingCode = true;
    }

    @Override
    public void genCodeFinish(AuthCodeBean authCodeBean) {
        // Cleared first so that any outcome, including a null result, allows another request.
        isSendingCode = false;
        if (authCodeBean == null) {
            ToastUtils.showToast("验证码发送失败");
            return;
        }
        // Only a response code of 200 starts the countdown; any other code, like null, shows the
        // failure toast and leaves timeDownCount at 60.
        if (200 == authCodeBean.getCode()) {
            ToastUtils.showToast("验证码发送成功");
            // Reset so the runnable's loop bound and the first label both start from 60.
            timeDownCount = 60;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Starts from 60, so this loop posts 61 messages, one per second. The first 60
                    // take the label from 59 down to 0, and the 61st resets the counter to 60 and
                    // restores the label. It stops once the screen is destroyed.
                    for (int i = timeDownCount; i >= 0 && !isDestroyed(); i--) {
                        try {
                            Thread.sleep(1000);
                            mHandler.sendEmptyMessage(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            // Shows "60" at once, before the first handler message arrives a second later and
            // takes it to 59.
            tvCode.setText(timeDownCount + "’" + "后重新发送");
            tvCode.setTextColor(Color.parseColor("#ffff2d55"));
            // The sleeping loop runs on a pool thread so the main thread is never blocked; each UI
            // change goes through mHandler.
            ThreadManager.getThreadPollProxy().execute(runnable);
        } else {
            ToastUtils.showToast("验证码发送失败");
        }
    }

    @Override
    public void loginComplete(UserInfo userInfo, boolean isFirstLogin) {
        // A first login opens the sex selection screen before this one closes.
        if (isFirstLogin) {
            Intent intent = new Intent(this, SexSelectActivity.class);
            startActivity(intent);
        }
        // Posts event code 40001 on the default bus for any subscriber to refresh after login,
        // then closes the login screen.
        EventBus.getDefault().post(new MessageEvent<>(40001,
                "登录成功刷新美店信息"));
        finish();
    }

    /**
     * Created on the main thread when the activity is built, so handleMessage runs on the main
     * thread and can touch the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A step may still arrive just after the screen closes; its views are unbound then.
            if (isDestroyed()) return;
            // Each message lowers the counter by one, from 60 down to 0, and updates the label;
            // the message after 0 is the reset branch.
            if (timeDownCount > 0) {
                --timeDownCount;
                tvCode.setText(timeDownCount + "’" + "后重新发送");
            } else {
                // Putting the value back to 60 marks the countdown idle, so genCode accepts the
                // next request and the label returns to its grey resting state.
                timeDownCount = 60;
                tvCode.setTextColor(Color.parseColor("#ffc7c7cc"));
                tvCode.setText("获取验证码");
            }
        }
    };


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus is ignored, because the field that gains focus gets its own call and
        // repaints both rows.
        if (!hasFocus) {
            return;
        }

        switch (view.getId()) {
            // Highlights the focused row's icon and underline in the accent color and greys out
            // the other row.
            case R.id.edt_phone:
                ivPhone.setImageResource(R.mipmap.login_v2_phone_red);
                vLinePhone.setBackgroundColor(Color.parseColor("#ffff2d55"));
                ivCode.setImageResource(R.mipmap.login_v2_code);
                vLineCode.setBackgroundColor(Color.parseColor("#ffc7c7cc"));
                break;
            case R.id.edt_code:
                ivPhone.setImageResource(R.mipmap.login_v2_phone);
                vLinePhone.setBackgroundColor(Color.parseColor("#ffc7c7cc"));
                ivCode.setImageResource(R.mipmap.login_v2_code_red);
                vLineCode.setBackgroundColor(Color.parseColor("#ffff2d55"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextChange(CharSequence charSequence) {
        // Called for edits in either field, so both values are read fresh every time instead of
        // using the changed text.
        String phone = edtPhone.getText().toString();
        String code = edtCode.getText().toString();
        boolean canLogin = false;
        // The code button turns to the accent color only when the phone field holds exactly 11
        // characters, even while a countdown is showing.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            tvCode.setTextColor(Color.parseColor("#ffff2d55"));
        } else {
            tvCode.setTextColor(Color.parseColor("#ffc7c7cc"));
        }

        // The login button only looks enabled when both fields have text; login still runs its own
        // full checks when tapped.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            canLogin = true;
        }

        if (canLogin) {
            tvLogin.setBackgroundResource(R.drawable.back_btn_theme);
        } else {
            tvLogin.setBackgroundResource(R.drawable.back_btn_theme_default);
        }
    }
}
