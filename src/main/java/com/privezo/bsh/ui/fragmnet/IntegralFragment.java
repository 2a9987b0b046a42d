/*
 * Builds a screen scoped to store "5": a banner and a horizontal category strip sit in a
 * HeaderViewPager header above an IntegralListFragment, and an advertisement dialog can pop up.
 * pullData asks IntegralPresenter for the banner, the menu and the advertisement, and the
 * presenter answers through IIntegralView with initBanner, initMenu and getAdvertiseFinish. The
 * banner and menu requests, the child fragment's arguments and the menu intents all carry store id
 * 5. A sticky EventBus message with code 1201 reloads the banner and menu for the city saved in
 * SpUtils. Banner autoplay starts in onResume and stops in onStop.
 */
package com.privezo.bsh.ui.fragmnet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.BannerBean;
import com.privezo.bsh.entity.resbean.HomeAdvertiseRespBean;
import com.privezo.bsh.entity.resbean.HomeMenuBean;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.ui.activity.AdvertiseDetailActivity;
import com.privezo.bsh.ui.activity.CategoryActivity;
import com.privezo.bsh.ui.activity.GoodsActivityV2;
import com.privezo.bsh.ui.activity.SearchActivity;
import com.privezo.bsh.ui.adapter.IntegralMenuAdapter;
import com.privezo.bsh.ui.base2.BaseFragment;
import com.privezo.bsh.ui.dialog.HomeAdvertiseDialog;
import com.privezo.bsh.ui.presenter.IntegralPresenter;
import com.privezo.bsh.ui.view.IIntegralView;
import com.privezo.bsh.utils.ScreenUtil;
import com.privezo.bsh.utils.SpUtils;
import com.privezo.bsh.weidgets.GlideRoundTransform;
import com.privezo.bsh.weidgets.adsorptionhelper.HeaderViewPager;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 积分页（banner、menu、首页广告弹窗）
 */

public class IntegralFragment extends BaseFragment<IntegralPresenter> implements IIntegralView {


    @BindView(R.id.rl_category)
    RecyclerView rlCategory;
    @BindView(R.id.banner)
    XBanner banner;
    @BindView(R.id.ll_float)
    LinearLayout llFloat;
    @BindView(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;
    private FragmentManager fm;
    private IntegralMenuAdapter integralMenuAdapter;
    private LinearLayoutManager linearLayoutManager;
    private FragmentTransaction transaction;
    /**
     * Shared by the menu and banner click handlers, and each click builds a fresh Intent before
     * starting it.
     */
    private Intent mIntent;
    private IntegralListFragment integralListFragment;



    @Override
    protected int initLayout() {
        return R.layout.fragment_integral;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new IntegralPresenter(mActivity, this);
    }

    /**
     * The banner call takes the store id as an int, while the menu call takes it as a string. The
     * advertisement is requested only here; the 1201 event handler does not request it again.
     */
    @Override
    protected void pullData() {
        String cityId = (String) SpUtils.getParam(App.getContext(), "cityId", "");
        //首页banner
        mPresenter.getBanner(5);
        //首页menu
        mPresenter.getIndexMenu("5", cityId);
        mPresenter.getIndexAdvertise();
    }

    public static IntegralFragment newInstance() {
        IntegralFragment fragment = new IntegralFragment();
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // A sticky subscriber can be invoked during this register call if a sticky MessageEvent
        // was posted earlier.
        EventBus.getDefault().register(this);
        //recyclerview
        integralMenuAdapter = new IntegralMenuAdapter(App.getContext());
        linearLayoutManager = new LinearLayoutManager(App.getContext());
        // The menu is a single horizontal strip, not a grid.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlCategory.setLayoutManager(linearLayoutManager);
        rlCategory.setAdapter(integralMenuAdapter);
        // Position 0 is the all-categories entry that initMenu puts first, so it opens
        // CategoryActivity; every other item opens SearchActivity. Both pass the item's id as
        // storeCatId and storeId "5".
        integralMenuAdapter.setmItemClickListener((View itemView, int position, int length, int id) -> {
            if (position == 0) {
                mIntent = new Intent(mActivity, CategoryActivity.class);
                mIntent.putExtra("storeCatId", id + "");
                mIntent.putExtra("storeId", "5");
            } else {
                mIntent = new Intent(mActivity, SearchActivity.class);
                mIntent.putExtra("storeCatId", (id) + "");
                mIntent.putExtra("storeId", "5");
                mIntent.putExtra("productCatId", "");
            }
            startActivity(mIntent);
        });

        // The child receives storeId "5" as an argument. Arguments have to be set before the
        // fragment is added, which is why setArguments comes before the transaction.
        integralListFragment = new IntegralListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("storeId", "5");
        integralListFragment.setArguments(bundle);
        fm = getChildFragmentManager();
        transaction = fm.beginTransaction();
        transaction.add(R.id.fm_content, integralListFragment);
        transaction.commit();

        //设置上下拉布局
        scrollableLayout.setCurrentScrollableContainer(integralListFragment);
        // The list fragment is registered as the header layout's scrollable container. The scroll
        // callback has an empty body.
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {

            }
        });
    }

    /**
     * Because the subscription is sticky, registering also delivers the latest sticky
     * MessageEvent, so a 1201 posted earlier still causes a reload. Only code 1201 is handled: it
     * re-reads the city id and reloads the banner and menu for store 5.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        switch (event.getCode()) {
            case 1201:
                String cityId = (String) SpUtils.getParam(App.getContext(), "cityId", "");
                //首页banner
                mPresenter.getBanner(5);
                //首页menu
                mPresenter.getIndexMenu("5", cityId);
                break;
        }
    }


    /**
     * The banner is sized to half the screen width, for example 540 pixels tall on a screen 1080
     * pixels wide. Clicks open AdvertiseDetailActivity with the item's url and title. Images are
     * center-cropped and rounded, with default_pic shown while loading. Autoplay is on only when
     * there are at least two items.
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
            mIntent.putExtra("url",data.getUrl());
            mIntent.putExtra("title",data.getTitle());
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
     * A null response or list leaves the strip unchanged. The response list itself is not appended
     * to; instead a new list starts with the all-categories entry, whose icon is set directly, and
     * the server items follow in response order. Orders "1", "2", "3" and "5" get icons, and any
     * other order, "4" included, keeps its existing resource. For example, three server items give
     * the adapter four entries, with all-categories at position 0.
     */
    @Override
    public void initMenu(HomeMenuBean homeMenuBean) {
        if (homeMenuBean == null || homeMenuBean.getData() == null)
            return;
        integralMenuAdapter.clearData();
        List<HomeMenuBean.DataBean> homeMenuBeans = new ArrayList<>();
        HomeMenuBean.DataBean dataBean = new HomeMenuBean.DataBean(0, "全部分类", "4");
        dataBean.setRes(R.mipmap.icon_menu_hh);
        homeMenuBeans.add(dataBean);
        for (HomeMenuBean.DataBean menuBean : homeMenuBean.getData()) {
            switch (menuBean.getOrder()) {
                case "1":
                    menuBean.setRes(R.mipmap.icon_menu_aa);
                    break;
                case "2":
                    menuBean.setRes(R.mipmap.icon_menu_bb);
                    break;
                case "3":
                    menuBean.setRes(R.mipmap.icon_menu_cc);
                    break;
                case "5":
                    menuBean.setRes(R.mipmap.icon_menu_dd);
                    break;
            }
            homeMenuBeans.add(menuBean);
        }
        integralMenuAdapter.addData(homeMenuBeans);
    }


    /**
     * The dialog is shown only for a non-null response with code 200 and non-null data. Missing
     * data is logged and ignored, and any other code does nothing. id, path and type are held in
     * finals so the click listener can read them later, and the picture path reaches the dialog
     * under the "pic" argument.
     */
    @Override
    public void getAdvertiseFinish(HomeAdvertiseRespBean homeAdvertiseRespBean) {
        if(homeAdvertiseRespBean == null ){
            return;
        }
        if(200 == homeAdvertiseRespBean.getCode()){
            HomeAdvertiseRespBean.DataBean dataBean  = homeAdvertiseRespBean.getData();
            if(dataBean == null){
                Logger.e("没有首页广告");
                return;
            }
            final String id = dataBean.getId();
            dataBean.getTitle();
            final String path =dataBean.getPath();
            final String type = dataBean.getType();

            HomeAdvertiseDialog dialog = new HomeAdvertiseDialog();
            Bundle args = new Bundle();
            args.putString("pic",path);
            dialog.setArguments(args);
            dialog.setOnClickAdvertiseListener(new HomeAdvertiseDialog.OnClickAdvertiseListener() {
                @Override
                public void onClickAdvertise() {
                    // A "PRODUCT" ad opens that product's detail screen. A "CATEGORY" ad opens
                    // SearchActivity filtered by product category, with empty store ids. For any
                    // other type the click starts nothing.
                    if("PRODUCT".equals(type)){
                        //跳转到商品详情
                        Intent intentGoods = new Intent(getActivity(), GoodsActivityV2.class);
                        intentGoods.putExtra("productId", id);
                        startActivity(intentGoods);
                    }else if("CATEGORY".equals(type)){
                        //跳转到商品列表
                        Intent intentShop = new Intent(getActivity(), SearchActivity.class);
                        intentShop.putExtra("productCatId", id);
                        intentShop.putExtra("storeCatId", "");
                        intentShop.putExtra("storeId", "");
                        startActivity(intentShop);
                    }
                }
            });
            // The dialog is shown through the child fragment manager under the tag "advertise".
            dialog.show(getChildFragmentManager(),"advertise");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onStop, so autoplay runs only between resume and stop.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }
}
