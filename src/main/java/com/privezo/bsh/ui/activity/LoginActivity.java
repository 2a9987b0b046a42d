/*
 * Runs a login screen that takes a phone number and an SMS code, backed by LoginPresenter. Tapping
 * the code button validates the number, asks the presenter to send a code and starts a countdown.
 * During the countdown a pooled thread posts one message per second to mHandler, which updates the
 * button text and the canSendCode flag on the main thread. Tapping login checks the number and the
 * 4-character code and sends them in a ReqLoginBean through the presenter. The screen closes when
 * loginComplete is called.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.R;
import com.privezo.bsh.aspectj.doubleclick.SingleClick;
import com.privezo.bsh.entity.reqbean.ReqLoginBean;
import com.privezo.bsh.entity.resbean.UserInfo;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.presenter.LoginPresenter;
import com.privezo.bsh.ui.view.ILoginView;
import com.privezo.bsh.utils.ThreadManager;
import com.privezo.bsh.utils.ToastUtils;

public class LoginActivity extends BaseActivity<LoginPresenter> implements ILoginView {


    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_authCode)
    EditText edtAuthCode;
    @BindView(R.id.tv_authCode)
    TextView tvAuthCode;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.ll_protocol)
    LinearLayout llProtocol;

    /**
     * Gate for genCode; the first countdown tick clears it and it is set again when the count runs
     * out.
     */
    private boolean canSendCode;
    /**
     * Length of the resend countdown in seconds, and the value countSeconds is reset to.
     */
    private final int COUNT_SECONDS = 60;
    /**
     * Seconds to show on the next tick; back at COUNT_SECONDS whenever no countdown is running.
     */
    private int countSeconds;
    private Intent mIntent;

    @Override
    protected int initLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initPresenter(Intent intent) {
        // The activity serves both as the context and as the ILoginView the presenter reports back
        // to.
        mPresenter = new LoginPresenter(this, this);
        mIntent = intent;
    }

    @Override
    protected void initView() {
        // Starts ready to send, with a full countdown.
        canSendCode = true;
        countSeconds = COUNT_SECONDS;
    }


    @Override
    protected void initData() {

    }

    @SingleClick
    @OnClick({R.id.tv_login, R.id.ll_protocol, R.id.tv_authCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.ll_protocol:
                Intent intent = new Intent(this, AdvertiseDetailActivity.class);
                intent.putExtra("url", "https://shop.example/article/detail/9951_1");
                intent.putExtra("title", "用户协议");
                this.startActivity(intent);
                break;
            case R.id.tv_authCode:
                genCode();
                break;
            default:
                break;
        }
    }

    private void genCode() {
        if (!canSendCode) {
            return;
        }

        String tel = edtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showToast("手机号码不能为空");
            return;
        }
        // Only the length is checked, so any 11-character trimmed input is sent, whether digits or
        // not.
        if (tel.length() != 11) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }

        // The countdown starts as soon as the request is issued, without waiting for its result.
        mPresenter.getAuthCode(tel);
        startTimeDown();
    }


    /**
     * Created on the main thread while the activity is constructed, so it binds to the main looper
     * and handleMessage can update views even though the messages come from the countdown thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A tick may still arrive just after the screen closes; its views are unbound then.
            if (isDestroyed()) return;
            // Each tick shows the current count and then lowers it. The first of 60 ticks shows
            // 60s and leaves 59; the 60th shows 1s, reaches 0 and in the same call restores the
            // button text and re-enables sending.
            if (countSeconds > 0) {
                tvAuthCode.setText(countSeconds + "s后可重发");
                countSeconds--;
                canSendCode = false;
                if (countSeconds == 0) {
                    countSeconds = COUNT_SECONDS;
                    tvAuthCode.setText("获取验证码");
                    canSendCode = true;
                }
            } else {
                countSeconds = COUNT_SECONDS;
                tvAuthCode.setText("获取验证码");
                canSendCode = true;
            }

        }
    };

    /**
     * Snapshots countSeconds, 60 on a fresh start, and sends that many messages one second apart,
     * one per countdown tick, until the screen is destroyed.
     */
    private Runnable timeDownRunnable = new Runnable() {

        @Override
        public void run() {
            int i = countSeconds;
            while (i > 0 && !isDestroyed()) {
                try {
                    mHandler.sendEmptyMessage(1);
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                i--;
            }

        }
    };

    private void login() {
        // Trimmed as in genCode, so the number logged in with is the one the code was sent to.
        String tel = edtPhone.getText().toString().trim();
        String authCode = edtAuthCode.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showToast("手机号码不能为空");
            return;
        }
        if (tel.length() != 11) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.showToast("验证码不能为空");
            return;
        }
        // The code must be exactly four characters; unlike the number it is not trimmed, so a
        // space counts toward the length.
        if (authCode.length() != 4) {
            ToastUtils.showToast("请输入正确的验证码");
            return;
        }

        ReqLoginBean bean = new ReqLoginBean();
        bean.setUsername(tel);
        bean.setSmsCode(authCode);

        mPresenter.getLogin(bean);
    }

    private void startTimeDown() {

        // Runs on a pool thread because the runnable sleeps a second between messages, which would
        // block the UI thread.
        ThreadManager.getThreadPollProxy().execute(timeDownRunnable);

    }

    @Override
    public void loginComplete(UserInfo userInfo) {
        // The UserInfo argument is not used here; the screen simply closes.
        finish();
    }


}
