/*
 * Two-tab message screen. initView puts a MessageFragment and a SystemFragment, in that order,
 * into a TabFragmentPagerAdapter. It links MyTabLayout to the pager and then gives the tabs their
 * titles. No data is read from the intent.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.R;
import com.privezo.bsh.ui.adapter.TabFragmentPagerAdapter;
import com.privezo.bsh.ui.base.BaseFragmentActivity;
import com.privezo.bsh.ui.fragmnet.MessageFragment;
import com.privezo.bsh.ui.fragmnet.SystemFragment;
import com.privezo.bsh.weidgets.MyTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的消息: the user's messages (MessageFragment, through MessagePresenter) and the system page.
 */
public class MessageActivity extends BaseFragmentActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tab_message)
    MyTabLayout tabMessage;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * The screen takes no extras, so nothing is read here.
     */
    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        tvTitle.setText("我的消息");
        // The position of each fragment in this list is its tab index, and the titles set below
        // must follow the same order.
        List<Fragment> list = new ArrayList<>();
        list.add(new MessageFragment());
        list.add(new SystemFragment());
        viewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), list));
        tabMessage.setupWithViewPager(viewPager);
        // The titles are set after setupWithViewPager and follow the fragment order: "消息" is the
        // MessageFragment tab and "系统" is the SystemFragment tab.
        tabMessage.setTitle(Arrays.asList("消息", "系统"));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
