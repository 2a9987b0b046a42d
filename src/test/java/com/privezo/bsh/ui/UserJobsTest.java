/*
 * Robolectric tests that drive the app's sign-in and account screens the way a user would, then
 * check what the screens show, which screen each tap starts and what the server records. Before
 * each test, ShopTestSupport is started and a fresh phone number is made. Most tests call signIn
 * first, which creates a signed-in session through the real login screen. The static helpers tap
 * views, wait for answers, and find text or rows in view trees. Waits go through
 * ShopTestSupport.await, because network answers arrive after the tap returns.
 */
package com.privezo.bsh.ui;

import static com.privezo.bsh.stub.ShopTestSupport.await;
import static com.privezo.bsh.stub.ShopTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.privezo.bsh.R;
import com.privezo.bsh.entity.reqbean.AskBean;
import com.privezo.bsh.entity.reqbean.ReqCollectGood;
import com.privezo.bsh.entity.reqbean.ReqCollectStore;
import com.privezo.bsh.entity.resbean.ResSuccessBean;
import com.privezo.bsh.module.IndexModule;
import com.privezo.bsh.stub.ShopTestSupport;
import com.privezo.bsh.ui.activity.*;
import com.privezo.bsh.utils.SpUtils;

import io.reactivex.observers.DisposableObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The sign-in and "me" jobs, each through the app's own screens against the shop server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
    /**
     * The shared Robolectric application, used for preferences, started-activity checks,
     * permissions and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The number this test signs in with, set anew in setUp so each test works with a member the
     * server has not seen before.
     */
    private String phone;

    @Before
    public void setUp() throws Exception {
        // Runs before every test. The rest of the class reads codes, profiles and refusals through
        // ShopTestSupport.
        ShopTestSupport.start();
        // "139" plus eight digits from the nano clock makes an 11-digit number. For example, a
        // clock ending in 12345678 gives 13912345678, so tests do not share a member.
        phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
    }

    // ---- helpers

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume and makes it visible, so its
        // views exist and its first requests are sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the view; ButterKnife takes the next tap only once the main looper has run. */
    static void tap(View v) {
        v.performClick();
        // Idling runs every task already posted to the main looper, so work the click posts is
        // done before the caller's next step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the view and returns the screen it starts, waiting for an answer that starts it. */
    Intent open(View v) throws InterruptedException {
        // Clears earlier starts, so the intent read below is the one this tap caused and not one
        // left by an earlier step.
        shadowOf(app).clearNextStartedActivities();
        tap(v);
        Intent[] next = {null};
        // A one-slot array holds the result because the lambda can only capture effectively final
        // locals. If await gives up with an AssertionError, the tap started nothing, and null is
        // returned for assertOpens to report.
        try { await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null); } catch (AssertionError none) { }
        return next[0];
    }

    static void assertOpens(Class<?> type, Intent intent) {
        // A null intent fails with the expected screen's simple name as the message. Otherwise the
        // started component must be exactly that class.
        assertNotNull(type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /** The first shown view under root whose text contains the given one. */
    static TextView find(View root, String text) {
        // Depth-first, parents before children: a TextView matches on a substring of its text, and
        // only if it is shown, so hidden or gone views with the same text are skipped.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        // Null means no shown text view under root holds the text. Tests use this to assert that a
        // label is absent.
        return null;
    }

    static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }

    /**
     * Throws if the id is missing or is not a TextView. The result is the displayed text as a
     * plain string.
     */
    static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    /** Opens the me tab of the main screen and waits for the user's data. */
    static View meTab(MainActivity main) throws InterruptedException {
        tap(main.findViewById(R.id.settings_tab));
        View me = null;
        // If more than one UserFragmentV2 is attached, the last one found wins. The view stays
        // null if none is attached.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof com.privezo.bsh.ui.fragmnet.UserFragmentV2) me = f.getView();
        // The effectively final copy lets the wait's lambda read the tab's view.
        View tab = me;
        // The points field showing "100" marks that the signed-in user's data has arrived, and the
        // tests expect a new member to start with that value.
        await(() -> "100".equals(text(tab, R.id.tv_bd)));
        return me;
    }

    /**
     * Sets the text directly instead of typing it, so the screen reads the value when its button
     * is tapped.
     */
    static void type(Activity a, int id, String s) { ((TextView) a.findViewById(id)).setText(s); }

    /**
     * The decor view of the latest dialog shown, so views inside it can be found by id or by text.
     * It assumes a dialog has already been shown.
     */
    static View dialog() { return ShadowDialog.getLatestDialog().getWindow().getDecorView(); }

    static void toast(String text) throws InterruptedException {
        // Only the latest toast counts, and it must match the whole text, so an earlier toast with
        // the same words does not satisfy a later wait.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static View row(RecyclerView list, int position) throws InterruptedException {
        // A holder exists only after the list has bound and laid out that position. Waiting first
        // avoids reading a row that the adapter's answer has not filled yet.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Signs the new phone in through the sign-in screen. */
    void signIn() throws Exception {
        // The controller is kept so the screen can be taken down at the end.
        ActivityController<LoginActivityV2> control = Robolectric.buildActivity(LoginActivityV2.class).setup();
        LoginActivityV2 login = control.get();
        type(login, R.id.edt_phone, phone);
        tap(login.findViewById(R.id.tv_code));
        // The code the server logged for this phone is read back and typed in, as a user would
        // copy it from the message.
        await(() -> ShopTestSupport.smsCode(phone) != null);
        type(login, R.id.edt_code, ShopTestSupport.smsCode(phone));
        tap(login.findViewById(R.id.iv_service));
        tap(login.findViewById(R.id.tv_login));
        // The login screen finishing is the sign of a successful sign-in.
        await(login::isFinishing);
        control.pause().stop().destroy(); // its resend countdown runs on, and must not lay out a later test's screen
    }

    /** Sends a call of the app's module and waits for its answer. */
    static void call(java.util.function.Consumer<DisposableObserver<ResSuccessBean>> request) throws InterruptedException {
        int[] code = {0};
        request.accept(new DisposableObserver<ResSuccessBean>() {
            @Override public void onNext(ResSuccessBean b) { code[0] = b.getCode(); }
            @Override public void onError(Throwable e) { code[0] = -1; }
            @Override public void onComplete() { }
        });
        await(() -> code[0] != 0);
        assertEquals(200, code[0]);
    }

    // ---- 1. sign-in

    @Test
    public void signInTakesTheLoggedCodeAndRefusesEmptyOrWrongOnes() throws Exception {
        // no one signed in: a product's "add to cart" answers 401, which opens sign-in
        GoodsActivityV2 goods = start(GoodsActivityV2.class, new Intent().putExtra("productId", "1001"));
        // Waits for the product's name, so the product has loaded before its add-to-cart button is
        // tapped.
        await(() -> find(goods.getWindow().getDecorView(), "洛川红富士苹果") != null);
        assertOpens(LoginActivityV2.class, open(goods.findViewById(R.id.tv_add_car)));
        MainActivity main = start(MainActivity.class, null); // and so do the me tab's entries
        // The me tab has to be showing before its address entry can be tapped.
        tap(main.findViewById(R.id.settings_tab));
        assertOpens(LoginActivityV2.class, open(main.findViewById(R.id.cl_address)));

        ActivityController<LoginActivityV2> control = Robolectric.buildActivity(LoginActivityV2.class).setup();
        LoginActivityV2 login = control.get();
        // With the phone field empty, login is refused with the empty-phone toast before any
        // request is sent.
        tap(login.findViewById(R.id.tv_login));
        toast("手机号码不能为空");
        type(login, R.id.edt_phone, phone);
        tap(login.findViewById(R.id.tv_code));
        toast("验证码发送成功");
        String code = ShopTestSupport.smsCode(phone);
        // Picks a six-digit code that is surely not the logged one: "111111" if the logged code is
        // "000000", otherwise "000000".
        type(login, R.id.edt_code, code.equals("000000") ? "111111" : "000000");
        tap(login.findViewById(R.id.iv_service));
        tap(login.findViewById(R.id.tv_login));
        toast("验证码错误");
        assertFalse(login.isFinishing());
        // Lets 600 ms pass so the next tap on login is not dropped as a repeat, the same interval
        // the card test waits for its double-tap guard.
        settle(600);
        type(login, R.id.edt_code, code);
        // Cleared so the intent read after login is the one the successful sign-in started.
        shadowOf(app).clearNextStartedActivities();
        tap(login.findViewById(R.id.tv_login));
        await(login::isFinishing);
        // A successful login leaves a non-empty session value in the app's preferences.
        assertFalse(((String) SpUtils.getParam(app, "session", "")).isEmpty());
        assertOpens(SexSelectActivity.class, shadowOf(app).getNextStartedActivity()); // a new member is asked next
        control.pause().stop().destroy();
        settle(1100); // the resend countdown goes on without the screen
    }

    // ---- 2. the me tab

    @Test
    public void meTabShowsTheUserAndItsCountsAndOpensEachEntry() throws Exception {
        signIn();
        View me = meTab(start(MainActivity.class, null));
        // The counts come from the server's answer for the new member: two cards.
        assertEquals("2", text(me, R.id.tv_card));
        // The default nickname is a fixed prefix plus the phone's last four digits. For example,
        // 13912345678 gives the prefix plus 5678.
        assertEquals("用户" + phone.substring(7), text(me, R.id.tv_nick));
        assertOpens(MyCardActivity.class, open(me.findViewById(R.id.tv_card)));
        Intent points = open(me.findViewById(R.id.tv_bd));
        assertOpens(IntegralActivity.class, points);
        // The points screen is handed the shown balance as the string extra "point".
        assertEquals("100", points.getStringExtra("point"));
        assertOpens(UserInfoActivity.class, open(me.findViewById(R.id.cl_info)));
        assertOpens(AddressActivity.class, open(me.findViewById(R.id.cl_address)));
        assertOpens(CollectionActivityV2.class, open(me.findViewById(R.id.cl_collection)));
        assertOpens(MessageActivity.class, open(me.findViewById(R.id.cl_message)));
        assertOpens(SettingActivity.class, open(me.findViewById(R.id.cl_setting)));
        Intent orders = open(me.findViewById(R.id.cl_order_unpay));
        assertOpens(OrderAllActivity.class, orders);
        // The unpaid-orders entry opens the order list at index "1" as a string extra.
        assertEquals("1", orders.getStringExtra("index"));
    }

    // ---- 3. profile: picture, nickname, gender and birthday

    @Test
    public void profileChangesReachTheServerAndShowOnReturn() throws Exception {
        signIn();
        ActivityController<UserInfoActivity> control = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity info = control.get();
        assertEquals(phone, text(info, R.id.tv_user));
        // the user allows the camera and storage: the picture's dialog opens
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(app).grantPermissions(perms);
        // Request code 1001 with three zeros as results. Zero is
        // PackageManager.PERMISSION_GRANTED, so all three permissions read as allowed and the
        // picture dialog opens.
        info.onRequestPermissionsResult(1001, perms, new int[3]);
        settle(100);
        shadowOf(app).clearNextStartedActivities();
        tap(dialog().findViewById(R.id.tv_photo));
        // Choosing the photo option asks the gallery for a picture with ACTION_PICK.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the pick with a content URI. The screen then starts a crop for result.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // the crop screen writes the square picture where it was asked to
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            // An 8x8 PNG is written to the crop's EXTRA_OUTPUT path, so the screen has a file to
            // upload when the crop answers.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the server refuses the picture first: the user keeps the old one
        ShopTestSupport.refuse("POST /app/my/index/updateInfo");
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        toast("更新头像失败");
        // After the refused upload, the stored user info holds no uploaded picture path.
        assertFalse(com.privezo.bsh.utils.UserSpUtils.getUserInfo(app).contains("/files/"));
        ShopTestSupport.restore();
        // The same crop answer is sent again once the server accepts, and this time the upload
        // succeeds.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        toast("更新头像成功");

        assertOpens(NickNameActivity.class, open(info.findViewById(R.id.ll_nickName)));
        // Started fresh, rather than through the intent just checked, to drive the nickname form
        // directly.
        NickNameActivity nick = start(NickNameActivity.class, null);
        type(nick, R.id.edt_name, "");
        tap(nick.findViewById(R.id.tv_save));
        toast("昵称不能为空");
        // Waits out the double-tap interval, so the second save is not dropped.
        settle(600);
        type(nick, R.id.edt_name, "小明");
        tap(nick.findViewById(R.id.tv_save));
        await(nick::isFinishing);
        // Pausing and resuming the profile screen makes it show the saved nickname when it
        // returns.
        control.pause().resume();
        assertEquals("小明", text(info, R.id.tv_nick));

        // gender, then birthday, as a new member is asked after signing in
        SexSelectActivity sex = start(SexSelectActivity.class, null);
        tap(sex.findViewById(R.id.cl_girl));
        Intent next = open(sex.findViewById(R.id.tv_next));
        await(sex::isFinishing);
        // If open's wait ended before the next screen was recorded, it is read once more now that
        // the gender screen has finished.
        if (next == null) next = shadowOf(app).getNextStartedActivity();
        assertOpens(BirthdaySelectActivity.class, next);
        BirthdaySelectActivity birthday = start(BirthdaySelectActivity.class, next);
        tap(birthday.findViewById(R.id.tv_next));
        toast("请选择生日");
        tap(birthday.findViewById(R.id.tv_birthday));
        // Confirming the picker without moving it keeps its default date, which the check below
        // expects to be today.
        tap(find(dialog(), "确定"));
        tap(birthday.findViewById(R.id.tv_next));
        await(birthday::isFinishing);
        // The server's stored profile reads back as name, gender, birthday in yyyy-MM-dd, and a
        // final flag, all joined by spaces.
        assertEquals("小明 FEMALE " + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " true", ShopTestSupport.profile(phone));
    }

    // ---- 4. addresses

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() throws Exception {
        signIn();
        AddressActivity list = start(AddressActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // Two addresses are added in turn. Each first fails the empty-name check, then fails the
        // region check once name, phone and detail are filled.
        for (String name : new String[]{"张三", "李四"}) {
            Intent add = open(list.findViewById(R.id.tv_add));
            assertOpens(AddressEditActivity.class, add);
            AddressEditActivity edit = start(AddressEditActivity.class, add);
            tap(edit.findViewById(R.id.tv_save));
            toast("请输入收货人姓名");
            type(edit, R.id.edt_name, name);
            type(edit, R.id.edt_tel, "13900000000");
            type(edit, R.id.edt_detail, "科技路1号");
            tap(edit.findViewById(R.id.tv_save));
            toast("请完善地址信息");
            tap(edit.findViewById(R.id.ll_address));
            // Confirming the region picker unchanged selects its default province, city and
            // district.
            tap(find(dialog(), "确定"));
            assertEquals("陕西省,西安市,雁塔区", text(edit, R.id.tv_address));
            tap(edit.findViewById(R.id.tv_save));
            await(edit::isFinishing);
        }
        await(() -> rows.getAdapter().getItemCount() == 2);
        // With no earlier address, the first one saved is marked as the default.
        assertNotNull(find(row(rows, 0), "默认")); // the first address became the default
        // edit the second one and make it the default
        Intent change = open(row(rows, 1));
        assertOpens(AddressEditActivity.class, change);
        AddressEditActivity edit = start(AddressEditActivity.class, change);
        assertEquals("李四", text(edit, R.id.edt_name));
        type(edit, R.id.edt_name, "王五");
        tap(edit.findViewById(R.id.cl_default));
        tap(edit.findViewById(R.id.tv_save));
        await(edit::isFinishing);
        // Waits for the list to reload and show the new name in row 1 before reading which row
        // holds the default label.
        await(() -> rows.findViewHolderForAdapterPosition(1) != null && find(rows.findViewHolderForAdapterPosition(1).itemView, "王五") != null);
        assertNotNull(find(row(rows, 1), "默认"));
        // Only one row shows the default label, so making row 1 the default took it from row 0.
        assertEquals(null, find(row(rows, 0), "默认"));
        // delete the first
        tap(list.findViewById(R.id.tv_manager));
        tap(row(rows, 0));
        tap(list.findViewById(R.id.tv_delete));
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertNotNull(find(row(rows, 0), "王五"));
    }

    @Test
    public void anAddressThatFailsToSaveEndsItsLoadingAndASavedOneOutlivesAFailedDefault() throws Exception {
        signIn();
        AddressActivity list = start(AddressActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        AddressEditActivity edit = start(AddressEditActivity.class, open(list.findViewById(R.id.tv_add)));
        type(edit, R.id.edt_name, "张三");
        type(edit, R.id.edt_tel, "13900000000");
        type(edit, R.id.edt_detail, "科技路1号");
        tap(edit.findViewById(R.id.ll_address));
        tap(find(dialog(), "确定"));
        // The add request is made to fail. The screen must end its loading and stay open.
        ShopTestSupport.fail("POST /app/my/order/addReceiver");
        tap(edit.findViewById(R.id.tv_save));
        ShopTestSupport.awaitLoaded();
        assertFalse(edit.isFinishing());
        // saved, but making it the default fails: the screen still closes on the saved address
        ShopTestSupport.restore();
        // With the add working again, only the set-default request fails. The address is still
        // saved, so the list ends with one row.
        ShopTestSupport.fail("GET /app/my/order/selectReceiver");
        tap(edit.findViewById(R.id.cl_default));
        tap(edit.findViewById(R.id.tv_save));
        await(edit::isFinishing);
        ShopTestSupport.awaitLoaded();
        await(() -> rows.getAdapter().getItemCount() == 1);
        AddressEditActivity change = start(AddressEditActivity.class, open(row(rows, 0)));
        // An edit whose merge request fails keeps the edit screen open after loading ends.
        ShopTestSupport.fail("POST /app/my/order/mergeReceiver");
        tap(change.findViewById(R.id.tv_save));
        ShopTestSupport.awaitLoaded();
        assertFalse(change.isFinishing());
    }

    // ---- 5. favourites

    @Test
    public void favouritesAreListedOpenedAndRemoved() throws Exception {
        signIn();
        // Favourites are made through the app's own module rather than the screens, and each call
        // must answer code 200.
        IndexModule index = new IndexModule(app);
        ReqCollectGood good = new ReqCollectGood();
        good.setProductId("1001");
        call(o -> index.toCollectGoods(good, o));
        ReqCollectStore store = new ReqCollectStore();
        store.setProductId("3");
        call(o -> index.toCollectStore(store, o));
        CollectionActivityV2 favs = start(CollectionActivityV2.class, null);
        // Fragment 0 is the goods page of the favourites screen, and fragment 1 is the shops page.
        View goods = ((FragmentActivity) favs).getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView rows = goods.findViewById(R.id.recyclerview);
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertNotNull(find(row(rows, 0), "洛川红富士苹果"));
        Intent opened = open(row(rows, 0));
        assertOpens(GoodsActivityV2.class, opened);
        // A favourite goods row opens its product with the same productId extra.
        assertEquals("1001", opened.getStringExtra("productId"));
        tap(favs.findViewById(R.id.tv_manager));
        tap(row(rows, 0));
        tap(goods.findViewById(R.id.tv_delete));
        toast("取消收藏成功");
        // The row is gone as soon as the removal toast shows.
        assertEquals(0, rows.getAdapter().getItemCount());
        // the shops' page lists the store
        View shops = favs.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView shopRows = shops.findViewById(R.id.recyclerview);
        await(() -> shopRows.getAdapter().getItemCount() == 1);
        assertNotNull(find(row(shopRows, 0), "京城茶舍"));
    }

    // ---- 6. cards

    @Test
    public void aCardIsOpenedFromItsTabAndUsed() throws Exception {
        signIn();
        MyCardActivity cards = start(MyCardActivity.class, null);
        // Fragments 0 and 2 are the usable and expired tabs. The pager is moved to page 2 so the
        // expired list loads.
        RecyclerView usable = cards.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerview);
        RecyclerView expired = cards.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.recyclerview);
        await(() -> usable.getAdapter().getItemCount() == 2);
        ((android.support.v4.view.ViewPager) cards.findViewById(R.id.view_pager)).setCurrentItem(2);
        await(() -> expired.getAdapter().getItemCount() == 1);
        Intent detail = open(row(usable, 1));
        assertOpens(CardDetailActivityV2.class, detail);
        // A usable card's detail is opened with the string extra "statue" set to "1".
        assertEquals("1", detail.getStringExtra("statue"));
        ActivityController<CardDetailActivityV2> control = Robolectric.buildActivity(CardDetailActivityV2.class, detail).setup();
        CardDetailActivityV2 card = control.get();
        // This card starts with 3 uses left, and one confirmed use brings it to 2.
        await(() -> "3".equals(text(card, R.id.tv_textInter)));
        assertEquals("品茶次卡", text(card, R.id.tv_context));
        tap(card.findViewById(R.id.tv_use));
        settle(100);
        tap(dialog().findViewById(R.id.tv_logout_confirm));
        toast("卡券使用成功！");
        await(() -> "2".equals(text(card, R.id.tv_textInter)));

        // once closed, that card's detail leaves the next card's use alone
        control.pause().stop().destroy();
        // Row 0 is a stored-value card with 50.0 left. Spending 17.5 leaves 50.0 - 17.5 = 32.5.
        CardDetailActivityV2 stored = start(CardDetailActivityV2.class, open(row(usable, 0)));
        await(() -> "50.0".equals(text(stored, R.id.tv_textInter)));
        settle(600); // a second tap on 使用 within the double-tap guard's interval is dropped
        tap(stored.findViewById(R.id.tv_use));
        settle(100);
        tap(dialog().findViewById(R.id.tv_logout_confirm));
        settle(100);
        ((TextView) dialog().findViewById(R.id.edt_money)).setText("17.5");
        tap(dialog().findViewById(R.id.tv_sure));
        await(() -> "32.5".equals(text(stored, R.id.tv_textInter)));
        // Reopening the first card's detail still shows 2, so the second card's use did not change
        // it.
        CardDetailActivityV2 again = start(CardDetailActivityV2.class, detail);
        await(() -> "2".equals(text(again, R.id.tv_textInter)));

        // pulled again, the first row shows a card the server answers without type, names or number
        assertEquals("鲜果坊 钟楼店", text(row(usable, 0), R.id.tv_cardName));
        ShopTestSupport.dropCardFields(phone, "ticketType", "ticketTypeName", "ticketTitle", "storeName", "cardNo");
        // After the server drops those fields, pulling the list to refresh reloads the cards.
        BrowsingJobsTest.pull(((View) usable.getParent()).findViewById(R.id.refreshLayout), 600);
        await(() -> usable.findViewHolderForAdapterPosition(0) != null && text(usable.findViewHolderForAdapterPosition(0).itemView, R.id.tv_cardName).isEmpty());
        View first = row(usable, 0);
        // The four texts are joined, so the empty result shows that each of them is empty.
        assertEquals("", text(first, R.id.tv_desc) + text(first, R.id.tv_cardType) + text(first, R.id.tv_cardNumber) + text(first, R.id.tv_textInter));
    }

    // ---- 7. points and the member page

    @Test
    public void pointsListTheirLogAndTipsAndTheMemberPageLoadsForThePhone() throws Exception {
        signIn();
        IntegralActivity points = start(IntegralActivity.class, new Intent().putExtra("point", "100"));
        assertEquals("100", text(points, R.id.tv_canUse));
        RecyclerView log = points.findViewById(R.id.recyclerview);
        await(() -> find(log, "新用户赠送") != null);
        android.support.design.widget.TabLayout filters = points.findViewById(R.id.tab_message);
        // Tab 2 lists spent points, and a new member has none. Tab 1 lists the welcome gift again.
        filters.getTabAt(2).select(); // what was spent: nothing yet
        await(() -> log.getAdapter().getItemCount() == 0);
        filters.getTabAt(1).select();
        await(() -> find(log, "新用户赠送") != null);
        assertOpens(PointsTipsActivity.class, open(points.findViewById(R.id.tv_pointsTips)));
        VIP699Activity vip = start(VIP699Activity.class, null);
        // The member page loads a URL that ends with the signed-in phone number.
        String url = shadowOf((WebView) vip.findViewById(R.id.wv_content)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("phone=" + phone));
        // the page's WeChat link where WeChat is not installed: the page stays
        shadowOf(app).checkActivities(true);
        WebView page = vip.findViewById(R.id.wv_content);
        // The client reports the link as handled, and the page's screen keeps running.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=wx1"));
        assertFalse(vip.isFinishing());
    }

    // ---- 8. messages

    @Test
    public void messagesListTheUsersQuestions() throws Exception {
        signIn();
        // Four questions are posted through the module. Each must be answered with code 200 before
        // the next one is sent.
        for (int i = 1; i <= 4; i++) {
            AskBean ask = new AskBean();
            ask.setProductId("1001");
            ask.setContent("苹果什么时候到货？" + i);
            call(o -> new IndexModule(app).reqCimmitAsk(ask, o));
        }
        MessageActivity messages = start(MessageActivity.class, null);
        for (int i = 1; i <= 4; i++) {
            String question = "苹果什么时候到货？" + i;
            await(() -> find(messages.getWindow().getDecorView(), question) != null);
        }
        // Besides the user's questions, the list holds an entry labelled as coming from the
        // system.
        assertNotNull(find(messages.getWindow().getDecorView(), "系统"));
    }

    // ---- 9. settings

    @Test
    public void settingsOfferTheNewVersionOpenAboutAndSignOut() throws Exception {
        signIn();
        View me = meTab(start(MainActivity.class, null));
        Intent opened = open(me.findViewById(R.id.cl_setting));
        assertOpens(SettingActivity.class, opened);
        SettingActivity settings = start(SettingActivity.class, opened);
        // The settings screen offers the new version in a dialog. The wait ends once that dialog
        // is showing with its OK button.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        tap(update.findViewById(R.id.btn_ok));
        settle(100);
        assertFalse(update.isShowing());
        android.app.DownloadManager downloads = (android.app.DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount()); // the new version's download, over https
        // The download's id is kept in preferences under "plato", with 0L as the default. The
        // request found by that id must use https.
        assertEquals("https", shadowOf(shadowOf(downloads).getRequest((Long) SpUtils.getParam(app, "plato", 0L))).getUri().getScheme());
        assertOpens(AboutActivity.class, open(settings.findViewById(R.id.ll_about)));
        tap(settings.findViewById(R.id.tv_exits));
        // Signing out asks for confirmation in an alert, and its positive button confirms it.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        settle(100);
        assertTrue(settings.isFinishing());
        // Signing out clears the session to an empty string and finishes the settings screen.
        assertEquals("", SpUtils.getParam(app, "session", ""));
        // The me tab, still attached, shows "-" for points once no one is signed in.
        assertEquals("-", text(me, R.id.tv_bd));
    }
}
