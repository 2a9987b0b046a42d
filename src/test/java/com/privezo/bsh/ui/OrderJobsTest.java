/*
 * Walks each order job through the V2 screens as a newly signed-in user, creating what a job needs
 * first through IndexModule and UserModule calls. signIn runs before every test: it starts
 * ShopTestSupport, requests a code for a new phone number, logs in with the code ShopTestSupport
 * reports and stores the token under session, so screens started afterwards act as that user. call
 * turns a module request into its first answer through ShopTestSupport.await. start and click
 * follow each action with a 300 ms settle. next, row, view and text read started intents and the
 * rows on screen, and tab and fragment reach the pages of OrderAllActivity's ViewPager.
 */
package com.privezo.bsh.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.privezo.bsh.R;
import com.privezo.bsh.entity.reqbean.ReqAddress;
import com.privezo.bsh.entity.reqbean.ReqLoginBean;
import com.privezo.bsh.entity.resbean.AddCarBean;
import com.privezo.bsh.entity.resbean.AddressItemBean;
import com.privezo.bsh.entity.resbean.AuthCodeBean;
import com.privezo.bsh.entity.resbean.CreatOrderBean;
import com.privezo.bsh.entity.resbean.LoginInfo;
import com.privezo.bsh.entity.resbean.OrderBean;
import com.privezo.bsh.entity.resbean.OrderDetailBean;
import com.privezo.bsh.entity.resbean.ShopCarListBean;
import com.privezo.bsh.entity.resbean.UserInfo;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.module.UserModule;
import com.privezo.bsh.stub.ShopTestSupport;
import com.privezo.bsh.ui.activity.AddressEditActivity;
import com.privezo.bsh.ui.activity.AftersaleActivity;
import com.privezo.bsh.ui.activity.CommentActivityV2;
import com.privezo.bsh.ui.activity.EvaluationActivity;
import com.privezo.bsh.ui.activity.MainActivity;
import com.privezo.bsh.ui.activity.MakeOrderActivityV2;
import com.privezo.bsh.ui.activity.MyEvaluationActivity;
import com.privezo.bsh.ui.activity.OrderAllActivity;
import com.privezo.bsh.ui.activity.OrderDetailActivityV2;
import com.privezo.bsh.ui.activity.PayResultActivity;
import com.privezo.bsh.ui.activity.PaymentActivity;
import com.privezo.bsh.ui.activity.RefundActivity;
import com.privezo.bsh.ui.activity.RefundDetailActivity;
import com.privezo.bsh.ui.adapter.TabFragmentPagerAdapter;
import com.privezo.bsh.utils.SpUtils;
import com.privezo.bsh.wxapi.WXPayEntryActivity;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import io.reactivex.observers.DisposableObserver;

/**
 * The order jobs through the screens as the app joins them, against the shop server's stand-in:
 * the cart, making an order, paying (never completed here), my orders, the order detail,
 * after-sales and reviews. What a user did before a job (adding to the cart, an address, an
 * order) is set up through the modules the screens use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class OrderJobsTest {
    /**
     * Static, so the count carries across the instance JUnit creates for each test, and every
     * sign-in gets a new number.
     */
    private static final AtomicInteger phones = new AtomicInteger();
    private final Context context = RuntimeEnvironment.getApplication();
    private IndexModule index;
    private UserModule user;

    @Before
    public void signIn() throws Exception {
        ShopTestSupport.start();
        index = new IndexModule(context);
        user = new UserModule(context);
        // %08d pads the counter to eight digits: the first sign-in is 13700000001, the second
        // 13700000002, and so on.
        String phone = "137" + String.format("%08d", phones.incrementAndGet());
        call((Consumer<DisposableObserver<AuthCodeBean>>) o -> user.reqAuthCode(phone, o));
        ReqLoginBean login = new ReqLoginBean();
        login.setUsername(phone);
        // The code is read back for the phone just asked for, so the request must come first.
        login.setSmsCode(ShopTestSupport.smsCode(phone));
        // kept the way LoginPresenterV2 keeps the session
        SpUtils.setParam(context, "session", call((Consumer<DisposableObserver<LoginInfo>>) o -> user.reqLogin(login, o)).getData().getToken());
    }

    /**
     * Hands the request a collecting observer, waits until its first onNext arrives and returns
     * it. Later items are collected but never read. An onError raises an AssertionError from the
     * observer.
     */
    private static <T> T call(Consumer<DisposableObserver<T>> request) throws Exception {
        List<T> out = new ArrayList<>();
        request.accept(new DisposableObserver<T>() {
            @Override public void onNext(T t) { out.add(t); }
            @Override public void onError(Throwable e) { throw new AssertionError(e); }
            @Override public void onComplete() { }
        });
        ShopTestSupport.await(() -> !out.isEmpty());
        return out.get(0);
    }

    private void addToCart(int skuId, int quantity) throws Exception {
        // The answer is only waited for, not checked. A failed add surfaces as the AssertionError
        // from call.
        call((Consumer<DisposableObserver<AddCarBean>>) o -> index.reqAddCar(skuId, quantity, null, o));
    }

    /**
     * Creates a default address for the signed-in user and returns its receiver id, as order takes
     * it.
     */
    private int addAddress() throws Exception {
        ReqAddress a = new ReqAddress();
        a.setConsignee("王五");
        a.setPhone("13800000000");
        a.setAreaName("陕西省,西安市,碑林区");
        a.setAddress("东大街1号");
        a.setIsDefault(true);
        return call((Consumer<DisposableObserver<AddressItemBean>>) o -> user.reqAddressAdd(a, o)).getData().getReceiverId();
    }

    /** An order bought at once, moved on to the status (a test-only door: no payment completes here). */
    private String order(int skuId, int receiver, String status) throws Exception {
        // One item of skuId, ordered straight to the receiver. The first of the returned order
        // numbers is kept.
        String sn = call((Consumer<DisposableObserver<CreatOrderBean>>) o -> index.reqCreatOrder(skuId, 1, receiver, o)).getData().getOrderSns().get(0);
        // With null the order keeps the status it was made with, which status later reads as
        // PENDING_PAYMENT.
        if (status != null) ShopTestSupport.setOrderStatus(sn, status);
        return sn;
    }

    private String status(String sn) throws Exception {
        // Reads the status from the order detail request, independent of what any screen shows.
        return call((Consumer<DisposableObserver<OrderDetailBean>>) o -> user.getOrderDetail(sn, o)).getData().getStatus();
    }

    private static <A extends Activity> A start(Class<A> type, Intent intent) throws Exception {
        // setup takes the activity through create, start, resume and visible before the settle. A
        // null intent is accepted, as the MainActivity and WXPayEntryActivity starts use.
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        ShopTestSupport.settle(300);
        return activity;
    }

    private static Intent next(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so each start can be taken once.
        // With nothing started it returns null and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A view of a screen or of a row. */
    private static View view(Object root, int id) {
        // A root that is not an Activity must be a View, or the cast fails.
        return (root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root).findViewById(id);
    }

    private static String text(Object root, int id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    /** The shown row of a list that holds the text, or null. */
    private static View row(ViewGroup list, String text) {
        // Only direct children are searched, so only rows the list has laid out count.
        // findViewsWithText matches any text containing the search, ignoring case, so a prefix is
        // enough.
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return list.getChildAt(i);
        }
        return null;
    }

    private static void click(Object root, int id) throws Exception {
        // The settle lets the click's work run before the next check.
        view(root, id).performClick();
        ShopTestSupport.settle(300);
    }

    // ---- 1. the cart tab

    @Test
    public void cartTicksCountsDeletesAndSettles() throws Exception {
        // The cart holds 2 × 5001 at 39.9, 1 × 5003 at 69.0 and 1 × 5002 at 25.8, all ticked. That
        // gives 79.8 + 69.0 + 25.8 = 174.6 over 4 items.
        addToCart(5001, 2);
        addToCart(5003, 1);
        addToCart(5002, 1);
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.contact_tab);
        ShopTestSupport.await(() -> main.findViewById(R.id.elv_shopping_car).isShown());
        ViewGroup list = main.findViewById(R.id.elv_shopping_car);
        assertEquals("￥174.6", text(main, R.id.tv_total_price));
        assertEquals("去结算(4)", text(main, R.id.btn_order));

        // Unticking the 5001 row removes 79.8, so 174.6 - 79.8 = 94.8. Ticking that row's store
        // header ticks it again, back to 174.6.
        click(row(list, "洛川红富士苹果"), R.id.iv_check);
        ShopTestSupport.await(() -> text(main, R.id.tv_total_price).equals("￥94.8"));
        click(row(list, "鲜果坊 钟楼店"), R.id.iv_check);
        ShopTestSupport.await(() -> text(main, R.id.tv_total_price).equals("￥174.6"));
        // Select all twice: the first click drops the count from the button, the second brings
        // back all 4.
        click(main, R.id.ll_select_all);
        ShopTestSupport.await(() -> text(main, R.id.btn_order).equals("去结算"));
        click(main, R.id.ll_select_all);
        ShopTestSupport.await(() -> text(main, R.id.btn_order).equals("去结算(4)") && row(list, "五常大米") != null);
        // One more 5003 adds 69.0, giving 243.6 and 5 items.
        click(row(list, "五常大米"), R.id.tv_add);
        ShopTestSupport.await(() -> text(main, R.id.tv_total_price).equals("￥243.6"));
        assertEquals("去结算(5)", text(main, R.id.btn_order));

        // manage mode: ticking here only marks what to delete
        click(main, R.id.tv_manage);
        // In manage mode the ticked 5002 row is deleted after the confirm dialog. That leaves 2
        // lines in the server's cart.
        click(row(list, "赣南脐橙"), R.id.iv_check);
        click(main, R.id.btn_delete);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_logout_confirm);
        ShopTestSupport.await(() -> row(list, "赣南脐橙") == null);
        assertEquals(2, call((Consumer<DisposableObserver<ShopCarListBean>>) o -> index.reqCarList(o)).getData().getCartItems().size());
        // Leaving manage mode shows the ordinary total again: 243.6 - 25.8 = 217.8.
        click(main, R.id.tv_manage);
        ShopTestSupport.await(() -> text(main, R.id.tv_total_price).equals("￥217.8"));
        // Settling with the ticked lines opens MakeOrderActivityV2.
        click(main, R.id.btn_order);
        next(main, MakeOrderActivityV2.class);
    }

    // ---- 2. making an order

    @Test
    public void makeOrderAddsAnAddressAndSubmits() throws Exception {
        addToCart(5001, 1);
        addToCart(5003, 1);
        MakeOrderActivityV2 make = start(MakeOrderActivityV2.class, new Intent(context, MakeOrderActivityV2.class));
        // One 5001 and one 5003. Only the first three characters of the delivery price are
        // compared.
        ShopTestSupport.await(() -> text(make, R.id.tv_price_goods).equals("113.9"));
        assertEquals("5.0", text(make, R.id.tv_price_delivery).substring(0, 3));
        // With no address the blank block shows, and paying is refused with the toast checked
        // next.
        assertTrue(make.findViewById(R.id.rl_address_blank).isShown());
        click(make, R.id.tv_pay);
        assertEquals("请选择收货地址!", ShadowToast.getTextOfLatestToast());

        click(make, R.id.rl_address_blank);
        // The blank block opens AddressEditActivity. Saving there must make the checkout show the
        // address, with the phone masked to its first 3 and last 4 digits: 13900000701 becomes
        // 139****0701.
        AddressEditActivity edit = start(AddressEditActivity.class, next(make, AddressEditActivity.class));
        ((TextView) edit.findViewById(R.id.edt_name)).setText("张三");
        ((TextView) edit.findViewById(R.id.edt_tel)).setText("13900000701");
        ((TextView) edit.findViewById(R.id.tv_address)).setText("陕西省,西安市,雁塔区");
        ((TextView) edit.findViewById(R.id.edt_detail)).setText("科技路1号");
        click(edit, R.id.tv_save);
        ShopTestSupport.await(() -> make.findViewById(R.id.rl_address).isShown());
        assertEquals("139****0701", text(make, R.id.tv_delivery_phone));

        click(make, R.id.tv_pay);
        // Paying finishes the checkout. Two order numbers come back for the two cart lines, each
        // still PENDING_PAYMENT.
        ShopTestSupport.await(make::isFinishing);
        @SuppressWarnings("unchecked")
        List<String> sns = (List<String>) next(make, PaymentActivity.class).getSerializableExtra("orderArray");
        assertEquals(2, sns.size());
        for (String sn : sns) assertEquals("PENDING_PAYMENT", status(sn));
    }

    @Test
    public void anAddressPickedBeforeTheCheckoutArrivesIsOrderedToOnceItHas() throws Exception {
        addToCart(5003, 1);
        addAddress();
        // The picker opens in select mode and lists the one address just added.
        com.privezo.bsh.ui.activity.AddressActivity pick = start(com.privezo.bsh.ui.activity.AddressActivity.class,
                new Intent(context, com.privezo.bsh.ui.activity.AddressActivity.class).putExtra("isAddressSelect", true));
        RecyclerView addresses = pick.findViewById(R.id.recyclerview);
        ShopTestSupport.await(() -> addresses.getChildCount() == 1);
        // picked and paid while the checkout's preview is still on its way
        org.robolectric.android.controller.ActivityController<MakeOrderActivityV2> checkout =
                Robolectric.buildActivity(MakeOrderActivityV2.class, new Intent(context, MakeOrderActivityV2.class)).create();
        // The checkout is only created, not started, when the address row is tapped and tv_pay
        // pressed. So both the pick and an early pay tap land before its preview has loaded.
        addresses.getChildAt(0).performClick();
        checkout.get().findViewById(R.id.tv_pay).performClick();
        // The rest of the lifecycle then runs. Once tv_price_goods is filled, the picked address
        // must still be in use, so the later pay goes through to PaymentActivity.
        MakeOrderActivityV2 make = checkout.start().resume().visible().get();
        ShopTestSupport.await(() -> !text(make, R.id.tv_price_goods).isEmpty());
        // Puts the real pay tap more than 500 ms after the early one, past the click debounce.
        ShopTestSupport.settle(600);
        click(make, R.id.tv_pay);
        ShopTestSupport.await(make::isFinishing);
        next(make, PaymentActivity.class);
    }

    @Test
    public void pointsOnlyGoodsAreExchangedWithoutPaying() throws Exception {
        addAddress();
        // Sku 5008 costs points only, so the goods price reads 0.00. The address added first is
        // shown without picking.
        MakeOrderActivityV2 make = start(MakeOrderActivityV2.class, new Intent(context, MakeOrderActivityV2.class).putExtra("skuId", 5008).putExtra("quantity", 1));
        ShopTestSupport.await(() -> text(make, R.id.tv_price_goods).equals("0.00") && make.findViewById(R.id.rl_address).isShown());
        click(make, R.id.tv_pay);
        // Paying asks for confirmation in a dialog, and its tv_sure exchanges at once. The order
        // list then opens at index 0 and the order is already PENDING_SHIPMENT.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_sure);
        ShopTestSupport.await(make::isFinishing);
        assertEquals("0", next(make, OrderAllActivity.class).getStringExtra("index"));
        OrderBean.DataBean.OrdersBean made = call((Consumer<DisposableObserver<OrderBean>>) o -> user.reqOrders(1, 10, null, null, o)).getData().getOrders().get(0);
        assertEquals("PENDING_SHIPMENT", made.getStatus());
        // The user's points read 20 after the exchange.
        assertEquals(20, call((Consumer<DisposableObserver<UserInfo>>) o -> user.reqUserInfo(o)).getData().getUser().getPoint().intValue());
    }

    // ---- 3. paying: no WeChat here, so the order stays unpaid

    @Test
    public void payingWithoutWeChatLeavesTheOrderUnpaid() throws Exception {
        int receiver = addAddress();
        // Two orders for one receiver: sn stays unpaid, while gone is moved to CANCELED so it can
        // no longer be paid.
        String sn = order(5003, receiver, null), gone = order(5001, receiver, "CANCELED");
        List<String> sns = new ArrayList<>();
        sns.add(sn);
        PaymentActivity pay = start(PaymentActivity.class, new Intent(context, PaymentActivity.class).putExtra("orderArray", (java.io.Serializable) sns));
        // A 5003 order is 69.0. The pay tap gives only the toast awaited next, the order stays
        // PENDING_PAYMENT and the screen stays open.
        ShopTestSupport.await(() -> text(pay, R.id.tv_price).equals("￥69.0"));
        click(pay, R.id.tv_pay);
        ShopTestSupport.await(() -> "您还未安装微信！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("PENDING_PAYMENT", status(sn));
        assertFalse(pay.isFinishing());

        // an order that can no longer be paid goes to the order list
        sns.set(0, gone);
        // The same screen given the canceled order finishes and opens the order list at index 0
        // instead.
        PaymentActivity late = start(PaymentActivity.class, new Intent(context, PaymentActivity.class).putExtra("orderArray", (java.io.Serializable) sns));
        click(late, R.id.tv_pay);
        ShopTestSupport.await(late::isFinishing);
        assertEquals("0", next(late, OrderAllActivity.class).getStringExtra("index"));

        // PayResultActivity shows its extras: the price with currency sign and unit, the order
        // number and the pay type.
        PayResultActivity result = start(PayResultActivity.class, new Intent(context, PayResultActivity.class)
                .putExtra("price", "69.0").putExtra("orderSn", sn).putExtra("orderType", "订单支付").putExtra("payType", "微信支付"));
        assertEquals("￥69.0元", text(result, R.id.tv_price));
        assertEquals(sn, text(result, R.id.tv_number));
        assertEquals("微信支付", text(result, R.id.tv_method));
    }

    @Test
    public void weChatsPayAnswerOpensThePayResult() throws Exception {
        List<String> sns = new ArrayList<>();
        sns.add(order(5003, addAddress(), null));
        PaymentActivity pay = start(PaymentActivity.class, new Intent(context, PaymentActivity.class).putExtra("orderArray", (java.io.Serializable) sns));
        ShopTestSupport.await(() -> text(pay, R.id.tv_price).equals("￥69.0"));
        PayResp answer = new PayResp();
        answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // WXPayEntryActivity.onResp is called directly with a hand-made PayResp. A cancel starts
        // nothing from PaymentActivity and leaves the toast checked below.
        start(WXPayEntryActivity.class, null).onResp(answer);
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());

        // test code standing in for WeChat: the order was paid
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        // With ERR_OK the open PaymentActivity starts PayResultActivity with its price and first
        // order number, then finishes.
        start(WXPayEntryActivity.class, null).onResp(answer);
        Intent result = next(pay, PayResultActivity.class);
        assertEquals("69.0", result.getStringExtra("price"));
        assertEquals(sns.get(0), result.getStringExtra("orderSn"));
        assertTrue(pay.isFinishing());
    }

    // ---- 4. my orders

    /** The page of the tab, shown. */
    private static View tab(OrderAllActivity all, int i) {
        // The pager is moved to the tab before the fragment's view is read, so that page has been
        // set up.
        ViewPager pager = all.findViewById(R.id.view_pager);
        pager.setCurrentItem(i);
        return ((TabFragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private static ViewGroup list(View page) {
        return page.findViewById(R.id.elv_shopping_car);
    }

    private static int groups(View page) {
        // Counts order groups in the adapter, not drawn rows, so orders off screen are included.
        return ((ExpandableListView) list(page)).getExpandableListAdapter().getGroupCount();
    }

    private static Fragment fragment(OrderAllActivity all, int i) {
        // Same fragment as tab but without moving the pager. Used to call its refresh and
        // load-more listeners directly.
        return ((TabFragmentPagerAdapter) ((ViewPager) all.findViewById(R.id.view_pager)).getAdapter()).getItem(i);
    }

    @Test
    public void myOrdersListByStatusCancelAndReceive() throws Exception {
        int receiver = addAddress();
        // 52 orders: 50 COMPLETED, one unpaid 5003 and one SHIPPED 5005. The all tab shows 50 at
        // first, and onLoadMore brings the other 2.
        for (int i = 0; i < 50; i++) order(5006, receiver, "COMPLETED");
        String unpaid = order(5003, receiver, null);
        order(5005, receiver, "SHIPPED");
        OrderAllActivity all = start(OrderAllActivity.class, new Intent(context, OrderAllActivity.class).putExtra("index", "0"));
        View allTab = tab(all, 0);
        ShopTestSupport.await(() -> groups(allTab) == 50);
        ((OnLoadMoreListener) fragment(all, 0)).onLoadMore(allTab.findViewById(R.id.refreshLayout));
        ShopTestSupport.await(() -> groups(allTab) == 52);

        // Tab 1 holds the one unpaid order. Tab 2 shows its empty view, since no order is
        // PENDING_SHIPMENT.
        View toPay = tab(all, 1);
        ShopTestSupport.await(() -> groups(toPay) == 1);
        assertTrue(row(list(toPay), "五常大米") != null);
        View toShip = tab(all, 2);
        ShopTestSupport.await(() -> toShip.findViewById(R.id.rl_no_contant).isShown());

        // Moved back to tab 1 before its row is tapped.
        tab(all, 1);
        click(row(list(toPay), "五常大米"), R.id.tv_check_order);
        OrderDetailActivityV2 detail = start(OrderDetailActivityV2.class, next(all, OrderDetailActivityV2.class));
        ShopTestSupport.await(() -> detail.findViewById(R.id.tv_cancle).isShown());
        // Cancelling from the detail finishes it. The server then reads CANCELED.
        click(detail, R.id.tv_cancle);
        ShopTestSupport.await(detail::isFinishing);
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals("CANCELED", status(unpaid));
        // the tab lets go of the order at once, and a refresh finds none left
        ShopTestSupport.await(() -> groups(toPay) == 0);
        ((OnRefreshListener) fragment(all, 1)).onRefresh(toPay.findViewById(R.id.refreshLayout));
        ShopTestSupport.await(() -> toPay.findViewById(R.id.rl_no_contant).isShown());

        // Tab 3 holds the SHIPPED order. Confirming receipt from its detail drops it from the tab,
        // and the server reads COMPLETED.
        View shipped = tab(all, 3);
        ShopTestSupport.await(() -> groups(shipped) == 1);
        click(row(list(shipped), "西湖龙井"), R.id.tv_check_order);
        OrderDetailActivityV2 receive = start(OrderDetailActivityV2.class, next(all, OrderDetailActivityV2.class));
        ShopTestSupport.await(() -> receive.findViewById(R.id.tv_receive).isShown());
        click(receive, R.id.tv_receive);
        ShopTestSupport.await(() -> groups(shipped) == 0);
        assertEquals("COMPLETED", status(receive.getIntent().getStringExtra("orderId")));
    }

    // ---- 5. the order detail

    @Test
    public void orderDetailShowsLinesAmountsAddressAndActions() throws Exception {
        addToCart(5001, 2);
        addToCart(5002, 1);
        int receiver = addAddress();
        // Created from the cart with only a receiver: 2 × 5001 and 1 × 5002 make 3 items. That is
        // 79.8 + 25.8 = 105.6, with 10 points from the 5002.
        String sn = call((Consumer<DisposableObserver<CreatOrderBean>>) o -> index.reqCreatOrder(receiver, o)).getData().getOrderSns().get(0);
        Intent intent = new Intent(context, OrderDetailActivityV2.class).putExtra("orderId", sn);
        OrderDetailActivityV2 detail = start(OrderDetailActivityV2.class, intent);
        ShopTestSupport.await(() -> text(detail, R.id.tv_order_no).equals(sn));
        ViewGroup lines = detail.findViewById(R.id.elv_shopping_car);
        assertTrue(row(lines, "洛川红富士苹果") != null && row(lines, "赣南脐橙") != null);
        assertEquals("共3件商品", text(detail, R.id.tv_total_num));
        assertEquals("105.6", text(detail, R.id.tv_order_price));
        assertEquals("10", text(detail, R.id.tv_bd_exchange));
        assertEquals("王五", text(detail, R.id.tv_delivery_name));
        // The area name and street are joined with no separator.
        assertEquals("陕西省,西安市,碑林区东大街1号", text(detail, R.id.tv_address));
        assertEquals("待付款", text(detail, R.id.tv_status));
        assertTrue(detail.findViewById(R.id.tv_pay).isShown() && detail.findViewById(R.id.tv_cancle).isShown());
        assertFalse(detail.findViewById(R.id.tv_receive).isShown() || detail.findViewById(R.id.tv_pingLun).isShown());
        // An unpaid order offers pay and cancel but not receive or review. Pay hands the order
        // number to PaymentActivity in orderArray.
        click(detail, R.id.tv_pay);
        assertEquals(sn, ((List<?>) next(detail, PaymentActivity.class).getSerializableExtra("orderArray")).get(0));

        // After COMPLETED a reopened detail offers review and calling the shop, and no longer pay
        // or cancel.
        ShopTestSupport.setOrderStatus(sn, "COMPLETED");
        OrderDetailActivityV2 done = start(OrderDetailActivityV2.class, intent);
        ShopTestSupport.await(() -> text(done, R.id.tv_status).equals("交易完成"));
        assertTrue(done.findViewById(R.id.tv_pingLun).isShown() && done.findViewById(R.id.tv_phone_shop).isShown());
        assertFalse(done.findViewById(R.id.tv_pay).isShown() || done.findViewById(R.id.tv_cancle).isShown());
        click(done, R.id.tv_pingLun);
        next(done, CommentActivityV2.class);
    }

    // ---- 6. after-sales

    @Test
    public void afterSalesRequestShowsInTheListAndTakesTheLogistics() throws Exception {
        order(5001, addAddress(), "COMPLETED");
        OrderAllActivity all = start(OrderAllActivity.class, new Intent(context, OrderAllActivity.class).putExtra("index", "0"));
        View page = tab(all, 0);
        ShopTestSupport.await(() -> groups(page) == 1);
        // The row is found by its after-sale button text, then that row's tv_after_sale is
        // clicked.
        click(row(list(page), "申请售后"), R.id.tv_after_sale);
        AftersaleActivity apply = start(AftersaleActivity.class, next(all, AftersaleActivity.class));
        ViewGroup goods = apply.findViewById(R.id.ll_goods);
        ShopTestSupport.await(() -> goods.getChildCount() == 1);
        // Submitting before a goods line is picked is refused. Clicking the line then selects it.
        click(apply, R.id.tv_commit);
        assertEquals("请选择售后商品！", ShadowToast.getTextOfLatestToast());
        goods.getChildAt(0).performClick();
        ((TextView) apply.findViewById(R.id.et_reason)).setText("果子坏了");
        // rb_replacement sets the type that the detail later shows alongside the reason.
        click(apply, R.id.rb_replacement);
        ((TextView) apply.findViewById(R.id.et_consignee)).setText("王五");
        ((TextView) apply.findViewById(R.id.et_area)).setText("陕西省西安市碑林区");
        ((TextView) apply.findViewById(R.id.et_address)).setText("东大街1号");
        ((TextView) apply.findViewById(R.id.et_phone)).setText("13800000000");
        click(apply, R.id.tv_commit);
        ShopTestSupport.await(apply::isFinishing);
        assertEquals("售后申请已提交", ShadowToast.getTextOfLatestToast());

        RefundActivity refunds = start(RefundActivity.class, new Intent(context, RefundActivity.class));
        ViewGroup list = refunds.findViewById(R.id.elv_shopping_car);
        // Rows are matched on the start of the after-sale number, AS.
        ShopTestSupport.await(() -> row(list, "售后单号：AS") != null);
        row(list, "售后单号：AS").performClick();
        RefundDetailActivity detail = start(RefundDetailActivity.class, next(refunds, RefundDetailActivity.class));
        ShopTestSupport.await(() -> text(detail, R.id.tv_type).equals("售后类型：换货"));
        assertEquals("原因：果子坏了", text(detail, R.id.tv_reason));
        ((TextView) detail.findViewById(R.id.et_corp)).setText("顺丰");
        ((TextView) detail.findViewById(R.id.et_tracking_no)).setText("SF123");
        // Sending carrier and tracking number swaps the logistics form for the tracking line.
        click(detail, R.id.tv_logistics_commit);
        ShopTestSupport.await(() -> detail.findViewById(R.id.tv_tracking).isShown());
        assertEquals("物流单号：SF123", text(detail, R.id.tv_tracking));
        assertFalse(detail.findViewById(R.id.ll_logistics).isShown());
    }

    // ---- 7. reviews

    @Test
    public void reviewFromTheListShowsAmongTheProductsReviewsAndIsDeleted() throws Exception {
        String sn = order(5001, addAddress(), "COMPLETED");
        // Index 4 opens the order list on the review tab, where the COMPLETED order waits.
        OrderAllActivity all = start(OrderAllActivity.class, new Intent(context, OrderAllActivity.class).putExtra("index", "4"));
        View page = tab(all, 4);
        ShopTestSupport.await(() -> groups(page) == 1);
        click(row(list(page), "评价"), R.id.tv_comment);
        CommentActivityV2 comment = start(CommentActivityV2.class, next(all, CommentActivityV2.class));
        View form = ((RecyclerView) comment.findViewById(R.id.rv_content)).getChildAt(0);
        ((RatingBar) form.findViewById(R.id.rb_score)).setRating(4);
        // The order number in the text makes this review unique, so it can be picked out among the
        // product's other reviews.
        String words = "很甜，下次还买 " + sn;
        ((TextView) form.findViewById(R.id.edt_comment)).setText(words);
        click(comment, R.id.tv_commit);
        // After submitting, the order's row carries the text matched here and a tv_review button.
        ShopTestSupport.await(() -> row(list(page), "查看评价") != null);
        assertEquals("评价成功，谢谢！", ShadowToast.getTextOfLatestToast());

        click(row(list(page), "查看评价"), R.id.tv_review);
        Intent reviews = next(all, EvaluationActivity.class);
        // Reviews belong to the product: sku 5001 is product 1001.
        assertEquals("1001", reviews.getStringExtra("productId"));
        EvaluationActivity evaluation = start(EvaluationActivity.class, reviews);
        ShopTestSupport.await(() -> row(evaluation.findViewById(R.id.recyclerview), words) != null);
        assertEquals(4f, ((RatingBar) row(evaluation.findViewById(R.id.recyclerview), words).findViewById(R.id.rb_score)).getRating(), 0);

        // The user's own reviews of product 1001. Deleting shows the toast and removes the row at
        // once.
        MyEvaluationActivity mine = start(MyEvaluationActivity.class, new Intent(context, MyEvaluationActivity.class).putExtra("productId", "1001"));
        ViewGroup myList = mine.findViewById(R.id.recyclerview);
        ShopTestSupport.await(() -> row(myList, words) != null);
        click(row(myList, words), R.id.tv_delete);
        ShopTestSupport.await(() -> "评价删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(row(myList, words));
        EvaluationActivity again = start(EvaluationActivity.class, reviews);
        // A second reviews screen, given a second to load, no longer lists the deleted review.
        ShopTestSupport.settle(1000);
        assertNull(row(again.findViewById(R.id.recyclerview), words));
    }
}
