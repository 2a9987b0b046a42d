/*
 * Runs the shop's IndexModule and UserModule calls against a local ShopServer over HTTP and checks
 * the codes and bodies the modules deliver, with no screens involved. setUp starts the server once
 * per class loader and points MainRetrofit at it. Each test then signs in a new phone number and
 * saves its token in SpUtils under "session"; the calls that follow carry that session. The call
 * helper waits on the main looper for each observer's answer, so a test reads as plain sequential
 * steps. The server keeps users, carts and orders between tests of a class loader, so each test
 * signs in its own user.
 */
package com.privezo.bsh.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.privezo.bsh.entity.reqbean.ReqAddress;
import com.privezo.bsh.entity.reqbean.ReqCheckStatue;
import com.privezo.bsh.entity.reqbean.ReqCollectGood;
import com.privezo.bsh.entity.reqbean.ReqLoginBean;
import com.privezo.bsh.entity.reqbean.ReqPayBean;
import com.privezo.bsh.entity.resbean.AddCarBean;
import com.privezo.bsh.entity.resbean.AddressBean;
import com.privezo.bsh.entity.resbean.AddressItemBean;
import com.privezo.bsh.entity.resbean.AuthCodeBean;
import com.privezo.bsh.entity.resbean.CarCountBean;
import com.privezo.bsh.entity.resbean.CheckGoodsIsCollectionRespBean;
import com.privezo.bsh.entity.resbean.CollectGoodsBean;
import com.privezo.bsh.entity.resbean.CreatOrderBean;
import com.privezo.bsh.entity.resbean.LoginInfo;
import com.privezo.bsh.entity.resbean.OrderBean;
import com.privezo.bsh.entity.resbean.OrderDetailBean;
import com.privezo.bsh.entity.resbean.PayInfoBean;
import com.privezo.bsh.entity.resbean.PerOrderBean;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.entity.resbean.ShopCarInfoBean;
import com.privezo.bsh.entity.resbean.ShopCarListBean;
import com.privezo.bsh.entity.resbean.UserInfo;
import com.privezo.bsh.net.MainRetrofit;
import com.privezo.bsh.net.ServiceFactory;
import com.privezo.bsh.stub.ShopServer;
import com.privezo.bsh.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.observers.DisposableObserver;

/**
 * The shop's jobs through IndexModule and UserModule, as the presenters call them, against the
 * shop server's stand-in: sign-in by SMS code, the cart, checkout, orders, favourites and addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopModulesTest {
    /** One server per class loader, as MainRetrofit reads the base URL once. */
    private static String base;
    /**
     * Numbers the phones signIn makes, so each test gets a user the server has not seen. The first
     * call gives 13900000001. The counter is static because the server outlives each test
     * instance.
     */
    private static final AtomicInteger phones = new AtomicInteger();

    /**
     * The same application is given to both modules and to SpUtils when the session token is
     * saved.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private IndexModule index;
    private UserModule user;

    @Before
    public void setUp() throws Exception {
        // base is only null for the first test of this class loader. Later tests reuse the running
        // server and its published shop.baseUrl.
        if (base == null) {
            base = new ShopServer().start();
            System.setProperty("shop.baseUrl", base);
        }
        if (!base.equals(MainRetrofit.BASE_URL)) {
            // an earlier test of this class loader made the services for another address
            MainRetrofit.BASE_URL = base;
            // Both cached services are cleared together with the new BASE_URL.
            ServiceFactory.indexService = null;
            ServiceFactory.iUserService = null;
        }
        // New module instances per test; the shared state lives in the server and in SpUtils.
        index = new IndexModule(context);
        user = new UserModule(context);
    }

    /** Runs one call and idles the main looper until its answer is delivered there. */
    private static <T> T call(Class<T> type, Consumer<DisposableObserver<T>> request) throws Exception {
        // Holds the first onNext value or the Throwable from onError, so it is typed Object. Only
        // element 0 is read.
        final List<Object> out = new ArrayList<>();
        request.accept(new DisposableObserver<T>() {
            @Override public void onNext(T t) { out.add(t); }
            @Override public void onError(Throwable e) { out.add(e); }
            @Override public void onComplete() { }
        });
        // Polls for up to ten seconds, idling the main looper every 5 ms. The loop ends as soon as
        // anything arrives.
        for (long end = System.currentTimeMillis() + 10000; out.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(5))
            shadowOf(Looper.getMainLooper()).idle();
        if (out.isEmpty()) throw new AssertionError("no answer");
        // A transport error fails the test. A body carrying code 401 or 500 still comes back
        // normally, which is why the tests assert getCode.
        if (out.get(0) instanceof Throwable) throw new AssertionError((Throwable) out.get(0));
        // Throws ClassCastException if the delivered value is not of the requested type.
        return type.cast(out.get(0));
    }

    /** Asks for a code and reads it from the server's log, the SMS gateway's stand-in. */
    private String smsCode(String phone) throws Exception {
        // The server prints each issued code to System.out, so output is captured in a buffer
        // while the request runs. The finally block puts the real stream back even when the call
        // fails.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            assertEquals(200, call(AuthCodeBean.class, o -> user.reqAuthCode(phone, o)).getCode());
        } finally {
            System.setOut(out);
        }
        // Matches "<phone> code <digits>" in the text printed during this one request. Phone
        // numbers are plain digits, so they need no quoting in the pattern.
        Matcher m = Pattern.compile(phone + " code (\\d+)").matcher(log.toString());
        assertTrue(log.toString(), m.find());
        return m.group(1);
    }

    private LoginInfo login(String phone, String code) throws Exception {
        ReqLoginBean bean = new ReqLoginBean();
        bean.setUsername(phone);
        bean.setSmsCode(code);
        return call(LoginInfo.class, o -> user.reqLogin(bean, o));
    }

    /** A new user, signed in the way LoginPresenterV2 keeps the session. */
    private void signIn() throws Exception {
        // %08d pads the counter, so counter 7 gives "13900000007".
        String phone = "139" + String.format("%08d", phones.incrementAndGet());
        SpUtils.setParam(context, "session", login(phone, smsCode(phone)).getData().getToken());
    }

    @Test
    public void smsCodeSignsInOnceAndCallsNeedTheSession() throws Exception {
        // With no session saved yet, user info is refused with 401 in the body rather than as an
        // error.
        assertEquals(401, call(UserInfo.class, o -> user.reqUserInfo(o)).getCode());
        String phone = "13812345678", code = smsCode(phone);
        // Picks a code that surely differs from the issued one. If the real code is 000000 it uses
        // 111111, otherwise 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals(500, login(phone, wrong).getCode());
        LoginInfo ok = login(phone, code);
        assertEquals(200, ok.getCode());
        assertTrue(ok.getData().isNew());
        // A code that has signed in once is refused a second time.
        assertEquals(500, login(phone, code).getCode());

        SpUtils.setParam(context, "session", ok.getData().getToken());
        assertEquals(phone, call(UserInfo.class, o -> user.reqUserInfo(o)).getData().getUser().getMobile());
        // A fresh code for the same phone signs in again, now as an existing user.
        assertFalse(login(phone, smsCode(phone)).getData().isNew());
    }

    @Test
    public void cartCountFollowsAddsChangesAndRemovals() throws Exception {
        signIn();
        // A new user's cart starts at zero.
        assertEquals(0, call(CarCountBean.class, o -> index.getCarCount(o)).getData());
        // The quantity returned is the cart's total: 2 after the first add, then 2 + 1 = 3 after
        // the second.
        assertEquals(2, call(AddCarBean.class, o -> index.reqAddCar(5001, 2, null, o)).getData().getQuantity());
        assertEquals(3, call(AddCarBean.class, o -> index.reqAddCar(5003, 1, null, o)).getData().getQuantity());
        assertEquals(3, call(CarCountBean.class, o -> index.getCarCount(o)).getData());

        // reqGoodsNum sets the line to 4 outright rather than adding. The count is therefore 4 + 1
        // = 5.
        assertEquals(200, call(ShopCarInfoBean.class, o -> index.reqGoodsNum("5001", "4", o)).getCode());
        assertEquals(5, call(CarCountBean.class, o -> index.getCarCount(o)).getData());
        // more than the oil's limit of two, or less than one, is refused and changes nothing
        assertEquals(500, call(AddCarBean.class, o -> index.reqAddCar(5004, 3, null, o)).getCode());
        assertEquals(500, call(ShopCarInfoBean.class, o -> index.reqGoodsNum("5001", "0", o)).getCode());
        assertEquals(5, call(CarCountBean.class, o -> index.getCarCount(o)).getData());

        // Deleting the 5001 line leaves only the single 5003 item.
        assertEquals(200, call(ShopCarInfoBean.class, o -> index.reqDelete(new String[]{"5001"}, o)).getCode());
        assertEquals(1, call(CarCountBean.class, o -> index.getCarCount(o)).getData());
        assertEquals(1, call(ShopCarListBean.class, o -> index.reqCarList(o)).getData().getCartItems().size());
    }

    @Test
    public void selectedCartLinesMakeTheCheckoutTotal() throws Exception {
        signIn();
        call(AddCarBean.class, o -> index.reqAddCar(5001, 2, null, o));
        call(AddCarBean.class, o -> index.reqAddCar(5003, 1, null, o));
        // Both lines start selected: 39.9 × 2 + 69.0 = 148.8. The 0.001 tolerance absorbs double
        // rounding.
        assertEquals(39.9 * 2 + 69.0, call(PerOrderBean.class, o -> index.reqCheckOut(o)).getData().getPrice(), 0.001);

        ReqCheckStatue unselect = new ReqCheckStatue();
        unselect.setSkuIds(new String[]{"5003"});
        unselect.setSelected(false);
        // Unselecting 5003 keeps it in the cart but drops it from both the effective price and the
        // checkout, leaving 79.8.
        assertEquals(200, call(ShopCarInfoBean.class, o -> index.reqCheckStatue(unselect, o)).getCode());
        assertEquals(39.9 * 2, call(ShopCarListBean.class, o -> index.reqCarList(o)).getData().getEffectivePrice(), 0.001);
        assertEquals(39.9 * 2, call(PerOrderBean.class, o -> index.reqCheckOut(o)).getData().getPrice(), 0.001);

        // The same request bean is reused to unselect 5001 too. With nothing selected, checkout is
        // refused.
        unselect.setSkuIds(new String[]{"5001"});
        call(ShopCarInfoBean.class, o -> index.reqCheckStatue(unselect, o));
        assertEquals(500, call(PerOrderBean.class, o -> index.reqCheckOut(o)).getCode());
    }

    /**
     * Adds one address and returns the receiverId the server assigned. The street number varies
     * with the consignee's length.
     */
    private int addAddress(String consignee, boolean isDefault) throws Exception {
        ReqAddress a = new ReqAddress();
        a.setConsignee(consignee);
        a.setPhone("13800000000");
        a.setAreaName("陕西省 西安市 碑林区");
        a.setAddress("东大街" + consignee.length() + "号");
        a.setZipCode(610000);
        a.setIsDefault(isDefault);
        AddressItemBean bean = call(AddressItemBean.class, o -> user.reqAddressAdd(a, o));
        assertEquals(200, bean.getCode());
        return bean.getData().getReceiverId();
    }

    /**
     * Lists the sns of the first page (size 50) of orders in one status.
     */
    private List<String> orderSns(String status) throws Exception {
        List<String> sns = new ArrayList<>();
        for (OrderBean.DataBean.OrdersBean order : call(OrderBean.class, o -> user.reqOrders(1, 50, status, "", o)).getData().getOrders())
            sns.add(order.getSn());
        return sns;
    }

    @Test
    public void orderFromTheCartTakesItsLinesAndCancellingMovesIt() throws Exception {
        signIn();
        call(AddCarBean.class, o -> index.reqAddCar(5002, 2, null, o));
        call(AddCarBean.class, o -> index.reqAddCar(5003, 1, null, o));
        ReqCheckStatue unselect = new ReqCheckStatue();
        unselect.setSkuIds(new String[]{"5003"});
        unselect.setSelected(false);
        call(ShopCarInfoBean.class, o -> index.reqCheckStatue(unselect, o));
        // no receiver yet: refused
        assertEquals(500, call(CreatOrderBean.class, o -> index.reqCreatOrder(-1, o)).getCode());

        int receiver = addAddress("张三", true);
        // The order takes only the selected 5002 line. The unselected 5003 stays in the cart, as
        // the next two asserts check.
        CreatOrderBean made = call(CreatOrderBean.class, o -> index.reqCreatOrder(receiver, o));
        assertEquals(200, made.getCode());
        String sn = made.getData().getOrderSns().get(0);
        assertEquals(1, call(CarCountBean.class, o -> index.getCarCount(o)).getData());
        assertEquals(5003, call(ShopCarListBean.class, o -> index.reqCarList(o)).getData().getCartItems().get(0).getSkuId());
        assertTrue(orderSns("PENDING_PAYMENT").contains(sn));
        // The pending count is compared as a floating value with zero tolerance.
        assertEquals(1, call(UserInfo.class, o -> user.reqUserInfo(o)).getData().getPendingPaymentOrderCount(), 0);

        // a pay request is answered, but the payment never completes here
        ReqPayBean pay = new ReqPayBean();
        pay.setOrderSns(sn);
        pay.setPaymentPluginId("weixinPublicPaymentPlugin");
        // A prepay id comes back, yet the order's status stays unchanged.
        assertNotNull(call(PayInfoBean.class, o -> index.reqPayInfo(pay, o)).getData().getPrepayid());
        assertEquals("PENDING_PAYMENT", call(OrderDetailBean.class, o -> user.getOrderDetail(sn, o)).getData().getStatus());

        // Cancelling takes the numeric id, not the sn, so the id is read from the detail first.
        int id = call(OrderDetailBean.class, o -> user.getOrderDetail(sn, o)).getData().getId();
        assertEquals(200, call(ResSuccessBean.class, o -> user.toCancleOrder(id, o)).getCode());
        assertFalse(orderSns("PENDING_PAYMENT").contains(sn));
        assertTrue(orderSns("CANCELED").contains(sn));
        // A second cancel of the same order is refused.
        assertEquals(500, call(ResSuccessBean.class, o -> user.toCancleOrder(id, o)).getCode());
        // Asking to pay the cancelled order answers code 88080 instead of pay data.
        assertEquals(88080, call(PayInfoBean.class, o -> index.reqPayInfo(pay, o)).getCode());
    }

    @Test
    public void aSecondFavouriteOfTheSameProductIsNotTwo() throws Exception {
        signIn();
        ReqCollectGood good = new ReqCollectGood();
        good.setProductId("1001");
        assertEquals(200, call(ResSuccessBean.class, o -> index.toCollectGoods(good, o)).getCode());
        // The repeated favourite is accepted, but the list still holds one entry.
        assertEquals(200, call(ResSuccessBean.class, o -> index.toCollectGoods(good, o)).getCode());
        assertEquals(1, call(CollectGoodsBean.class, o -> user.getCollectGoods(1, o)).getData().size());
        assertTrue(collected("1001"));

        // Unfavouring takes the id as a number and delivers a raw String, which is ignored here.
        call(String.class, o -> index.cancelCollectGoods(1001, o));
        assertFalse(collected("1001"));
        assertEquals(0, call(CollectGoodsBean.class, o -> user.getCollectGoods(1, o)).getData().size());
    }

    private boolean collected(String productId) throws Exception {
        // This call delivers the raw JSON body, so it is parsed with Gson here.
        String s = call(String.class, o -> user.checkGoodsIsCollection(productId, o));
        return new Gson().fromJson(s, CheckGoodsIsCollectionRespBean.class).isData();
    }

    private List<AddressBean.DataBean> addresses() throws Exception { return call(AddressBean.class, o -> user.reqAddressList(o)).getData(); }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() throws Exception {
        signIn();
        // Both addresses are added as non-default. The server still makes the first one the
        // default.
        int first = addAddress("张三", false), second = addAddress("李四", false);
        List<AddressBean.DataBean> list = addresses();
        assertEquals(2, list.size());
        assertTrue("the first address is the default", list.get(0).isDefault());
        assertFalse(list.get(1).isDefault());

        // Making the second address the default clears the flag on the first.
        assertEquals(200, call(ResSuccessBean.class, o -> user.setDefaultAddress(second, o)).getCode());
        list = addresses();
        assertFalse(list.get(0).isDefault());
        assertTrue(list.get(1).isDefault());

        ReqAddress edit = new ReqAddress();
        // receiverId is sent as a string and selects which address the edit replaces.
        edit.setReceiverId("" + first);
        edit.setConsignee("王五");
        edit.setPhone("13700000000");
        edit.setAreaName("陕西省 西安市 雁塔区");
        edit.setAddress("科技路1号");
        assertEquals("王五", call(AddressItemBean.class, o -> user.reqAddressEdit(edit, o)).getData().getConsignee());
        // After the edit, the address keeps its place at index 0.
        assertEquals("王五", addresses().get(0).getConsignee());

        // The address being removed is the current default.
        assertEquals(200, call(AddressItemBean.class, o -> user.reqAddressDelete(second, o)).getCode());
        list = addresses();
        assertEquals(1, list.size());
        assertEquals(first, list.get(0).getReceiverId());
        assertTrue("the one left becomes the default", list.get(0).isDefault());
        // delAddress is a second delete path. It takes Long ids and delivers raw JSON, which is
        // parsed to read the code.
        ResSuccessBean gone = new Gson().fromJson(call(String.class, o -> user.delAddress(new Long[]{(long) first}, o)), ResSuccessBean.class);
        assertEquals(200, gone.getCode());
        assertTrue(addresses().isEmpty());
    }
}
