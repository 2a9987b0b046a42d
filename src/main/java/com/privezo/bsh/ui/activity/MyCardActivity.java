/*
 * Coupon screen with three tabs (available, used, expired); each tab is a fragment in a ViewPager,
 * and tab titles come from CHANNELS.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privezo.bsh.R;
import com.privezo.bsh.ui.adapter.TabFragmentPagerAdapter;
import com.privezo.bsh.ui.base.BaseFragmentActivity;
import com.privezo.bsh.ui.fragmnet.EffectiveCardFragment;
import com.privezo.bsh.ui.fragmnet.InvalidCardFragment;
import com.privezo.bsh.ui.fragmnet.UsedCardFragment;
import com.privezo.bsh.weidgets.MyTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyCardActivity extends BaseFragmentActivity {

    /**
     * The tab titles are matched to fragments by position, so this order must stay the same as the
     * order in which initView adds the fragments.
     */
    private static final String[] CHANNELS = new String[]{"可用卡券", "已用卡券", "过期卡券"};
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tab_card)
    MyTabLayout tabCard;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private TabFragmentPagerAdapter adapter;
    private List<Fragment> list;
    private List<String> mDataList = Arrays.asList(CHANNELS);

    @Override
    protected int initLayout() {
        return R.layout.activity_mycard;
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void initView() {
        tvTitle.setText("我的卡券");
        list = new ArrayList<>();
        list.add(EffectiveCardFragment.newInstance());
        list.add(UsedCardFragment.newInstance());
        list.add(InvalidCardFragment.newInstance());
        adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), list);
        // A limit of 2 keeps all three fragments alive, so switching tabs never rebuilds any of
        // them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        tabCard.setupWithViewPager(viewPager);
        // Titles are set after the pager is attached, using the same order as CHANNELS.
        tabCard.setTitle(Arrays.asList(CHANNELS));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
