/*
 * Builds the store tab: a banner carousel, a title bar whose colours follow the scroll position, a
 * city label, and a child IntegralListFragment that shows the product grid for store "5". pullData
 * asks the presenter for banners and the index advertisement, and the replies come back through
 * initBanner and getAdvertiseFinish. A refresh works in two parts: the banner is fetched again
 * here, while products are reloaded by posting MessageEvent code 50001, which the child list
 * handles. City changes arrive as MessageEvent codes 1201 or 1202 and only update the city label,
 * using the name saved in SpUtils under "city".
 */
package com.privezo.bsh.ui.fragmnet;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.resbean.BannerBean;
import com.privezo.bsh.entity.resbean.HomeAdvertiseRespBean;
import com.privezo.bsh.entity.resbean.HomeMenuBean;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.ui.activity.AdvertiseDetailActivity;
import com.privezo.bsh.ui.activity.CityListActivity;
import com.privezo.bsh.ui.activity.GoodsActivityV2;
import com.privezo.bsh.ui.activity.SearchActivity;
import com.privezo.bsh.ui.base2.BaseFragment;
import com.privezo.bsh.ui.dialog.HomeAdvertiseDialog;
import com.privezo.bsh.ui.presenter.IntegralPresenter;
import com.privezo.bsh.ui.view.IIntegralView;
import com.privezo.bsh.utils.DensityUtils;
import com.privezo.bsh.utils.SpUtils;
import com.privezo.bsh.weidgets.GlideRoundTransform;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商场tab
 *
 *
 */
public class IntegralFragmentV2 extends BaseFragment<IntegralPresenter> implements IIntegralView {

    @BindView(R.id.banner)
    XBanner banner;
    @BindView(R.id.ll_float)
    LinearLayout llFloat;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.ll_city)
    LinearLayout llCity;
    @BindView(R.id.iv_location_right)
    ImageView ivLocationRight;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.v_status_bar)
    View vStatusBar;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.fm_content)
    FrameLayout fmContent;
    @BindView(R.id.scrollableLayout)
    NestedScrollView scrollableLayout;
    private Intent mIntent;
    private FragmentManager fm;
    private FragmentTransaction transaction;
    private IntegralListFragment integralListFragment;
    @BindView(R.id.iv_advertise)
    ImageView ivAdvertise;
    @BindView(R.id.srl_content)
    SmartRefreshLayout srlContent;

    /**
     * 可见时发送刷新事件
     *
     * @param isVisibleToUser isVisibleToUser这个boolean值表示：该Fragment的UI 用户是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the tab becomes visible, the child list is asked through the event bus to
        // reload, so returning to this tab shows fresh products without recreating the child
        // fragment.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryLoadMyData();
        }
    }

    private void tryLoadMyData() {
        // Code 50001 is the one IntegralListFragment reacts to, by re-reading the saved cityId and
        // requesting products again; this fragment's own subscriber ignores it.
        EventBus.getDefault().post(new MessageEvent(50001, "切换刷新"));
    }

    public IntegralFragmentV2() {
    }

    public static IntegralFragmentV2 newInstance() {
        IntegralFragmentV2 fragment = new IntegralFragmentV2();

        return fragment;
    }

    @Override
    public void fitsLayoutOverlap() {
        // The status bar is left transparent and the layout is not pushed below it; vStatusBar
        // fills that strip instead, so the scroll listener below can recolour it together with the
        // title bar.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .transparentStatusBar()
                .statusBarView(vStatusBar)
                .init();
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_integral_v2;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new IntegralPresenter(mActivity, this);
    }

    @Override
    protected void pullData() {
        String cityId = (String) SpUtils.getParam(App.getContext(), "cityId", "");
        // The same banner request is repeated on pull-to-refresh; its reply is handled in
        // initBanner, and the advertisement reply in getAdvertiseFinish.
        mPresenter.getBanner(5);
        mPresenter.getIndexAdvertise();


    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Registering makes this fragment receive MessageEvent posts. As a sticky subscriber, it
        // is also handed the latest sticky MessageEvent, if any, at registration time.
        EventBus.getDefault().register(this);
        integralListFragment = new IntegralListFragment();
        Bundle bundle = new Bundle();
        // IntegralListFragment reads "storeId" from its arguments in initPresenter, so the bundle
        // has to be attached before the transaction adds the fragment.
        bundle.putString("storeId", "5");
        integralListFragment.setArguments(bundle);
        // A child fragment manager ties the list's lifecycle to this fragment rather than to the
        // activity.
        fm = getChildFragmentManager();
        transaction = fm.beginTransaction();
        transaction.add(R.id.fm_content, integralListFragment);
        transaction.commit();

        //==============滚动变色部分 s=================//
        scrollableLayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The threshold is 48dp, which is 144px at density 3.0. At
                // or past it the bar is white with dark text and icons; above it the bar is
                // transparent with white ones.
                if (scrollY >= DensityUtils.dp2px(App.getContext(), 48f)) {
                    vStatusBar.setBackgroundColor(Color.WHITE);
                    tvTitle.setTextColor(Color.BLACK);
                    rlTitle.setBackgroundColor(Color.WHITE);
                    tvCity.setTextColor(Color.BLACK);
                    ivSearch.setImageResource(R.mipmap.icon_search_home_v2);
                    ivLocation.setImageResource(R.mipmap.location_black);
                    ivLocationRight.setImageResource(R.mipmap.icon_open);
                    // Once the bar turns white, the status-bar icons must switch to dark or they
                    // would disappear against it; the other branch switches them back to light.
                    // Both branches run on every scroll event, not only when the threshold is
                    // crossed.
                    ImmersionBar.with(IntegralFragmentV2.this)
                            .statusBarDarkFont(true, 0.3f)
                            .init();
                } else {
                    vStatusBar.setBackgroundColor(Color.TRANSPARENT);
                    tvTitle.setTextColor(Color.WHITE);
                    rlTitle.setBackgroundColor(Color.TRANSPARENT);
                    tvCity.setTextColor(Color.WHITE);
                    ivSearch.setImageResource(R.mipmap.search_white);
                    ivLocation.setImageResource(R.mipmap.location_white);
                    ivLocationRight.setImageResource(R.mipmap.down_white);
                    ImmersionBar.with(IntegralFragmentV2.this)
                            .statusBarDarkFont(false)
                            .init();
                }
            }
        });
        //==============滚动变色部分 e=================
        srlContent.setEnableRefresh(true);
        // Only pull-to-refresh is used; this screen offers no paging.
        srlContent.setEnableLoadMore(false);
        srlContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator is stopped only in initBanner, so it ends when the banner
                // reply arrives, whether or not the product reload has finished.
                mPresenter.getBanner(5);
                EventBus.getDefault().post(new MessageEvent(50001, "切换刷新"));

            }
        });
    }

    /**
     * 接收消息
     *
     * @param messageEvent 消息体
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        // Codes 1201 and 1202 do the same thing here: set the label from the saved city name, or
        // an empty string if none is saved. Every other code, including the 50001 this fragment
        // posts, has no effect.
        switch (messageEvent.getCode()) {
            case 1201://刷新城市数据
                String cityId = (String) SpUtils.getParam(App.getContext(), "cityId", "");
                String cityName = (String) SpUtils.getParam(App.getContext(), "city", "");
                tvCity.setText(cityName);
                break;
            case 1202:
                String cityId_h = (String)SpUtils.getParam(App.getContext(),"cityId","");
                String cityName_h = (String)SpUtils.getParam(App.getContext(),"city","");
                tvCity.setText(cityName_h);
                break;
        }
    }

    @Override
    public void initBanner(final BannerBean responseBean) {
        // Stops the spinner started by onRefresh. On the first load nothing is refreshing, so this
        // step is skipped.
        if (srlContent.isRefreshing()) {
            srlContent.finishRefresh();
        }
        // Each item is inflated from layout_banner_item, and each model passed to the click
        // listener and the loader below is a BannerBean.DataBean from this list.
        banner.setBannerData(R.layout.layout_banner_item, responseBean.getData());
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                BannerBean.DataBean dataBean = (BannerBean.DataBean) model;
                // Tapping a banner opens AdvertiseDetailActivity with that banner's url and title.
                mIntent = new Intent(getHoldingActivity(), AdvertiseDetailActivity.class);
                mIntent.putExtra("url", dataBean.getUrl());
                mIntent.putExtra("title", dataBean.getTitle());
                startActivity(mIntent);
            }
        });
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView ivBanner = view.findViewById(R.id.iv_banner);
                BannerBean.DataBean dataBean = (BannerBean.DataBean) model;
                // Images are centre-cropped and then passed through GlideRoundTransform(25, 0).
                // Loading with the application context ties the request to the application's
                // lifecycle instead of this fragment's.
                RequestOptions myOptions = new RequestOptions().centerCrop().transform(new GlideRoundTransform(25, 0));
                GlideApp.with(App.getContext())
                        .load(Uri.parse(dataBean.getPath()))
                        .apply(myOptions)
                        .placeholder(R.mipmap.default_pic)
                        .into(ivBanner);
            }
        });
        // Auto-play turns on only when there is more than one item: a single banner stays still,
        // while two or more rotate.
        banner.setAutoPlayAble(responseBean.getData().size() > 1);
        banner.setIsClipChildrenMode(false);
    }

    @Override
    public void initMenu(HomeMenuBean responseBean) {


    }

    /**
     * 显示首页引导广告
     *
     * @param advertiseRespBean
     */
    @Override
    public void getAdvertiseFinish(HomeAdvertiseRespBean advertiseRespBean) {
        // A null reply is ignored.
        if (advertiseRespBean == null) {
            return;
        }
        // A code other than 200 shows nothing. A code of 200 with null data is logged and also
        // shows nothing.
        if (200 == advertiseRespBean.getCode()) {
            HomeAdvertiseRespBean.DataBean data = advertiseRespBean.getData();
            if (data == null) {
                Logger.e("没有首页广告");
                return;
            }
            // id and type are final so that the click listener below can capture them.
            final String id = data.getId();
            String desc = data.getTitle();
            String pic = data.getPath();
            final String type = data.getType();
            HomeAdvertiseDialog homeAdvertiseDialog = new HomeAdvertiseDialog();
            Bundle bundle = new Bundle();
            // The dialog receives only the picture path under "pic".
            bundle.putString("pic", pic);
            homeAdvertiseDialog.setArguments(bundle);
            homeAdvertiseDialog.setOnClickAdvertiseListener(new HomeAdvertiseDialog.OnClickAdvertiseListener() {
                @Override
                public void onClickAdvertise() {
                    // PRODUCT opens the goods page with the id as productId. CATEGORY opens search
                    // filtered by that id as productCatId in store "5". Any other type leaves the
                    // click with no navigation.
                    if ("PRODUCT".equals(type)) {
                        Intent intentGoods = new Intent(getActivity(), GoodsActivityV2.class);
                        intentGoods.putExtra("productId", id);
                        startActivity(intentGoods);
                    } else if ("CATEGORY".equals(type)) {
                        Intent intentShop = new Intent(getActivity(), SearchActivity.class);
                        intentShop.putExtra("productCatId", id);
                        intentShop.putExtra("storeCatId", "");
                        intentShop.putExtra("storeId", "5");
                        startActivity(intentShop);
                    }
                }
            });
            // The dialog is shown through the child fragment manager under the tag "advertise".
            homeAdvertiseDialog.show(getChildFragmentManager(), "advertise");
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Auto-play runs only between onResume and onStop, so the carousel stops while the
        // fragment is not in the foreground.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @OnClick({R.id.iv_search, R.id.ll_city})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_city:
                // The label here changes later only through MessageEvent 1201 or 1202, not from a
                // result of this activity.
                mIntent = new Intent(getActivity(), CityListActivity.class);
                startActivity(mIntent);
                break;
            case R.id.iv_search:
                mIntent = new Intent(getActivity(), SearchActivity.class);
                mIntent.putExtra("storeCatId", "");
                // Search opens with empty category filters and the same store id "5" that the
                // product list and the advertisement use.
                mIntent.putExtra("storeId", "5");
                mIntent.putExtra("productCatId", "");
                startActivity(mIntent);
                break;

        }
    }
}
