/*
 * Walks the shop's browsing screens under Robolectric against the shared ShopServer that
 * ShopTestSupport starts. Tests check shown text, started intents, toasts and dialogs. Helpers
 * collect the visible text of a view tree and tap the nearest clickable view around a text. They
 * also read the intent a screen started, which the test then builds itself with open. Answers that
 * arrive later are waited for with ShopTestSupport.await, which idles the main looper. signIn goes
 * through UserModule and stores the session and user info as the login screen does. Some tests
 * change the server directly to reach cases the screens can't reach: they set an order's status,
 * fail routes, or hold its lock.
 */
package com.privezo.bsh.ui;

import static com.privezo.bsh.stub.ShopTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.acker.simplezxing.activity.CaptureActivity;
import com.google.gson.Gson;
import com.privezo.bsh.R;
import com.privezo.bsh.entity.reqbean.ReqAddress;
import com.privezo.bsh.entity.reqbean.ReqLoginBean;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.stub.ShopTestSupport;
import com.privezo.bsh.ui.activity.AdvertiseDetailActivity;
import com.privezo.bsh.ui.activity.AdvisoryActivity;
import com.privezo.bsh.ui.activity.AskActivityV2;
import com.privezo.bsh.ui.activity.CityListActivity;
import com.privezo.bsh.ui.activity.CommentActivityV2;
import com.privezo.bsh.ui.activity.CustomerActivity;
import com.privezo.bsh.ui.activity.EvaluationActivity;
import com.privezo.bsh.ui.activity.GoodsActivityV2;
import com.privezo.bsh.ui.activity.MakeOrderActivityV2;
import com.privezo.bsh.ui.activity.OrderDetailActivityV2;
import com.privezo.bsh.ui.activity.SearchActivity;
import com.privezo.bsh.ui.activity.ShopActivityV2;
import com.privezo.bsh.ui.activity.ShopInfoActivityV2;
import com.privezo.bsh.ui.activity.MainActivity;
import com.privezo.bsh.ui.fragmnet.IntegralFragmentV2;
import com.privezo.bsh.ui.fragmnet.ShopFragmentV2;
import com.privezo.bsh.utils.SpUtils;
import com.privezo.bsh.utils.UserSpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import io.reactivex.observers.DisposableObserver;

/**
 * The browsing jobs as a user does them, through the screens as the app joins them,
 * against the shop server's stand-in: the mall tab, the city, search, the store tab, a product and
 * customer service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowsingJobsTest {

    @Before
    public void setUp() throws Exception {
        ShopTestSupport.start();
        // EventBus delivers sticky events to each new subscriber, so ones left by earlier tests
        // would reach this test's screens.
        EventBus.getDefault().removeAllStickyEvents();
        // ButterKnife's static flag is false between a click and the main looper's next run.
        // Setting it true stops a tap left over from an earlier test from swallowing this test's
        // first tap.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    // ---- helpers: what shows, tapping what shows, the next screen

    static List<String> texts(View v) {
        // Collects text depth-first in layout order, which the search test relies on to compare
        // row positions.
        List<String> out = new ArrayList<>();
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees add
        // nothing.
        if (!v.isShown()) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static View find(View v, String text) {
        // Returns the first shown view whose whole text equals the given text, searching
        // depth-first.
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static boolean shows(Activity a, String... texts) {
        // containsAll ignores order and repeats; it checks only that every text is shown
        // somewhere.
        return texts(a.getWindow().getDecorView()).containsAll(Arrays.asList(texts));
    }

    /** Taps the shown text, or the nearest view around it that listens for taps. */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("not shown: " + text + " in " + texts(root));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    /** A tap; ButterKnife's listeners take the next one only once the main looper has run. */
    static void click(View v) {
        v.performClick();
        // Idling lets ButterKnife's pending re-enable run, so the next click is accepted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity from, Class<?> to) {
        // Takes the intent off the queue, so each started screen can be checked once. Tests that
        // must wait for a start use peekNextStartedActivity first.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), i.getComponent().getClassName());
        return i;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and makes the activity visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        // Returns the first fragment of the type among the manager's top-level fragments.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Wraps a lambda as an observer for direct module calls. onError throws an AssertionError
     * rather than passing unnoticed.
     */
    static <T> DisposableObserver<T> on(Consumer<T> f) {
        return new DisposableObserver<T>() {
            @Override public void onNext(T t) { f.accept(t); }
            @Override public void onError(Throwable e) { throw new AssertionError(e); }
            @Override public void onComplete() { }
        };
    }

    /** Signs in through the stand-in and keeps the session and user as LoginPresenterV2 does. */
    static void signIn(String phone) throws Exception {
        UserModule user = new UserModule(RuntimeEnvironment.getApplication());
        // The answer is ignored; the issued code is read from the server's map instead.
        user.reqAuthCode(phone, on(b -> { }));
        await(() -> ShopTestSupport.smsCode(phone) != null);
        ReqLoginBean login = new ReqLoginBean();
        login.setUsername(phone);
        login.setSmsCode(ShopTestSupport.smsCode(phone));
        user.reqLogin(login, on(b -> SpUtils.setParam(RuntimeEnvironment.getApplication(), "session", b.getData().getToken())));
        // SpUtils returns the "" default until the login answer has saved the token.
        await(() -> !"".equals(SpUtils.getParam(RuntimeEnvironment.getApplication(), "session", "")));
        // Saves the user info as JSON, which is what UserSpUtils.isLogin then reports on.
        user.reqUserInfo(on(b -> UserSpUtils.saveUserInfo(RuntimeEnvironment.getApplication(), new Gson().toJson(b))));
        await(() -> UserSpUtils.isLogin(RuntimeEnvironment.getApplication()));
    }

    /** A pull on the view by dy pixels (down when positive). */
    static void pull(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // A press at y = 10 and ten moves 10 ms apart, each dy/10 further, then a release at 120
        // ms. With dy = 600 the steps are 60 px and the release is at y = 610.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + dy * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 10 + dy, 0));
    }

    // ---- 1. the mall tab

    @Test
    public void mallTabShowsTheMallsBannersProductsAndAdvert() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mall = fragment(main, IntegralFragmentV2.class).getView();
        // no location here: the default city; the mall's products by category
        await(() -> shows(main, "西安市", "柑橘", "百豆兑 砂糖橘", "大米面粉", "东北珍珠米", "山西黄小米"));
        // A product of another store does not show on the mall tab.
        assertTrue(!shows(main, "洛川红富士苹果"));

        // The banner view's first child is its ViewPager, holding two pages here.
        ViewPager banners = (ViewPager) ((ViewGroup) mall.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, banners.getAdapter().getCount());
        click(banners.getChildAt(0));
        Intent page = next(main, AdvertiseDetailActivity.class);
        Activity detail = open(AdvertiseDetailActivity.class, page);
        assertTrue(shows(detail, "百豆兑好礼"));
        // The banner's page opens in the WebView at the server's base plus "page/banner-4".
        assertEquals(ShopTestSupport.base + "page/banner-4", shadowOf((WebView) detail.findViewById(R.id.wv_content)).getLastLoadedUrl());

        tap(mall, "东北珍珠米");
        Intent product = next(main, GoodsActivityV2.class);
        // The product id travels as a String extra.
        assertEquals("1009", product.getStringExtra("productId"));
        // a guest walks on to the store's home
        Activity goods = open(GoodsActivityV2.class, product);
        await(() -> shows(goods, "百豆商城"));
        click(goods.findViewById(R.id.tv_shop_enter));
        Activity store = open(ShopActivityV2.class, next(goods, ShopActivityV2.class));
        await(() -> shows(store, "百豆商城", "东北珍珠米"));

        // The advert dialog sits in the mall fragment's child manager under the tag "advertise".
        // Tapping its picture opens product 1001.
        DialogFragment advert = (DialogFragment) fragment(main, IntegralFragmentV2.class).getChildFragmentManager().findFragmentByTag("advertise");
        click(advert.getDialog().findViewById(R.id.iv_pic));
        assertEquals("1001", next(main, GoodsActivityV2.class).getStringExtra("productId"));

        SmartRefreshLayout refresh = mall.findViewById(R.id.srl_content);
        // A 600 px pull starts a refresh, which must end once the reload answers.
        pull(refresh, 600);
        assertTrue(refresh.isRefreshing());
        await(() -> !refresh.isRefreshing());
    }

    // ---- 2. the city

    @Test
    public void locatedCityShowsAndAChosenCityBecomesCurrent() throws Exception {
        // The two properties give the location lookup a position. They are cleared in finally, so
        // later tests see no location even if the wait times out.
        System.setProperty("amap.latitude", "39.91");
        System.setProperty("amap.longitude", "116.40");
        MainActivity main;
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            await(() -> shows(main, "北京市"));
        } finally {
            System.clearProperty("amap.latitude");
            System.clearProperty("amap.longitude");
        }
        View mall = fragment(main, IntegralFragmentV2.class).getView();
        click(mall.findViewById(R.id.ll_city));
        Activity cities = open(CityListActivity.class, next(main, CityListActivity.class));
        await(() -> shows(cities, "定位", "B", "宝鸡市", "X", "西安市", "咸阳市"));
        tap(cities.getWindow().getDecorView(), "宝鸡市");
        assertTrue(cities.isFinishing());
        // Choosing a city finishes the list, stores the city's id under "cityId" and relabels the
        // mall tab.
        assertEquals("2801", SpUtils.getParam(RuntimeEnvironment.getApplication(), "cityId", ""));
        assertEquals("宝鸡市", ((TextView) mall.findViewById(R.id.tv_city)).getText().toString());
        // A reopened list still shows the located city in its first row.
        Activity again = open(CityListActivity.class, new Intent());
        RecyclerView list = again.findViewById(R.id.rl_total_city);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertTrue(texts(list.findViewHolderForAdapterPosition(0).itemView).containsAll(Arrays.asList("定位", "北京市")));
    }

    @Test
    public void touchingALetterShowsItsHeader() throws Exception {
        Activity cities = open(CityListActivity.class, new Intent());
        RecyclerView list = cities.findViewById(R.id.rl_total_city);
        // Waits for the five rows and for at least two laid-out children, since child 1's height
        // sizes the list next.
        await(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() > 1);
        // a list one letter group's first row high, scrolled to its end
        list.getLayoutParams().height = list.getChildAt(1).getHeight();
        list.requestLayout();
        list.scrollToPosition(4);
        // A second of looper time lets the new height and the scroll lay out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View letters = cities.findViewById(R.id.total_city_letters_lv);
        long t = SystemClock.uptimeMillis();
        // letters: 定位, B, X; touch B
        letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, letters.getHeight() / 2f, 0));
        // Two seconds of looper time let the list scroll to the touched letter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View header = list.getLayoutManager().findViewByPosition(1);
        // Position 1 must lie wholly inside the list and read B.
        assertTrue(header != null && header.getTop() >= 0 && header.getBottom() <= list.getHeight());
        assertEquals("B", ((TextView) header.findViewById(R.id.tv_letter)).getText().toString());
    }

    // ---- 3. search

    @Test
    public void searchFindsByKeywordSortsAndRefusesAnEmptyKeyword() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(fragment(main, IntegralFragmentV2.class).getView().findViewById(R.id.iv_search));
        Activity search = open(SearchActivity.class, next(main, SearchActivity.class));
        RecyclerView list = search.findViewById(R.id.recyclerview);
        // the mall's products at first
        await(() -> list.getAdapter().getItemCount() == 3);
        ((EditText) search.findViewById(R.id.sv_search)).setText("米");
        click(search.findViewById(R.id.tv_search));
        // The keyword keeps two of the three products and drops the other one.
        await(() -> list.getAdapter().getItemCount() == 2 && shows(search, "东北珍珠米", "山西黄小米") && !shows(search, "百豆兑 砂糖橘"));

        click(search.findViewById(R.id.ll_sum));
        // The sort menu is a popup window, found through the application's latest popup.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "价格从高到低");
        await(() -> list.getAdapter().getItemCount() == 2 && shows(search, "价格从高到低"));
        List<String> rows = texts(list);
        // Sorting by price from high to low puts 东北珍珠米 ahead of 山西黄小米.
        assertTrue(rows.indexOf("东北珍珠米") < rows.indexOf("山西黄小米"));
        // The other sort puts them the other way round.
        click(search.findViewById(R.id.ll_score));
        await(() -> list.getAdapter().getItemCount() == 2);
        rows = texts(list);
        assertTrue(rows.indexOf("山西黄小米") < rows.indexOf("东北珍珠米"));

        ((EditText) search.findViewById(R.id.sv_search)).setText(" ");
        click(search.findViewById(R.id.tv_search));
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    // ---- 4. the store tab

    @Test
    public void scanningAStoreCodeBindsTheStoreWithItsProductsAndPages() throws Exception {
        // Each test signs in its own phone, since the server keeps users between tests.
        signIn("13900000601");
        // The scan tap only starts the capture screen with camera permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.record_tab));
        ShopFragmentV2 shop = fragment(main, ShopFragmentV2.class);
        await(() -> shop.getView().findViewById(R.id.ll_scan).isShown());

        click(shop.getView().findViewById(R.id.tv_scan));
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The capture result is handed back as if a store code had been scanned. The store's
        // dialog then appears under the tag "info".
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://shop.example/store/1"));
        await(() -> shop.getChildFragmentManager().findFragmentByTag("info") != null);
        View info = ((DialogFragment) shop.getChildFragmentManager().findFragmentByTag("info")).getDialog().getWindow().getDecorView();
        assertTrue(texts(info).containsAll(Arrays.asList("鲜果坊 钟楼店", "地址：西安市碑林区东大街12号", "电话：02987654321")));
        // Binding replaces the scan prompt with the store's name and products.
        click(info.findViewById(R.id.tv_bind));
        await(() -> shows(main, "鲜果坊 钟楼店", "苹果梨", "洛川红富士苹果", "柑橘", "赣南脐橙") && !shop.getView().findViewById(R.id.ll_scan).isShown());

        click(shop.getView().findViewById(R.id.cl_shop));
        Activity about = open(ShopInfoActivityV2.class, next(main, ShopInfoActivityV2.class));
        assertTrue(shows(about, "鲜果坊 钟楼店", "西安市碑林区东大街12号", "02987654321", "08:00-22:00"));

        // the store's home, from one of its products
        tap(shop.getView(), "洛川红富士苹果");
        Activity goods = open(GoodsActivityV2.class, next(main, GoodsActivityV2.class));
        await(() -> shows(goods, "鲜果坊 钟楼店"));
        click(goods.findViewById(R.id.tv_shop_enter));
        Intent home = next(goods, ShopActivityV2.class);
        // The store's home is opened with storeId "1" as a String extra.
        assertEquals("1", home.getStringExtra("storeId"));
        Activity store = open(ShopActivityV2.class, home);
        await(() -> shows(store, "鲜果坊 钟楼店", "地址：西安市碑林区东大街12号", "苹果梨", "洛川红富士苹果", "柑橘", "赣南脐橙"));
    }

    // ---- 5. a product

    @Test
    public void productShowsItsDetailAndIsFavouredAddedBoughtAndAskedAbout() throws Exception {
        signIn("13900000602");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> shows(main, "东北珍珠米"));
        tap(fragment(main, IntegralFragmentV2.class).getView(), "东北珍珠米");
        Activity goods = open(GoodsActivityV2.class, next(main, GoodsActivityV2.class));
        await(() -> shows(goods, "东北珍珠米", "长粒香米 5斤", "+20百豆", "赠送 3 百豆", "百豆商城"));
        // The price text includes 29.90, with two decimals.
        assertTrue(((TextView) goods.findViewById(R.id.tv_money_price)).getText().toString().contains("29.90"));

        click(goods.findViewById(R.id.cl_collection));
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // A second tap on the same button removes the favourite again.
        click(goods.findViewById(R.id.cl_collection));
        await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        View cartTab = main.findViewById(R.id.contact_tab);
        click(goods.findViewById(R.id.tv_add_car));
        // The add shows on the main screen's cart tab. Its badge count is read from a private
        // field.
        await(() -> (int) ReflectionHelpers.getField(cartTab, "badgeNumber") == 1);

        click(goods.findViewById(R.id.tv_pay));
        // The start waits on a server answer, so the test peeks until an intent is queued and only
        // then takes it.
        await(() -> shadowOf(goods).peekNextStartedActivity() != null);
        Intent buy = next(goods, MakeOrderActivityV2.class);
        // Buying now passes the product's sku as an int extra.
        assertEquals(5009, buy.getIntExtra("skuId", 0));

        click(goods.findViewById(R.id.cl_ask));
        Activity ask = open(AskActivityV2.class, next(goods, AskActivityV2.class));
        ((EditText) ask.findViewById(R.id.edt_context)).setText("能寄到宝鸡吗？");
        click(ask.findViewById(R.id.tv_submit));
        await(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        click(goods.findViewById(R.id.cl_question));
        Activity questions = open(AdvisoryActivity.class, next(goods, AdvisoryActivity.class));
        // The submitted question is listed on the product's questions screen.
        await(() -> shows(questions, "能寄到宝鸡吗？"));
    }

    @Test
    public void tapsBeforeTheProductHasArrivedDoNothing() throws Exception {
        final Activity goods;
        synchronized (ShopTestSupport.server) { // the stand-in answers only once the taps are done
            // The screen is built and tapped while the server is held, so every tap lands before
            // the product's data is there.
            goods = open(GoodsActivityV2.class, new Intent().putExtra("productId", "1001"));
            for (int id : new int[]{R.id.tv_add_car, R.id.tv_pay, R.id.cl_ask, R.id.tv_shop_enter})
                click(goods.findViewById(id));
        }
        await(() -> shows(goods, "洛川红富士苹果"));
        // None of the four early taps started another screen.
        assertTrue(shadowOf(goods).getNextStartedActivity() == null);
    }

    @Test
    public void aReviewOfACompletedOrderShowsOnTheProduct() throws Exception {
        signIn("13900000603");
        ReqAddress address = new ReqAddress();
        address.setConsignee("张三");
        address.setPhone("13800000000");
        address.setAreaName("陕西省 西安市 碑林区");
        address.setAddress("东大街1号");
        address.setIsDefault(true);
        // One-element arrays let the observers' lambdas hand back the receiver and the order sn.
        int[] receiver = {0};
        String[] sn = {null};
        new UserModule(RuntimeEnvironment.getApplication()).reqAddressAdd(address, on(b -> receiver[0] = b.getData().getReceiverId()));
        await(() -> receiver[0] != 0);
        // The three-argument reqCreatOrder is called with 5010 and 1 before the receiver. Product
        // 1010 is where the review later shows.
        new IndexModule(RuntimeEnvironment.getApplication()).reqCreatOrder(5010, 1, receiver[0], on(b -> sn[0] = b.getData().getOrderSns().get(0)));
        await(() -> sn[0] != null);
        // No payment completes here, so the order is moved straight to COMPLETED, which offers the
        // review button.
        ShopTestSupport.setOrderStatus(sn[0], "COMPLETED");

        Activity order = open(OrderDetailActivityV2.class, new Intent().putExtra("orderId", sn[0]));
        await(() -> order.findViewById(R.id.tv_pingLun).isShown());
        click(order.findViewById(R.id.tv_pingLun));
        Activity comment = open(CommentActivityV2.class, next(order, CommentActivityV2.class));
        ((EditText) comment.findViewById(R.id.edt_comment)).setText("米香浓郁");
        click(comment.findViewById(R.id.tv_commit));
        await(() -> "评价成功，谢谢！".equals(ShadowToast.getTextOfLatestToast()));

        Activity goods = open(GoodsActivityV2.class, new Intent().putExtra("productId", "1010"));
        // The review shows on product 1010's own page.
        await(() -> shows(goods, "山西黄小米", "米香浓郁"));
        click(goods.findViewById(R.id.cl_comment));
        Activity all = open(EvaluationActivity.class, next(goods, EvaluationActivity.class));
        // The review also shows on the full review list.
        await(() -> shows(all, "全部评价", "米香浓郁"));
    }

    // ---- 6. customer service

    @Test
    public void customerServiceOpensTheChatPage() throws Exception {
        // Nothing is signed in or awaited; the service button is tapped right after the screen is
        // built.
        Activity order = open(OrderDetailActivityV2.class, new Intent().putExtra("orderId", "1"));
        click(order.findViewById(R.id.tv_customer));
        Intent chat = next(order, CustomerActivity.class);
        Activity customer = open(CustomerActivity.class, chat);
        assertTrue(shows(customer, "在线客服"));
        // The chat screen loads exactly the url it was given.
        assertEquals(chat.getStringExtra("url"), shadowOf((WebView) customer.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    // ---- 7. requests that fail on their way end their loading

    @Test
    public void failedRequestsEndTheirLoading() throws Exception {
        // The three routes fail until restore, which ShopTestSupport.start runs again in the next
        // test's setUp.
        ShopTestSupport.fail("GET /app/consultation/list", "GET /app/view/review/list", "POST /app/my/index/product_favorite");
        open(AdvisoryActivity.class, new Intent().putExtra("productId", "1001"));
        // The screen's loading dialog must close even though its request failed.
        ShopTestSupport.awaitLoaded();
        Activity reviews = open(EvaluationActivity.class, new Intent().putExtra("productId", "1001"));
        ShopTestSupport.awaitLoaded();
        SmartRefreshLayout refresh = reviews.findViewById(R.id.refreshLayout);
        pull(refresh, 600);
        // A pull on the failed review list starts a refresh.
        assertTrue(refresh.isRefreshing());
        // The refresh must end even though the reload fails too.
        await(() -> !refresh.isRefreshing());
        // favouring the product, on its screen and on the older one
        Activity goods = open(GoodsActivityV2.class, new Intent().putExtra("productId", "1001"));
        // The product itself still loads; only the favourite request fails.
        await(() -> shows(goods, "洛川红富士苹果"));
        ShopTestSupport.awaitLoaded();
        click(goods.findViewById(R.id.cl_collection));
        // The failed favourite request must still close its loading dialog.
        ShopTestSupport.awaitLoaded();
        // The older product screen is built through a controller so it can be destroyed at the
        // end.
        org.robolectric.android.controller.ActivityController<com.privezo.bsh.ui.activity.GoodsActivity> olderScreen = Robolectric.buildActivity(com.privezo.bsh.ui.activity.GoodsActivity.class, new Intent().putExtra("productId", "1001")).setup();
        Activity older = olderScreen.get();
        await(() -> shows(older, "洛川红富士苹果"));
        ShopTestSupport.awaitLoaded();
        click(older.findViewById(R.id.ll_collect));
        // The older screen's failed favourite request must also end its loading.
        ShopTestSupport.awaitLoaded();
        olderScreen.destroy(); // else it would take the next older product's choice (event 4012) too
    }
}
