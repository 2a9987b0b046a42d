/*
 * Drives the V1 activities and fragments one job at a time under Robolectric. Screens are opened
 * and the intents they start are followed through helpers shared with BrowsingJobsTest. Before
 * each test, setUp calls ShopTestSupport.start, clears EventBus sticky events and forces
 * ButterKnife's click debounce on, so state left in these static singletons does not reach the
 * next test. Fragments with no activity of their own go through host. Results are read from views,
 * started intents and the newest toast, mostly through await rather than at once.
 */
package com.privezo.bsh.ui;

import static com.privezo.bsh.stub.ShopTestSupport.await;
import static com.privezo.bsh.ui.BrowsingJobsTest.click;
import static com.privezo.bsh.ui.BrowsingJobsTest.next;
import static com.privezo.bsh.ui.BrowsingJobsTest.on;
import static com.privezo.bsh.ui.BrowsingJobsTest.open;
import static com.privezo.bsh.ui.BrowsingJobsTest.shows;
import static com.privezo.bsh.ui.BrowsingJobsTest.signIn;
import static com.privezo.bsh.ui.BrowsingJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.privezo.bsh.R;
import com.privezo.bsh.entity.reqbean.ReqAddress;
import com.privezo.bsh.entity.resbean.MessageEvent;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.stub.ShopTestSupport;
import com.privezo.bsh.ui.activity.*;
import com.privezo.bsh.ui.fragmnet.*;
import com.privezo.bsh.utils.SpUtils;
import com.privezo.bsh.utils.UserSpUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The screens of the older version (V1) beside the current ones, against the shop server's
 * stand-in. Fragments that no activity holds open under Robolectric's fragment host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OlderScreensTest {

    @Before
    public void setUp() throws Exception {
        ShopTestSupport.start();
        // The store test posts a sticky 30001 event to the process-wide default EventBus. Without
        // this, that event could still be there for a later ShopFragment when it registers.
        EventBus.getDefault().removeAllStickyEvents();
        // DebouncingOnClickListener keeps one static enabled flag, which a click clears until a
        // posted task sets it again. Forcing it true means a click left pending by an earlier test
        // cannot swallow the first click here.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Robolectric's fragment host: a plain FragmentActivity with the fragment added. */
    static FragmentActivity host(Fragment f) {
        // setup runs the full start-up lifecycle, so the fragment joins a resumed, visible
        // activity.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously into the window's content frame, so its view
        // exists when host returns.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    /**
     * peekNextStartedActivity leaves the queue untouched, so this only waits until something has
     * been started. next then takes the intent and checks its target. This is used where the start
     * follows a server answer rather than the click itself.
     */
    static Intent started(Activity from, Class<?> to) throws InterruptedException {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, to);
    }

    static void toast(String text) throws InterruptedException {
        // Only the newest toast is compared, so an earlier toast with the same text also satisfies
        // it unless ShadowToast was reset. text.equals copes with no toast yet, which reads as
        // null.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Sets the text straight on the EditText found by id. The screen sees it only when its own
     * button reads the field.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    // ---- home, its product list, the points mall and the category picker

    @Test
    public void olderHomeOpensProductsAndTheCategoryPickerWhoseLeftListPicksTheRight() throws Exception {
        FragmentActivity home = host(new HomeFragment());
        // Both the category entry and a product name must show before any tap, so the product list
        // has loaded.
        await(() -> shows(home, "全部分类", "五常大米"));
        tap(home.getWindow().getDecorView(), "五常大米"); // HomeListFragment, inside HomeFragment
        // The tapped row's product id arrives as the productId extra.
        assertEquals("1003", next(home, GoodsActivityV2.class).getStringExtra("productId"));
        tap(home.getWindow().getDecorView(), "全部分类");
        CategoryActivity cats = open(CategoryActivity.class, next(home, CategoryActivity.class));
        await(() -> shows(cats, "生鲜水果", "粮油副食", "苹果梨", "柑橘"));
        // Picking a left category must replace the right side. The await checks that the new
        // subcategories show and the earlier one is gone, not merely added.
        tap(cats.findViewById(R.id.rl_menuLeft), "粮油副食");
        await(() -> shows(cats, "大米面粉", "食用油") && !shows(cats, "苹果梨"));
        tap(cats.findViewById(R.id.rl_menuRight), "大米面粉");
        // The right item's category id travels to SearchActivity as productCatId.
        assertEquals("21", next(cats, SearchActivity.class).getStringExtra("productCatId"));

        FragmentActivity mall = host(new IntegralFragment());
        await(() -> shows(mall, "全部分类", "东北珍珠米"));
        tap(mall.getWindow().getDecorView(), "全部分类");
        // From the V1 points mall the category entry sends storeId 5 rather than a category.
        assertEquals("5", next(mall, CategoryActivity.class).getStringExtra("storeId"));
    }

    // ---- the older product: its spec sheet, cart, favourite, question and buying

    @Test
    public void olderProductTakesASpecWithinItsLimitIntoTheCartAndIsCollectedAskedAndBought() throws Exception {
        // A phone number no other test here uses, so this user's cart and favourites belong to
        // this test alone.
        signIn("13900000902");
        GoodsActivity goods = open(GoodsActivity.class, new Intent().putExtra("productId", "1002"));
        await(() -> shows(goods, "赣南脐橙", "限购5次"));
        click(goods.findViewById(R.id.ll_format));
        // The spec sheet is a framework DialogFragment tagged format, so it is found through
        // getFragmentManager and not the support manager. Its dialog window holds the views.
        View sheet = ((DialogFragment) goods.getFragmentManager().findFragmentByTag("format")).getDialog().getWindow().getDecorView();
        // The quantity starts at 1. One minus tap gives the first awaited toast. Four plus taps
        // then reach the limit of 5, and the fifth gives the second toast while tv_number stays at
        // 5.
        click(sheet.findViewById(R.id.iv_delete));
        toast("已经不能再少了");
        for (int i = 0; i < 5; i++) click(sheet.findViewById(R.id.iv_add));
        toast("该商品限购5件");
        assertEquals("5", ((TextView) sheet.findViewById(R.id.tv_number)).getText().toString());
        // Confirming sends the chosen spec and count to the cart, and tv_carNum turns to 5 once
        // the answer arrives.
        click(sheet.findViewById(R.id.tv_sure));
        await(() -> "5".equals(((TextView) goods.findViewById(R.id.tv_carNum)).getText().toString()));

        click(goods.findViewById(R.id.iv_shopCar));
        ShoppingCarActivity car = open(ShoppingCarActivity.class, next(goods, ShoppingCarActivity.class));
        await(() -> shows(car, "赣南脐橙"));
        click(car.findViewById(R.id.tv_manage));
        assertTrue(shows(car, "完成"));

        // goods is still live behind the cart screen, so its buttons can be clicked after others
        // opened.
        click(goods.findViewById(R.id.ll_collect));
        toast("收藏成功");
        // A fresh favourites screen must list product 1002, and its row leads to the V2 product
        // page.
        CollectionActivity favs = open(CollectionActivity.class, new Intent());
        await(() -> shows(favs, "赣南脐橙"));
        tap(favs.getWindow().getDecorView(), "赣南脐橙");
        assertEquals("1002", next(favs, GoodsActivityV2.class).getStringExtra("productId"));

        click(goods.findViewById(R.id.tv_ask));
        AskActivity ask = open(AskActivity.class, next(goods, AskActivity.class));
        assertTrue(shows(ask, "赣南脐橙", "￥25.8+10百豆"));
        // An empty submit is refused with the first toast. A typed question is accepted and the
        // screen finishes.
        click(ask.findViewById(R.id.tv_submit));
        toast("请输入咨询内容！");
        type(ask, R.id.edt_context, "几天能到？");
        click(ask.findViewById(R.id.tv_submit));
        toast("提交成功！");
        await(ask::isFinishing);

        click(goods.findViewById(R.id.tv_pay)); // the sheet's choice is bought
        // skuId 5002 and quantity 5 are the sheet's earlier choice, so buying takes what was
        // picked there.
        Intent buy = started(goods, MakeOrderActivity.class);
        assertEquals(5002, buy.getIntExtra("skuId", 0));
        assertEquals(5, buy.getIntExtra("quantity", 0));
    }

    @Test
    public void olderProductChecksTheStockOfTheSheetsChoiceBeforeBuying() throws Exception {
        signIn("13900000961");
        // Built through a controller that is kept, so the screen can be destroyed at the end.
        org.robolectric.android.controller.ActivityController<GoodsActivity> screen = Robolectric.buildActivity(GoodsActivity.class, new Intent().putExtra("productId", "1005")).setup();
        GoodsActivity goods = screen.get();
        await(() -> shows(goods, "西湖龙井"));
        click(goods.findViewById(R.id.ll_format));
        View sheet = ((DialogFragment) goods.getFragmentManager().findFragmentByTag("format")).getDialog().getWindow().getDecorView();
        // Starting at 1, fifteen plus taps ask for 16.
        for (int i = 0; i < 15; i++) click(sheet.findViewById(R.id.iv_add)); // 16, more than the 15 in stock
        click(sheet.findViewById(R.id.tv_sure));
        toast("库存不足"); // the cart's answer
        // The cart and the buy check answer with the same text, so the toast record is cleared.
        // Otherwise the cart's toast would satisfy the second wait.
        ShadowToast.reset();
        click(goods.findViewById(R.id.tv_pay));
        toast("库存不足");
        // Nothing was started, so the stock refusal kept the order screen from opening.
        assertTrue(shadowOf(goods).getNextStartedActivity() == null);
        screen.destroy(); // else it would take the next older product's choice (event 4012) too
    }

    // ---- the points page

    @Test
    public void pointsPageEndsItsSpinnerWhenAPageIsRefusedOrLost() throws Exception {
        signIn("13900000962");
        IntegralActivity points = open(IntegralActivity.class, new Intent().putExtra("point", "100"));
        android.support.v7.widget.RecyclerView list = points.findViewById(R.id.recyclerview);
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = points.findViewById(R.id.refreshLayout);
        // The list already holds the first page, so each pull below starts from a loaded screen.
        await(() -> list.getAdapter().getItemCount() > 0); // the welcome points
        // A refused page and then a lost one. In each case the pull must start a refresh, seen at
        // once, and the refresh must end once the request does.
        ShopTestSupport.refuse("GET /app/my/pointlog/list");
        BrowsingJobsTest.pull(refresh, 600);
        assertTrue(refresh.isRefreshing());
        await(() -> !refresh.isRefreshing());
        ShopTestSupport.fail("GET /app/my/pointlog/list");
        BrowsingJobsTest.pull(refresh, 600);
        assertTrue(refresh.isRefreshing());
        await(() -> !refresh.isRefreshing());
    }

    // ---- checkout, the order's detail and its review; the me tab

    @Test
    public void olderCheckoutMakesAnOrderWhoseDetailLeadsToItsReview() throws Exception {
        signIn("13900000903");
        // A plain FragmentActivity whose only use is as the Context for UserModule.
        Activity app = open(FragmentActivity.class, new Intent());
        // The user has no address yet. tv_addLocate showing marks the empty address state, and
        // ordering is refused with the toast awaited next.
        MakeOrderActivity none = open(MakeOrderActivity.class, new Intent().putExtra("skuId", 5001).putExtra("quantity", 2));
        await(() -> none.findViewById(R.id.tv_addLocate).isShown());
        click(none.findViewById(R.id.btn_order));
        toast("请选择收货地址！");
        ReqAddress address = new ReqAddress();
        address.setConsignee("张三");
        address.setPhone("13900000903");
        address.setAreaName("陕西省西安市雁塔区");
        address.setAddress("科技路1号");
        // A one-element array lets the lambda set a flag the await can read, since a captured
        // local must be effectively final.
        boolean[] added = {false};
        new UserModule(app).reqAddressAdd(address, on(b -> added[0] = true));
        await(() -> added[0]);

        // A checkout opened after the address exists picks it up on its own: consignee, product
        // and quantity 2 all show.
        MakeOrderActivity make = open(MakeOrderActivity.class, new Intent().putExtra("skuId", 5001).putExtra("quantity", 2));
        await(() -> shows(make, "张三", "洛川红富士苹果", "x2"));
        ShopTestSupport.settle(600); // a tap on btn_order within 500 ms of the one above counts as a double click
        click(make.findViewById(R.id.btn_order));
        @SuppressWarnings("unchecked")
        List<String> sns = (List<String>) started(make, PaymentActivity.class).getSerializableExtra("orderArray");
        // The first order number in orderArray identifies the order on the detail screens below.
        String sn = sns.get(0);

        OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("orderId", sn));
        await(() -> shows(detail, "等待付款", "编号：" + sn, "张三"));
        // The unpaid order offers cancelling. After the status moves to COMPLETED, a freshly
        // opened detail offers the review instead.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_cancle).getVisibility());
        ShopTestSupport.setOrderStatus(sn, "COMPLETED");
        OrderDetailActivity done = open(OrderDetailActivity.class, new Intent().putExtra("orderId", sn));
        await(() -> done.findViewById(R.id.tv_pingLun).isShown());
        click(done.findViewById(R.id.tv_pingLun));
        Intent review = next(done, CommentActivity.class);
        CommentActivity comment = open(CommentActivity.class, review);
        assertTrue(shows(comment, "洛川红富士苹果"));
        // Submitting without a rating is refused. With 4 stars and some text it succeeds and the
        // screen finishes.
        click(comment.findViewById(R.id.tv_ok));
        toast("请您为商品进行打分，谢谢您的配合！");
        ((RatingBar) comment.findViewById(R.id.rt_comment)).setRating(4);
        type(comment, R.id.edt_context, "很甜");
        click(comment.findViewById(R.id.tv_ok));
        toast("评价成功，谢谢！");
        await(comment::isFinishing);

        // the me tab leads to after-sales (its list and detail: OrderJobsTest)
        FragmentActivity me = host(new UserFragment());
        // Clicked before the user's info loads, so the points page opens without it.
        click(me.findViewById(R.id.ll_point)); // before the user's info arrives
        open(IntegralActivity.class, next(me, IntegralActivity.class));
        await(() -> shows(me, "用户0903"));
        tap(me.getWindow().getDecorView(), "售后");
        next(me, RefundActivity.class);
    }

    // ---- stores: the older store page, store tab and store info, and the stores collected

    @Test
    public void olderStoreScreensShowTheStoreAndCollectIt() throws Exception {
        signIn("13900000904");
        ShopActivity store = open(ShopActivity.class, new Intent().putExtra("storeId", "1"));
        // Store 1's page shows its name, address and both of these products.
        await(() -> shows(store, "鲜果坊 钟楼店", "西安市碑林区东大街12号", "洛川红富士苹果", "赣南脐橙"));
        click(store.findViewById(R.id.ll_collect));
        toast("收藏成功");
        click(store.findViewById(R.id.iv_search));
        assertEquals("1", next(store, SearchActivity.class).getStringExtra("storeId"));
        CollectionActivity favs = open(CollectionActivity.class, new Intent());
        ((android.support.v4.view.ViewPager) favs.findViewById(R.id.view_pager)).setCurrentItem(1);
        await(() -> shows(favs, "鲜果坊 钟楼店"));
        tap(favs.getWindow().getDecorView(), "鲜果坊 钟楼店");
        assertEquals("1", next(favs, ShopActivity.class).getStringExtra("storeId"));

        // the store tab learns its store through event 30001
        EventBus.getDefault().postSticky(new MessageEvent<>(30001, "2"));
        // Hosted after the sticky post, so the 30001 event with store id 2 is already waiting when
        // the fragment subscribes.
        FragmentActivity tab = host(new ShopFragment());
        await(() -> shows(tab, "百味厨房 高新店", "西安市雁塔区科技路48号", "五常大米"));
        click(tab.findViewById(R.id.ll_shopInfo));
        Intent about = next(tab, ShopInfoActivityV2.class);
        // The intent meant for ShopInfoActivityV2 is reused to open ShopInfoActivity, so both read
        // the same extras.
        ShopInfoActivity info = open(ShopInfoActivity.class, about);
        assertTrue(shows(info, "百味厨房 高新店", "西安市雁塔区科技路48号", "粮油副食与家常调味。"));
    }

    // ---- sign-in of the older version, gender, and the logistics page

    @Test
    public void olderSignInKeepsTheSessionTokenAndSignsTheUserIn() throws Exception {
        String phone = "13900000905";
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.edt_phone, phone);
        // The code is requested first, then a wrong code, 123456, is refused before the one
        // ShopTestSupport.smsCode reports for this phone.
        click(login.findViewById(R.id.tv_authCode));
        toast("验证码发送成功！");
        type(login, R.id.edt_authCode, "123456");
        click(login.findViewById(R.id.tv_login));
        toast("请输入正确的验证码");
        type(login, R.id.edt_authCode, ShopTestSupport.smsCode(phone));
        // Keeps the second tv_login tap more than 500 ms after the first, outside the click
        // debounce.
        ShopTestSupport.settle(600);
        click(login.findViewById(R.id.tv_login));
        await(login::isFinishing);
        assertTrue(UserSpUtils.isLogin(RuntimeEnvironment.getApplication()));
        // Signed in means UserSpUtils.isLogin holds and a 32-character token is stored under
        // session.
        assertEquals(32, ((String) SpUtils.getParam(RuntimeEnvironment.getApplication(), "session", "")).length());
    }

    @Test
    public void genderShowsTheOneChoiceAndTheLogisticsPageOpens() throws Exception {
        GenderActivity gender = open(GenderActivity.class, new Intent());
        // Tapping female and then secret must leave only the secret tick visible, with the female
        // and male ticks gone.
        click(gender.findViewById(R.id.tv_female));
        click(gender.findViewById(R.id.tv_secret));
        assertEquals(View.VISIBLE, gender.findViewById(R.id.iv_secret_isShow).getVisibility());
        assertEquals(View.GONE, gender.findViewById(R.id.iv_female_isShow).getVisibility());
        assertEquals(View.GONE, gender.findViewById(R.id.iv_male_isShow).getVisibility());
        LogisticsFragment logistics = new LogisticsFragment();
        // LogisticsFragment only has to come up and show its view when hosted.
        host(logistics);
        assertTrue(logistics.getView().isShown());
    }

    @Test
    public void theAgreementOpensTheLinkTapped() throws Exception {
        ProtocolActivity agreement = open(ProtocolActivity.class, new Intent().putExtra("url", "https://app-dev.example/agreement/user_app.html"));
        android.webkit.WebView page = agreement.findViewById(R.id.wv_content);
        String link = "https://app-dev.example/agreement/user_private.html";
        // The WebView's own client is handed a request for a second link on the agreement page.
        // The client must load that link into the same WebView, read back as the shadow's last
        // loaded URL.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, new android.webkit.WebResourceRequest() {
            // Only getUrl carries the link. The other answers describe a user tap on a main-frame
            // GET.
            public android.net.Uri getUrl() { return android.net.Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        });
        assertEquals(link, shadowOf(page).getLastLoadedUrl());
    }
}
