/*
 * Lets the user change their nickname. initData reads the stored user-info JSON with Gson and
 * prefills the edit field. The save button rejects empty text and hands anything else to
 * NickNamePresenter. When the presenter reports success through saveNickSuccess, a toast is shown
 * and the screen closes.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.entity.resbean.UserInfo;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.presenter.NickNamePresenter;
import com.privezo.bsh.ui.view.INickNameView;
import com.privezo.bsh.utils.ToastUtils;
import com.privezo.bsh.utils.UserSpUtils;

/**
 * 修改昵称界面
 */

public class NickNameActivity extends BaseActivity<NickNamePresenter> implements INickNameView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.edt_name)
    AppCompatEditText edtName;



    @Override
    protected int initLayout() {
        return R.layout.activity_nickname;
    }

    @Override
    protected void initPresenter(Intent intent) {
      // The presenter receives this activity twice, once as its second argument of the
      // INickNameView type that declares saveNickSuccess.
      mPresenter = new NickNamePresenter(this,this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        String userInfoJson = UserSpUtils.getUserInfo(this);
        UserInfo userInfo = new Gson().fromJson(userInfoJson,UserInfo.class);
        // Only the nested data.user object is read; if either level is missing, an error is logged
        // and the field stays blank.
        if (userInfo.getData() != null) {
            if (userInfo.getData().getUser() != null) {
                UserInfo.DataBean.UserBean user = userInfo.getData().getUser();
                String nick = user.getNickname();
                // A null or empty nickname is shown as blank text.
                edtName.setText(TextUtils.isEmpty(nick)?"":nick);
            }else{
                Logger.e("用户信息异常");
            }
        }else {
            Logger.e("用户信息异常");
        }
    }



    @OnClick({R.id.iv_back, R.id.tv_save})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }

    private void save() {
        String nickEdit = edtName.getText().toString();
        // TextUtils.isEmpty does not trim, so only a zero-length entry is refused here; a nickname
        // of spaces is still sent.
        if (TextUtils.isEmpty(nickEdit)) {
            ToastUtils.showToast("昵称不能为空");
            return;
        }
        mPresenter.saveNick(nickEdit);
    }

    @Override
    public void saveNickSuccess(ResSuccessBean bean) {
        ToastUtils.showToast("昵称修改成功");
        finish();
    }
}
