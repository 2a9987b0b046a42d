/*
 * Shows the "my orders" screen as five order fragments in a ViewPager linked to a custom tab bar.
 * handleIntent stores the "index" extra, and initView later parses it to choose which tab opens
 * first. The page order comes from the order in which fragments are added. The tab titles are
 * passed separately and have to follow that same order.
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
import com.privezo.bsh.ui.fragmnet.OrderAllFragment;
import com.privezo.bsh.ui.fragmnet.OrderCommentFragment;
import com.privezo.bsh.ui.fragmnet.OrderNoPayFragment;
import com.privezo.bsh.ui.fragmnet.OrderShippedFragment;
import com.privezo.bsh.ui.fragmnet.OrderUnshippedFragment;
import com.privezo.bsh.weidgets.MyTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *  我的订单
 */

public class OrderAllActivity extends BaseFragmentActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private static final String[] CHANNELS = new String[]{"全部", "待付款", "待发货", "待收货", "待评价"};
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private List<Fragment> list;
    private TabFragmentPagerAdapter adapter;
    @BindView(R.id.tab_message)
    MyTabLayout tabMessage;
    private String index;

    @Override
    protected void handleIntent(Intent intent) {
        index = intent.getStringExtra("index");
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_order_all;
    }

    @Override
    protected void initView() {
        tvTitle.setText("我的订单");
        list = new ArrayList<>();
        // Adding order fixes page positions: 0 all, 1 unpaid, 2 awaiting shipment, 3 awaiting
        // receipt, 4 awaiting review.
        list.add(OrderAllFragment.newInstance());
        list.add(OrderNoPayFragment.newInstance());
        list.add(OrderUnshippedFragment.newInstance());
        list.add(OrderShippedFragment.newInstance());
        list.add(OrderCommentFragment.newInstance());
        adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // With five pages, a limit of 4 keeps every other page alive from any position. For
        // example, from page 0 pages 1 to 4 all stay loaded.
        viewPager.setOffscreenPageLimit(4);//设置超出容器内fragment,让fragment预加载
        tabMessage.setupWithViewPager(viewPager);//使ViewPager与TabLayout联动
        // These titles must stay in the same order as the fragments added above, or tabs will
        // label the wrong pages.
        tabMessage.setTitle(Arrays.asList("全部","待付款","待发货","待收货","待评价"));
        // The extra is parsed as a page position, so "2" opens the awaiting-shipment page. A
        // missing or non-numeric extra makes Integer.valueOf throw NumberFormatException.
        viewPager.setCurrentItem(Integer.valueOf(index));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
       finish();
    }

}
