/*
 * Shows one product's detail page: it asks the presenter for the product whose id came in the
 * launching intent, and the IGoodsView callbacks (updateInfo, updateReview, updateAdv, updateCar,
 * toPayView) fill the page or move on to checkout. updateInfo stores the loaded bean, which every
 * click handler needs, and then requests the first page of reviews and advisories. Sticky EventBus
 * events feed back in: code 4012 carries a chosen sku and count that is added to the cart and
 * reused by the pay path, and code 598 swaps in a new product id and reloads. The title bar fades
 * from transparent to the theme colour as the page scrolls past the main image.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.aspectj.doubleclick.SingleClick;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.reqbean.ReqCollectGood;
import com.privezo.bsh.entity.resbean.AdvisoryBean;
import com.privezo.bsh.entity.resbean.GoodsInfoBean;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.ReviewListBean;
import com.privezo.bsh.ui.adapter.AdvisoryAdapter;
import com.privezo.bsh.ui.adapter.ReviewAdapter;
import com.privezo.bsh.ui.base.BaseActivity;
import com.privezo.bsh.ui.fragmnet.FormatDialog;
import com.privezo.bsh.ui.presenter.GoodsPresenter;
import com.privezo.bsh.ui.view.IGoodsView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsActivity extends BaseActivity<GoodsPresenter> implements IGoodsView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_shopCar)
    LinearLayout ivShopCar;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rsl_view)
    NestedScrollView rslView;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_limit)
    TextView tvLimit;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.ll_point)
    LinearLayout llPoint;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_baiDou)
    TextView tvBaiDou;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.ll_shop)
    LinearLayout llShop;
    @BindView(R.id.iv_shopImage)
    ImageView ivShopImage;
    @BindView(R.id.tv_shopName)
    TextView tvShopName;
    @BindView(R.id.tv_tell)
    TextView tvTell;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.wb_shopDetail)
    WebView mWebView;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.tv_ask)
    TextView tvAsk;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    /**
     * Reused for every navigation; each click case overwrites it before starting the next screen.
     */
    private Intent mIntent;
    @BindView(R.id.tv_carNum)
    TextView tvCarNum;
    @BindView(R.id.tv_service)
    TextView tvService;
    @BindView(R.id.tv_addCar)
    TextView tvAddCar;
    @BindView(R.id.ll_format)
    LinearLayout llFormat;
    @BindView(R.id.tv_cards)
    TextView tvCards;
    @BindView(R.id.tv_moreEval)
    TextView tvMoreEval;
    @BindView(R.id.rl_eval)
    RecyclerView rlEval;
    /**
     * Shared by the review and advisory lists; whichever update callback ran last leaves its
     * manager here.
     */
    private LinearLayoutManager manager;
    private ReviewAdapter reviewAdapter;
    private AdvisoryAdapter advisoryAdapter;
    @BindView(R.id.tv_moreAdv)
    TextView tvMoreAdv;
    @BindView(R.id.rl_adv)
    RecyclerView rlAdv;
    /**
     * Set from the launching intent in initPresenter and replaced when a 598 event arrives; it
     * keys the product, review, advisory and collect requests.
     */
    private String productId;
    /**
     * The sku and quantity delivered by the last 4012 event; null until one arrives, in which case
     * the default sku and a quantity of 1 are used.
     */
    private GoodsInfoBean.DataBean dataBean;
    /**
     * Latest product info from updateInfo; until it holds data, every click is ignored.
     */
    private GoodsInfoBean infoBean;
    /**
     * Created on first use and kept, so repeated taps toggle the same dialog instance.
     */
    private FormatDialog formatDialog;

    @SingleClick
    @OnClick({R.id.iv_back, R.id.iv_shopCar, R.id.ll_collect, R.id.tv_ask,
            R.id.ll_shop, R.id.ll_format, R.id.tv_moreEval, R.id.tv_moreAdv, R.id.tv_addCar,
            R.id.tv_pay})
    public void onViewClicked(View view) {
        // Because this guard comes first, even the back button does nothing until a product with
        // data has loaded.
        if (infoBean == null || infoBean.getData() == null) return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_shopCar:
                mIntent = new Intent(this, ShoppingCarActivity.class);
                startActivity(mIntent);
                break;
            case R.id.ll_collect:
                ReqCollectGood good = new ReqCollectGood();
                good.setProductId(productId);
                // Only the product id is sent; the collect result is handled by the presenter.
                mPresenter.toCollectGoods(good);
                break;
            case R.id.tv_ask:
                mIntent = new Intent(this, AskActivity.class);
                // The whole info bean goes to the ask screen as an extra, so it must stay
                // serializable.
                mIntent.putExtra("GoodInfo", infoBean);
                startActivity(mIntent);
                break;
            case R.id.tv_pay:
                // The stock is checked for what toPayView will order: the last dialog selection if
                // there is one, else the default sku and 1.
                if (dataBean == null) {
                    mPresenter.checkNumber(infoBean.getData().getSkuId(), 1);
                } else {
                    mPresenter.checkNumber(dataBean.getSkuId(), dataBean.getCheckNum());
                }
                break;
            case R.id.tv_moreEval:
                mIntent = new Intent(this, EvaluationActivity.class);
                mIntent.putExtra("productId", productId);
                startActivity(mIntent);
                break;
            case R.id.tv_moreAdv:
                mIntent = new Intent(this, AdvisoryActivity.class);
                mIntent.putExtra("productId", productId);
                startActivity(mIntent);
                break;
            case R.id.ll_shop:
                mIntent = new Intent(this, ShopActivity.class);
                // Prefixing with an empty string turns the numeric store id into the String extra
                // the shop screen reads.
                mIntent.putExtra("storeId", "" + infoBean.getData().getStoreId());
                startActivity(mIntent);
                break;
            case R.id.ll_format:
                showFormatDialog();
                break;
            case R.id.tv_addCar:
                // Adding from this button always uses the product's default sku with quantity 1
                // and an empty third argument, ignoring any dialog selection.
                mPresenter.toAddCar(infoBean.getData().getSkuId(), 1, "");
                break;
            default:
                break;
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_goods;
    }


    @Override
    protected void initPresenter(Intent intent) {
        mPresenter = new GoodsPresenter(this, this);
        // Null if the extra is missing; it is passed on unchecked to getProductInfo in initData.
        productId = intent.getStringExtra("productId");
    }


    @Override
    protected void initView() {
        // Registration happens here, and because the subscriber is sticky, a 4012 or 598 event
        // posted before this screen existed is delivered as soon as it registers.
        EventBus.getDefault().register(this);
        tvTitle.setText("商品详情");
        rslView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int l, int t, int oldl, int oldt) {
                // t is the vertical scroll offset; the main image height sets how far the fade
                // runs.
                int mHeight = ivImage.getHeight();
                if (t <= 0) {  //滑到顶部透明
                    rlTitle.setBackgroundColor(Color.argb((0), 31, 100, 240));
                } else if (t > 0 && t <= mHeight) { //滑动期间渐变
                    // Example: image height 600 and t 150 give scale 0.25 and alpha 63.75, cast to
                    // 63. If the height is 0, any t above 0 skips this branch and goes to the
                    // opaque case, so there is no division by zero.
                    float scale = (float) t / mHeight;//算出滑动距离比例
                    float alpha = (255 * scale);  //得到透明度
                    rlTitle.setBackgroundColor(Color.argb((int) alpha, 224, 177, 252));
                } else {   //过顶部后不透明
                    rlTitle.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.theme_pink));
                }
            }
        });
    }


    @Override
    protected void initData() {
        // Only the product request starts here; reviews and advisories wait for updateInfo, since
        // it needs the product to load first.
        mPresenter.getProductInfo(productId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the cart badge catches up with changes made
        // on other screens.
        mPresenter.getCarCount();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        switch (messageEvent.getCode()) {
            case 4012:
                // The event payload is cast without a check, so a 4012 event must carry a
                // GoodsInfoBean.DataBean; the stored selection is also what the pay path later
                // orders.
                dataBean = (GoodsInfoBean.DataBean) messageEvent.getMessage();
                mPresenter.toAddCar(dataBean.getSkuId(), dataBean.getCheckNum(), "");
                break;
            case 598:
                productId = (String) messageEvent.getMessage();
                // With no break after this, control falls into default, which only breaks.
                mPresenter.getProductInfo(productId);
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check avoids unregistering a subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void showFormatDialog() {
        //  当dialog已经被初始化，就不需要从新new啦
        if (formatDialog == null) {
            formatDialog = new FormatDialog();
        }
        //  判断dialog是否正在显示，若显示则关闭
        if (formatDialog.isVisible()) {
            formatDialog.dismiss();
        } else {
            //  若未显示则带上商品信息显示出来
            Bundle bundle = new Bundle();
            // The arguments are rebuilt on every show, so the dialog always receives the current
            // infoBean.
            bundle.putSerializable("GoodBean", infoBean);
            formatDialog.setArguments(bundle);
            formatDialog.show(getFragmentManager(), "format");
        }
    }

    @Override
    public void updateInfo(GoodsInfoBean bean) {
        // A null bean leaves the previous info and all views unchanged.
        if (bean == null) return;
        infoBean = bean;
        Map<String, String> map = new HashMap<>();
        map.put("productId", productId);
        // Both list requests share this map, so each asks for page 1 of the same product.
        map.put("pageNumber", "1");
        mPresenter.getReviewList(map);
        mPresenter.getAdvList(map);
        Double price = bean.getData().getPrice(); //售价
        int rewardPoint = bean.getData().getRewardPoint(); //赠送积分
        int exchangePoint = bean.getData().getExchangePoint(); //多少积分可兑
        if (!TextUtils.isEmpty(bean.getData().getThumbnail())) {
            GlideApp.with(App.getContext()).load(bean.getData().getThumbnail())
                    .placeholder(R.mipmap.default_pic).fitCenter().into(ivImage);
        } //图片
        if (!TextUtils.isEmpty(bean.getData().getName())) {
            tvName.setText(bean.getData().getName());
        } //title
        if (!TextUtils.isEmpty(bean.getData().getCaption())) {
            tvDesc.setText(bean.getData().getCaption());
        } //描述
        // Concatenating with an empty string yields a non-empty text for any value, so this check
        // and the next always pass and only the numeric comparisons decide.
        if (!TextUtils.isEmpty("" + rewardPoint) && rewardPoint > 0) {
            llPoint.setVisibility(View.VISIBLE);
            tvIntegral.setText("赠送百豆:" + rewardPoint);
        } else {
            llPoint.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty("" + price) && !TextUtils.isEmpty("" + exchangePoint)) {
            // Example: price 99.0 with 50 points shows "￥99.0" and " +50百豆"; price 0 with 50
            // points hides the price and shows "50百豆".
            if (price > 0 && exchangePoint > 0) {
                tvPrice.setText("￥" + price);
                tvBaiDou.setText(" +" + exchangePoint + "百豆");
                tvPrice.setVisibility(View.VISIBLE);
                tvBaiDou.setVisibility(View.VISIBLE);
            } else if (price <= 0) {
                tvPrice.setVisibility(View.GONE);
                tvBaiDou.setText(exchangePoint + "百豆");
                tvBaiDou.setVisibility(View.VISIBLE);
            }
            // This runs after the branches above, so with price 0 and 0 points the price label is
            // shown again as "￥0.0" and the points label is hidden.
            if (exchangePoint <= 0) {
                tvPrice.setText("￥" + price);
                tvBaiDou.setVisibility(View.GONE);
                tvPrice.setVisibility(View.VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(bean.getData().getStoreLogo())) {
            GlideApp.with(App.getContext()).load(bean.getData().getStoreLogo()).placeholder(R.mipmap.default_pic).fitCenter().into(ivShopImage);
        }
        if (!TextUtils.isEmpty(bean.getData().getStoreName())) {
            tvShopName.setText(bean.getData().getStoreName());
        } else {
            tvShopName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getData().getMobile())) {
            tvTell.setText(bean.getData().getMobile());
        } else {
            tvTell.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getData().getAddress())) {
            tvLocation.setText(bean.getData().getAddress());
        } else {
            tvLocation.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getData().getOpenTime())) {
            // Only the opening time is tested; the closing time is appended whatever it holds.
            tvTime.setText(bean.getData().getOpenTime() + "-" + bean.getData().getCloseTime());
        } else {
            tvTime.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getData().getIntroduction())) {
            initWebView(bean.getData().getIntroduction());
        }
        // A limit of 3 reads "限购3次"; zero or less hides the label.
        if (bean.getData().getLimitAmount() > 0) {
            tvLimit.setText("限购" + bean.getData().getLimitAmount() + "次");
        } else {
            tvLimit.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateReview(ReviewListBean bean) {
        // Each call builds a fresh adapter and layout manager, so reloading the product replaces
        // the list rather than appending to it.
        reviewAdapter = new ReviewAdapter(App.getContext());
        manager = new LinearLayoutManager(App.getContext()) {
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is turned off so the list lays out all its rows and scrolls
                // with the outer NestedScrollView.
                return false;
            }
        };
        manager.setOrientation(OrientationHelper.VERTICAL);
        reviewAdapter.setCurrentType(0);
        reviewAdapter.setmItemClickListener(new ReviewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }
        });
        rlEval.setAdapter(reviewAdapter);
        rlEval.setLayoutManager(manager);
        rlEval.setHasFixedSize(true);
        rlEval.setNestedScrollingEnabled(false);
        reviewAdapter.addData(bean.getData());
    }

    @Override
    public void updateAdv(AdvisoryBean bean) {
        // Built the same way as the review list: a new adapter on each call, a non-scrolling
        // manager and nested scrolling disabled.
        advisoryAdapter = new AdvisoryAdapter(App.getContext());
        manager = new LinearLayoutManager(App.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(OrientationHelper.VERTICAL);
        advisoryAdapter.setCurrentType(0);
        advisoryAdapter.setmItemClickListener(new AdvisoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }
        });
        rlAdv.setAdapter(advisoryAdapter);
        rlAdv.setLayoutManager(manager);
        rlAdv.setHasFixedSize(true);
        rlAdv.setNestedScrollingEnabled(false);
        advisoryAdapter.addData(bean.getData());
    }

    @Override
    public void updateCar(int num) {
        // Badge rule: zero or below hides it, 1 to 99 shows the number, anything above, such as
        // 150, shows "99+".
        if (num <= 0) {
            tvCarNum.setVisibility(View.GONE);
        } else if (num <= 99) {
            tvCarNum.setVisibility(View.VISIBLE);
            tvCarNum.setText("" + num);
        } else {
            tvCarNum.setVisibility(View.VISIBLE);
            tvCarNum.setText("99+");
        }
        // After every count update a 1101 event is posted for other subscribers; this screen's own
        // handler ignores that code.
        EventBus.getDefault().post(new MessageEvent<>(1101, "刷新购物车数量"));
    }

    @Override
    public void toPayView() {
        mIntent = new Intent(this, MakeOrderActivity.class);
        // Chooses the same sku and quantity that the pay click passed to checkNumber, so the order
        // matches the stock that was checked.
        if (dataBean == null) {
            mIntent.putExtra("skuId", infoBean.getData().getSkuId());
            mIntent.putExtra("quantity", 1);
        } else {
            mIntent.putExtra("skuId", dataBean.getSkuId());
            mIntent.putExtra("quantity", dataBean.getCheckNum());
        }
        startActivity(mIntent);
    }


    void initWebView(String msg) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode scales the introduction HTML to fit the screen
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(true);
        // Cached resources are used whenever present, even if expired, and the network is only hit
        // when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                Logger.d("SampleUser", "开始加载");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.d("SampleUser", "加载结束");

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The default behaviour returns false, so links tapped in the description load
                // inside this WebView.
                return super.shouldOverrideUrlLoading(view, request);
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Logger.d("SampleUser", "newProgress：" + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Logger.d("SampleUser", "标题：" + title);

            }
        });
        // The introduction is an HTML string rather than a URL; with a null base URL, relative
        // links in it have no page to resolve against.
        mWebView.loadDataWithBaseURL(null, msg, "text/html", "UTF-8", null);
    }
}
