/*
 * Shows one product's detail screen: its price or points cost, purchase limits, shop details, an
 * HTML description, and first pages of reviews and questions. The activity takes a productId from
 * its launching intent, and the GoodsPresenterV2 it creates does the network work, answering
 * through the IGoodsViewV2 callbacks below. updateInfo is the hub: once product data arrives it
 * stores the bean and asks for reviews and questions, which come back through updateReview and
 * updateAdv. Collection state is kept in isCollection, set by checkCollectionFinish and flipped
 * only by successful collect or cancel replies. The scroll listener fades in the title bar as the
 * page scrolls.
 */
package com.privezo.bsh.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.orhanobut.logger.Logger;
import com.privezo.bsh.App;
import com.privezo.bsh.R;
import com.privezo.bsh.commons.GlideApp;
import com.privezo.bsh.entity.reqbean.ReqCollectGood;
import com.privezo.bsh.entity.resbean.AdvisoryBean;
import com.privezo.bsh.entity.resbean.CheckGoodsIsCollectionRespBean;
import com.privezo.bsh.entity.resbean.GoodsInfoBean;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.entity.resbean.ReviewListBean;
import com.privezo.bsh.ui.adapter.AdvisoryAdapterV2;
import com.privezo.bsh.ui.adapter.ReviewAdapterV2;
import com.privezo.bsh.ui.base2.PicTransBaseActivity;
import com.privezo.bsh.ui.presenter.GoodsPresenterV2;
import com.privezo.bsh.ui.view.IGoodsViewV2;
import com.privezo.bsh.utils.DecimalFormatUtil;
import com.privezo.bsh.utils.MoneyTextUtil;
import com.privezo.bsh.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsActivityV2 extends PicTransBaseActivity<GoodsPresenterV2> implements IGoodsViewV2 {


    @BindView(R.id.sv_content)
    NestedScrollView svContent;
    @BindView(R.id.cl_ask)
    ConstraintLayout clAsk;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_give)
    TextView tvGive;
    @BindView(R.id.tv_bd)
    TextView tvBd;
    @BindView(R.id.tv_money_bd)
    TextView tvMoneyBd;
    @BindView(R.id.tv_money_price)
    TextView tvMoneyPrice;
    @BindView(R.id.tv_money_price_market)
    TextView tvMoneyPriceMarket;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.cl_top)
    ConstraintLayout clTop;
    @BindView(R.id.iv_shop_logo)
    ImageView ivShopLogo;
    @BindView(R.id.tv_shop_title)
    TextView tvShopTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_shop_phone)
    TextView tvShopPhone;
    @BindView(R.id.tv_shop_address)
    TextView tvShopAddress;
    @BindView(R.id.cl_shop_top)
    ConstraintLayout clShopTop;
    @BindView(R.id.cl_shop)
    ConstraintLayout clShop;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.wv_desc)
    WebView wvDesc;
    @BindView(R.id.tv_collection)
    TextView tvCollection;
    @BindView(R.id.tv_add_car)
    TextView tvAddCar;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_shop_enter)
    TextView tvShopEnter;
    @BindView(R.id.cl_shop_bottom)
    ConstraintLayout clShopBottom;
    @BindView(R.id.cl_question)
    ConstraintLayout clQuestion;
    @BindView(R.id.rv_question)
    RecyclerView rvQuestion;
    @BindView(R.id.f_question_blank)
    FrameLayout fQuestionBlank;
    @BindView(R.id.f_comment_blank)
    FrameLayout fCommentBlank;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.cl_bd)
    ConstraintLayout clBd;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    @BindView(R.id.cl_collection)
    ConstraintLayout clCollection;
    @BindView(R.id.cl_comment)
    ConstraintLayout clComment;
    @BindView(R.id.ll_give)
    LinearLayout llGive;
    @BindView(R.id.ll_max)
    LinearLayout llMax;
    @BindView(R.id.tv_max)
    TextView tvMax;
    @BindView(R.id.ll_max_give)
    LinearLayout llMaxGive;
    @BindView(R.id.cl_money)
    ConstraintLayout clMoney;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.v_status_bar)
    View vStatusBar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_title_title)
    TextView tvTitleTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Id of the product on screen, read from the "productId" extra in initPresenter and replaced
     * in onNewIntent; every presenter request and child screen uses it.
     */
    private String productId;
    /**
     * Last non-null product reply; null until updateInfo runs, which is why the click handlers
     * that read it check for null first.
     */
    private GoodsInfoBean infoBean;
    /**
     * Reused for each outgoing navigation intent; it holds nothing that later code depends on.
     */
    private Intent mIntent;
    /**
     * Whether the product is currently collected; it picks between collecting and cancelling in
     * onClick and matches the icon in ivCollection.
     */
    private boolean isCollection;

    @Override
    protected int initLayout() {
        return R.layout.activity_goods_v2;
    }

    @Override
    protected void initPresenter(Intent intent) {
        // The presenter and productId must both be set here, because initData, onResume and the
        // click handlers all call mPresenter with productId.
        mPresenter = new GoodsPresenterV2(this, this);
        productId = intent.getStringExtra("productId");
        mPresenter.checkGoodsIsCollection(productId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity gets a new intent, the old infoBean stays until the new updateInfo
        // replaces it, so both info and collection state are requested again for the new id.
        productId = intent.getStringExtra("productId");
        mPresenter.getProductInfo(productId);
        mPresenter.checkGoodsIsCollection(productId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // vStatusBar must already be bound to a view when this runs, since ImmersionBar sizes the
        // status bar spacer from it.
        ImmersionBar.with(this)
                .statusBarView(vStatusBar)
                .init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the cart count is requested again after the user
        // visits the cart or places an order.
        mPresenter.getCarCount();
    }

    @Override
    protected void initView() {
        // Registration here is balanced by the isRegistered check in onDestroy.
        EventBus.getDefault().register(this);
        initWebView();
        svContent.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int l, int t, int oldl, int oldt) {
                // The back icon's height is the fade distance: the title bar goes from clear to
                // opaque over that many pixels of scroll.
                int mHeight = ivBack.getHeight();
                // At the top the title bar is hidden and the status bar colour is 0, which is
                // fully transparent, so the product image shows behind it.
                if (t <= 0) {
                    rlTitle.setAlpha(0f);
                    ImmersionBar.with(GoodsActivityV2.this)
                            .statusBarColorInt(0)
                            .init();
                } else if (t > 0 && t <= mHeight) {
                    // For example, with a back icon 48 px tall and a scroll offset of 24 px, the
                    // alpha is 24 / 48 = 0.5.
                    float scale = (float) t / mHeight;
                    rlTitle.setAlpha(scale);
                    ImmersionBar.with(GoodsActivityV2.this)
                            .statusBarColorInt(Color.WHITE)
                            .init();
                } else {
                    rlTitle.setAlpha(1f);
                    ImmersionBar.with(GoodsActivityV2.this)
                            .statusBarColorInt(Color.WHITE)
                            .init();
                }
            }
        });
    }


    private void initWebView() {
        // Configures the description WebView for HTML text shown inside the scroll view, with
        // scripts, script popups and file access all turned off.
        wvDesc.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        wvDesc.getSettings().setJavaScriptEnabled(false);
        wvDesc.getSettings().setAllowFileAccess(false);
        // With setLoadWithOverviewMode below, a wide page is zoomed out to fit the screen width.
        wvDesc.getSettings().setUseWideViewPort(true);
        // 支持缩放
        wvDesc.getSettings().setSupportZoom(true);
        // 调整图片至适合webview的大小
        wvDesc.getSettings().setLoadWithOverviewMode(true);
        wvDesc.getSettings().setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes the WebView fetch resources from the network rather than its cache,
        // so description images are loaded fresh each time.
        wvDesc.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // SINGLE_COLUMN lays content out in one column no wider than the view.
        wvDesc.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvDesc.getSettings().setDomStorageEnabled(true);
        wvDesc.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21, hence the version check; compatibility mode
        // lets http content load inside an https page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wvDesc.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wvDesc.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wvDesc.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // An UNSPECIFIED spec with size 0 lets the WebView measure its full content height
                // once the page has loaded, so the enclosing NestedScrollView can scroll through
                // the whole description.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                //重新测量
                wvDesc.measure(w, h);
            }
        });
    }

    @Override
    protected void initData() {
        // Relies on productId and mPresenter from initPresenter; the reply comes back through
        // updateInfo.
        mPresenter.getProductInfo(productId);
    }

    /**
     * The shop, ask, add-to-cart and pay branches read infoBean, so they do nothing until
     * updateInfo has received a non-null bean.
     */
    @OnClick({R.id.cl_shop, R.id.cl_comment, R.id.cl_collection, R.id.tv_ask, R.id.tv_add_car, R.id.cl_ask, R.id.cl_question, R.id.tv_pay, R.id.tv_shop_enter, R.id.iv_title_back, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cl_shop:
                if (infoBean == null) break;
                mIntent = new Intent(GoodsActivityV2.this, ShopActivityV2.class);
                // The store id is turned into a string because the shop screen reads the "storeId"
                // extra as a string.
                mIntent.putExtra("storeId", infoBean.getData().getStoreId() + "");
                startActivity(mIntent);
                break;
            case R.id.cl_comment:
                // Reviews and questions need only productId, so these two branches work before
                // product info has loaded.
                mIntent = new Intent(GoodsActivityV2.this, EvaluationActivity.class);
                mIntent.putExtra("productId", productId);
                startActivity(mIntent);
                break;
            case R.id.cl_collection:
                // The collect or cancel choice follows the last state the server reported;
                // isCollection changes only when a reply arrives, not on the tap itself.
                if (!isCollection) {
                    ReqCollectGood good = new ReqCollectGood();
                    good.setProductId(productId);
                    mPresenter.toCollectGoods(good);
                } else {
                    // productId must be a decimal integer string here; Integer.valueOf throws
                    // NumberFormatException otherwise.
                    mPresenter.cancelCollectionGoods(Integer.valueOf(productId));
                }
                break;
            case R.id.cl_question:
                mIntent = new Intent(GoodsActivityV2.this, AdvisoryActivity.class);
                mIntent.putExtra("productId", productId);
                startActivity(mIntent);
                break;
            case R.id.tv_ask:
            case R.id.cl_ask:
                if (infoBean == null) break;
                mIntent = new Intent(GoodsActivityV2.this, AskActivityV2.class);
                // The whole bean goes to the ask screen as an intent extra, so it must stay
                // Serializable or Parcelable.
                mIntent.putExtra("GoodInfo", infoBean);
                startActivity(mIntent);
                break;
            case R.id.tv_add_car:
                if (infoBean == null) break;
                // Adds one unit of the product's single sku to the cart; the last argument is
                // passed as an empty string.
                mPresenter.toAddCar(infoBean.getData().getSkuId(), 1, "");
                break;
            case R.id.tv_pay:
                if (infoBean == null) break;
                // Asks the presenter to check stock for one unit; toPayView opens the order screen
                // with the same quantity of 1.
                mPresenter.checkNumber(infoBean.getData().getSkuId(), 1);
                break;
            case R.id.tv_shop_enter:
                if (infoBean == null) break;
                mIntent = new Intent(GoodsActivityV2.this, ShopActivityV2.class);
                mIntent.putExtra("storeId", infoBean.getData().getStoreId() + "");
                startActivity(mIntent);
                break;
            case R.id.iv_title_back:
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateInfo(GoodsInfoBean bean) {
        // A null reply is ignored, so the screen and infoBean keep their previous content.
        if (bean == null) {
            return;
        }
        infoBean = bean;
        // The same map goes to both list requests, so reviews and questions both ask for page 1 of
        // this product.
        Map<String, String> map = new HashMap<>();
        map.put("productId", productId);
        map.put("pageNumber", "1");
        mPresenter.getReviewList(map);
        mPresenter.getAdvList(map);
        // 商品信息
        String name = bean.getData().getName();
        String desc = bean.getData().getCaption();
        String pic = bean.getData().getThumbnail();
        Double price = bean.getData().getPrice();
        Double marketPrice = bean.getData().getMarketPrice();
        int rewardPoint = bean.getData().getRewardPoint();
        int limitAmount = bean.getData().getLimitAmount();
        int exchangePoint = bean.getData().getExchangePoint();
        tvTitle.setText(TextUtils.isEmpty(name) ? "" : name);
        tvDesc.setText(TextUtils.isEmpty(desc) ? "" : desc);
        if (TextUtils.isEmpty(desc)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
        }
        GlideApp.with(App.getContext()).load(pic)
                .placeholder(R.mipmap.default_pic)
                .error(R.mipmap.default_pic)
                .fitCenter()
                .into(ivPic);
        // llMaxGive holds the purchase-limit row (llMax) and the reward row (llGive). For example,
        // rewardPoint 0 with limitAmount 2 shows only the limit row, and both values 0 or less
        // hide the whole block.
        if (rewardPoint <= 0 && limitAmount <= 0) {
            llMaxGive.setVisibility(View.GONE);
        } else {
            if (rewardPoint <= 0) {
                llMaxGive.setVisibility(View.VISIBLE);
                llMax.setVisibility(View.VISIBLE);
                llGive.setVisibility(View.GONE);
            } else {
                if (limitAmount <= 0) {
                    llMaxGive.setVisibility(View.VISIBLE);
                    llMax.setVisibility(View.GONE);
                    llGive.setVisibility(View.VISIBLE);
                } else {
                    llMaxGive.setVisibility(View.VISIBLE);
                    llMax.setVisibility(View.VISIBLE);
                    llGive.setVisibility(View.VISIBLE);
                }
            }
        }
        // Both texts are set whatever the visibility, so a hidden row still holds the current
        // value.
        tvMax.setText("该商品每人限购" + limitAmount + "件");
        tvGive.setText("赠送 " + rewardPoint + " 百豆");
        // 金额处理
        if (price <= 0) {
            clMoney.setVisibility(View.GONE);
            clBd.setVisibility(View.VISIBLE);
            tvBd.setText(exchangePoint + "");
        } else {
            clMoney.setVisibility(View.VISIBLE);
            clBd.setVisibility(View.GONE);
            tvMoneyBd.setText("+" + exchangePoint + "百豆");
            if (exchangePoint <= 0) {
                tvMoneyBd.setVisibility(View.GONE);
            } else {
                tvMoneyBd.setVisibility(View.VISIBLE);
            }
            // Both prices are formatted with the pattern "0.00", so 12.5 is shown as "12.50".
            tvMoneyPrice.setText(DecimalFormatUtil.getInstance().formatHalf("0.00", price));
            tvMoneyPriceMarket.setText(DecimalFormatUtil.getInstance().formatHalf("0.00", marketPrice));
        }
        // Runs in both branches, so tvMoneyPrice goes through MoneyTextUtil even when the money
        // block is hidden.
        MoneyTextUtil.setMoney(tvMoneyPrice);
        // setFlags replaces all paint flags with the strike-through flag alone, and invalidate
        // redraws the view with it.
        tvMoneyPriceMarket.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //中划线
        tvMoneyPriceMarket.invalidate();
        //商铺信息
        String storeName = bean.getData().getStoreName();
        String storeLogo = bean.getData().getStoreLogo();
        String phone = bean.getData().getMobile();
        String address = bean.getData().getAddress();
        String openTime = bean.getData().getOpenTime();
        String closeTime = bean.getData().getCloseTime();
        GlideApp.with(App.getContext()).load(storeLogo)
                .placeholder(R.mipmap.default_pic)
                .error(R.mipmap.default_pic)
                .fitCenter()
                .into(ivShopLogo);
        tvShopTitle.setText(TextUtils.isEmpty(storeName) ? "" : storeName);
        tvShopPhone.setText(TextUtils.isEmpty(phone) ? "" : phone);
        tvShopAddress.setText(TextUtils.isEmpty(address) ? "" : address);
        // Opening hours are joined with "-" when both ends exist. For example, "09:00" and "21:00"
        // give "09:00-21:00", one end alone is shown by itself, and neither gives empty text.
        if (TextUtils.isEmpty(openTime)) {
            if (TextUtils.isEmpty(closeTime)) {
                tvTime.setText("");
            } else {
                tvTime.setText(closeTime);
            }
        } else {
            if (TextUtils.isEmpty(closeTime)) {
                tvTime.setText(openTime);
            } else {
                tvTime.setText(openTime + "-" + closeTime);
            }
        }
        // 商品详情
        String wbDesc = bean.getData().getIntroduction();
        // A null base URL makes the description load as about:blank, so only absolute resource
        // URLs in it resolve; onPageFinished then measures its height.
        wvDesc.loadDataWithBaseURL(null, wbDesc, "text/html", "utf-8", null);
    }

    @Override
    public void updateReview(ReviewListBean bean) {
        // A new adapter and layout manager are built on each reply, so a later call replaces the
        // list rather than adding to it.
        ReviewAdapterV2 reviewAdapter = new ReviewAdapterV2(App.getContext());
        // Vertical scrolling is off so the list takes its full height and scrolls with svContent
        // instead of on its own.
        final LinearLayoutManager manager = new LinearLayoutManager(App.getContext()) {
            @Override
            public boolean canScrollVertically() {
                //是否滑动 true 滑动 false 不滑动
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        reviewAdapter.setCurrentType(0);
        reviewAdapter.setmItemClickListener(new ReviewAdapterV2.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }
        });
        rvComment.setAdapter(reviewAdapter);
        rvComment.setLayoutManager(manager);
        rvComment.setHasFixedSize(true);
        // Nested scrolling is off so fling and drag gestures reach the outer NestedScrollView.
        rvComment.setNestedScrollingEnabled(false);
        reviewAdapter.addData(bean.getData());
        // With no reviews the list is hidden and the blank placeholder is shown instead.
        if (bean.getData() != null && bean.getData().size() > 0) {
            rvComment.setVisibility(View.VISIBLE);
            fCommentBlank.setVisibility(View.GONE);
        } else {
            rvComment.setVisibility(View.GONE);
            fCommentBlank.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateAdv(AdvisoryBean bean) {
        // Follows the same build-per-reply pattern as updateReview, for the question list.
        AdvisoryAdapterV2 advisoryAdapter = new AdvisoryAdapterV2(App.getContext());
        final LinearLayoutManager manager = new LinearLayoutManager(App.getContext()) {
            @Override
            public boolean canScrollVertically() {
                //是否滑动 true 滑动 false 不滑动
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        advisoryAdapter.setCurrentType(0);
        advisoryAdapter.setmItemClickListener(new AdvisoryAdapterV2.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }
        });
        rvQuestion.setAdapter(advisoryAdapter);
        rvQuestion.setLayoutManager(manager);
        rvQuestion.setHasFixedSize(true);
        rvQuestion.setNestedScrollingEnabled(false);
        advisoryAdapter.addData(bean.getData());
        // With no questions the list is hidden and the blank placeholder is shown instead.
        if (bean.getData() != null && bean.getData().size() > 0) {
            rvQuestion.setVisibility(View.VISIBLE);
            fQuestionBlank.setVisibility(View.GONE);
        } else {
            rvQuestion.setVisibility(View.GONE);
            fQuestionBlank.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void updateCar(int num) {
        // The count argument is not used; a MessageEvent with code 1101 goes out on the default
        // bus so its subscribers can reload the count themselves.
        EventBus.getDefault().post(new MessageEvent(1101, "刷新购物车数量"));
    }

    @Override
    public void toPayView() {
        mIntent = new Intent(this, MakeOrderActivityV2.class);
        // Reads infoBean, so it relies on product info having loaded before the stock check that
        // precedes it; quantity 1 matches the check made in onClick.
        mIntent.putExtra("skuId", infoBean.getData().getSkuId());
        mIntent.putExtra("quantity", 1);
        startActivity(mIntent);
    }

    @Override
    public void checkCollectionFinish(CheckGoodsIsCollectionRespBean checkGoodsIsCollectionRespBean) {
        // A null reply leaves isCollection and the icon as they were.
        if (checkGoodsIsCollectionRespBean == null) {
            return;
        }
        isCollection = checkGoodsIsCollectionRespBean.isData();
        if (isCollection) {
            ivCollection.setImageResource(R.mipmap.goods_detail_collection_select);
        } else {
            ivCollection.setImageResource(R.mipmap.goods_detail_collection_normal);
        }
    }

    @Override
    public void collectionFinish(ResSuccessBean resSuccessBean) {
        // Only code 200 counts as success; on any other code or null reply the state and icon stay
        // unchanged and only a log line is written.
        if (resSuccessBean == null || 200 != resSuccessBean.getCode()) {
            Logger.e("收藏失败");
        } else {
            isCollection = true;
            ivCollection.setImageResource(R.mipmap.goods_detail_collection_select);
            ToastUtils.showToast("收藏成功");
        }
    }

    @Override
    public void removeFinish(ResSuccessBean resSuccessBean) {
        // Uses the same code 200 rule as collectionFinish, clearing the state only on success.
        if (resSuccessBean == null || 200 != resSuccessBean.getCode()) {
            Logger.e("取消收藏失败");
        } else {
            isCollection = false;
            ToastUtils.showToast("取消收藏成功");
            ivCollection.setImageResource(R.mipmap.goods_detail_collection_normal);
        }
    }

    /**
     * Sticky, so the last posted MessageEvent is delivered right at registration; the switch has
     * only a default branch, so every code is currently ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        switch (messageEvent.getCode()) {
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from being called when initView never registered
        // this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
