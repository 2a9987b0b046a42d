/*
 * Hosts the shopping cart by placing a CartFragment in the content frame and turning the title
 * bar's manage label into an edit/done toggle. Each toggle posts a MessageEvent on the default
 * EventBus instead of calling the fragment, so the cart reacts only if it has subscribed to those
 * event codes.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.R;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.ui.base.BaseFragmentActivity;
import com.privezo.bsh.ui.fragmnet.CartFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述 : 购物车
 */
public class ShoppingCarActivity extends BaseFragmentActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_manage)
    TextView tvManage;

    private Fragment fragment;

    /**
     * No intent extras are read; the cart needs no arguments from its caller.
     */
    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_shop_car;

    }

    @Override
    protected void initView() {
        tvTitle.setText("购物车");
        tvManage.setText("编辑");
        tvManage.setVisibility(View.VISIBLE);

        fragment = CartFragment.newInstance();   //购物车

        // replace puts the fragment in fl_content, so it is the only fragment in that container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    @OnClick({R.id.iv_back, R.id.tv_manage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_manage:
                // The label's current text picks the event, so the label and the cart's edit state
                // flip together on each tap.
                String label = tvManage.getText().toString();
                if ("编辑".endsWith(label)) {
                    tvManage.setText("完成");
                    // 3001: 进入购物车编辑状态
                    EventBus.getDefault().post(new MessageEvent<>(3001, null));
                } else {
                    tvManage.setText("编辑");
                    // 3002: 完成购物车编辑
                    EventBus.getDefault().post(new MessageEvent<>(3002, null));
                }
                break;
        }
    }


}
