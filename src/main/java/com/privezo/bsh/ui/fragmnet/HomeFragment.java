/*
 * Builds the home screen, with a picture banner and a four-column menu grid in a HeaderViewPager
 * header above a child HomeListFragment that holds the product list. initView wires the views and
 * adds the child fragment. pullData asks HomePresenter for the banner and the menu, and the
 * presenter answers through IHomeView by calling initBanner and initMenu. The city id saved in
 * SpUtils scopes the menu request, and EventBus messages with code 1201 or 1202 request the menu
 * again for the current city. Banner autoplay follows the lifecycle: it starts in onResume and
 * stops in onStop.
 */
package com.privezo.bsh.ui.fragmnet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.BannerBean;
import com.privezo.bsh.entity.resbean.HomeMenuBean;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.ui.activity.AdvertiseDetailActivity;
import com.privezo.bsh.ui.activity.CategoryActivity;
import com.privezo.bsh.ui.activity.SearchActivity;
import com.privezo.bsh.ui.adapter.HomeMenuAdapter;
import com.privezo.bsh.ui.base.BaseFragment;
import com.privezo.bsh.ui.presenter.HomePresenter;
import com.privezo.bsh.ui.view.IHomeView;
import com.privezo.bsh.utils.ScreenUtil;
import com.privezo.bsh.utils.SpUtils;
import com.privezo.bsh.weidgets.GlideRoundTransform;
import com.privezo.bsh.weidgets.GrideDecoration;
import com.privezo.bsh.weidgets.adsorptionhelper.HeaderViewPager;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页（首页banner,首页导航,首页menu）
 */

public class HomeFragment extends BaseFragment<HomePresenter> implements IHomeView {


    @BindView(R.id.rl_category)
    RecyclerView rlCategory;
    @BindView(R.id.banner)
    XBanner banner;
    @BindView(R.id.ll_float)
    LinearLayout llFloat;
    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;
    private HomeMenuAdapter homeMenuAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Starts as an empty list so the adapter begins with no items; initMenu later points it at the
     * response's own list.
     */
    private List<HomeMenuBean.DataBean> homeMenuBeans;
    private FragmentTransaction transaction;
    /**
     * Shared by the grid and banner click handlers, and each click builds a fresh Intent before
     * starting it.
     */
    private Intent mIntent;
    private HomeListFragment homeListFragment;
    private FragmentManager fm;


    @Override
    protected int initLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new HomePresenter(mActivity, this);
    }

    /**
     * When no city was saved, cityId is "" because that is the default given to SpUtils. The first
     * argument to getIndexMenu is left empty here, whereas IntegralFragment passes "5".
     */
    @Override
    protected void pullData() {
        //首页banner
        mPresenter.getBanner();
        //首页menu
        String cityId = (String) SpUtils.getParam(App.getContext(), "cityId", "");
        mPresenter.getIndexMenu("", cityId);
    }

    public static HomeFragment newInstance() {
        HomeFragment homeFragment = new HomeFragment();
        return homeFragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Registration happens here so menu-reload events reach onEventMainThread once the views
        // exist.
        EventBus.getDefault().register(this);
        homeMenuBeans = new ArrayList<>();
        //recyclerview
        homeMenuAdapter = new HomeMenuAdapter(App.getContext());
        // Four vertical columns, not reversed.
        gridLayoutManager = new GridLayoutManager(App.getContext(), 4, GridLayoutManager.VERTICAL, false);
        GrideDecoration divider = new GrideDecoration.Builder(App.getContext()).setHorizontalSpan(R.dimen.common_vew_column_padding).setVerticalSpan(R.dimen.common_vew_raw_padding).setColorResource(R.color.colorWhite).setShowLastLine(true).build();
        rlCategory.addItemDecoration(divider);
        rlCategory.setLayoutManager(gridLayoutManager);
        rlCategory.setAdapter(homeMenuAdapter);
        rlCategory.setLayoutManager(gridLayoutManager);
        homeMenuAdapter.addData(homeMenuBeans);
        // The last position is the all-categories entry that initMenu appends to the end of the
        // list, so it opens CategoryActivity; every other item opens SearchActivity. For example,
        // with eight items, position 7 (length 8 minus 1) goes to CategoryActivity. Both paths
        // pass the item's id as storeCatId and an empty storeId.
        homeMenuAdapter.setmItemClickListener((View itemView, int position, int length, int id) -> {
            if (position == (length - 1)) {
                mIntent = new Intent(mActivity, CategoryActivity.class);
                mIntent.putExtra("storeCatId", (id) + "");
                mIntent.putExtra("storeId", "");
            } else {
                mIntent = new Intent(mActivity, SearchActivity.class);
                mIntent.putExtra("storeCatId", (id) + "");
                mIntent.putExtra("storeId", "");
                mIntent.putExtra("productCatId", "");
            }
            startActivity(mIntent);
        });

        // The list fragment is committed into fm_content through the child manager. commit is
        // asynchronous, so the fragment's views exist only after the transaction runs.
        homeListFragment = new HomeListFragment();
        fm = getChildFragmentManager();
        transaction = fm.beginTransaction();
        transaction.add(R.id.fm_content, homeListFragment);
        transaction.commit();

        //设置上下拉布局
        scrollableLayout.setCurrentScrollableContainer(homeListFragment);
        // The list fragment is registered as the header layout's scrollable container, and it
        // exposes its RecyclerView through getScrollableView. The scroll callback has an empty
        // body.
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {

            }
        });
    }

    /**
     * The height is half the screen width, which gives a 2:1 banner; on a screen 1080 pixels wide
     * it is 540 pixels tall. An item click opens AdvertiseDetailActivity with that item's url and
     * title. Each image is loaded with Glide, center-cropped and then rounded, with default_pic
     * shown until it arrives. Autoplay is enabled only when there is more than one item, so a
     * single banner stays still.
     */
    @Override
    public void initBanner(BannerBean bannerBean) {

        //设置banner高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth(App.getContext()) / 2);
        banner.setLayoutParams(params);
        //banner
        banner.setBannerData(R.layout.layout_banner_item, bannerBean.getData());
        //banner添加点击事件监听
        banner.setOnItemClickListener((banner, model, view, position) -> {
            BannerBean.DataBean data = (BannerBean.DataBean) model;
            mIntent = new Intent(getHoldingActivity(), AdvertiseDetailActivity.class);
            mIntent.putExtra("url", data.getUrl());
            mIntent.putExtra("title", data.getTitle());
            startActivity(mIntent);
        });
        //banner加载图片
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, final Object model, View view, int position) {
                final ImageView ivBanner = view.findViewById(R.id.iv_banner);
                BannerBean.DataBean data = (BannerBean.DataBean) model;
                RequestOptions myOptions = new RequestOptions().centerCrop().transform(new GlideRoundTransform(25, 0));
                GlideApp.with(App.getContext()).load(Uri.parse(data.getPath())).apply(myOptions).placeholder(R.mipmap.default_pic).into(ivBanner);
            }
        });
        //是否开启自动滑动
        banner.setAutoPlayAble(bannerBean.getData().size() > 1);
        //是否开启画廊模式
        banner.setIsClipChildrenMode(true);
    }

    /**
     * A null response or a null list leaves the current menu as it is. Otherwise the adapter is
     * cleared and an all-categories entry with order "8" is appended to the response's own list,
     * so it always ends up last, which the grid click handler relies on. Each item's order string
     * then picks its icon, and orders outside "1" to "8" keep whatever resource they already had.
     */
    @Override
    public void initMenu(HomeMenuBean homeMenuBean) {

        if (homeMenuBean == null || homeMenuBean.getData() == null)
            return;
        homeMenuAdapter.clearData();
        this.homeMenuBeans = homeMenuBean.getData();
        homeMenuBean.getData().add(new HomeMenuBean.DataBean(0, "全部分类", "8"));
        for (HomeMenuBean.DataBean dataBean : homeMenuBean.getData()) {
            switch (dataBean.getOrder()) {
                case "1":
                    dataBean.setRes(R.mipmap.icon_menu_a);
                    break;
                case "2":
                    dataBean.setRes(R.mipmap.icon_menu_b);
                    break;
                case "3":
                    dataBean.setRes(R.mipmap.icon_menu_c);
                    break;
                case "4":
                    dataBean.setRes(R.mipmap.icon_menu_d);
                    break;
                case "5":
                    dataBean.setRes(R.mipmap.icon_menu_e);
                    break;
                case "6":
                    dataBean.setRes(R.mipmap.icon_menu_f);
                    break;
                case "7":
                    dataBean.setRes(R.mipmap.icon_menu_g);
                    break;
                case "8":
                    dataBean.setRes(R.mipmap.icon_menu_h);
                    break;
            }
        }
        homeMenuAdapter.addData(homeMenuBean.getData());
    }

    @Override
    public void onResume() {
        super.onResume();
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    /**
     * Runs on the main thread. Codes 1201 and 1202 both re-read the saved city id and request the
     * menu again; any other code is ignored, and the banner is not reloaded here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        switch (event.getCode()) {
            case 1201:
                String cityId = (String) SpUtils.getParam(App.getContext(), "cityId", "");
                mPresenter.getIndexMenu("", cityId);
                break;
            case 1202:
                String cityId1 = (String) SpUtils.getParam(App.getContext(), "cityId", "");
                mPresenter.getIndexMenu("", cityId1);
                break;

        }
    }
}
