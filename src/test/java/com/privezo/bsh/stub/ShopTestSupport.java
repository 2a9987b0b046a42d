package com.privezo.bsh.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.privezo.bsh.net.MainRetrofit;
import com.privezo.bsh.net.ServiceFactory;
import com.privezo.bsh.utils.CheckDoubleClickUtil;
import com.privezo.bsh.utils.ThreadManager;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The tests' side of the shop server's stand-in: one server per class loader with the app pointed
 * at it, waiting on the main looper, and the doors that lie among the tests alone: moving an
 * order on as if it had been paid or shipped (no payment completes here), and failing or refusing
 * a call.
 */
public class ShopTestSupport {
    public static ShopServer server;
    public static String base;
    private static final Map<String, ShopServer.H> taken = new HashMap<>();

    public static String start() throws Exception {
        if (server == null) {
            server = new ShopServer();
            base = server.start();
            System.setProperty("shop.baseUrl", base);
        }
        System.setProperty("meia.api.host", base.substring(0, base.length() - 1)); // HookActionsTest points it at its own server, then clears it
        if (!base.equals(MainRetrofit.BASE_URL)) {
            // an earlier test of this class loader made the services for another address
            MainRetrofit.BASE_URL = base;
            ServiceFactory.indexService = null;
            ServiceFactory.iUserService = null;
        }
        // earlier tests' sign-in countdowns (a minute each) would hold the shared pool, and their last tap the double-click guard
        ReflectionHelpers.setStaticField(ThreadManager.class, "mThreadPollProxy", null);
        ReflectionHelpers.setStaticField(CheckDoubleClickUtil.class, "ourInstance", null);
        restore();
        return base;
    }

    /** Test only, until restore: the stand-in answers these calls (e.g. "GET /app/view/review/list") with an HTTP error, as a request lost on its way fails. */
    public static void fail(String... calls) {
        synchronized (server) { for (String c : calls) taken.putIfAbsent(c, server.routes.remove(c)); }
    }

    /** Test only, until restore: the stand-in refuses these calls with code 500. */
    public static void refuse(String... calls) {
        synchronized (server) { for (String c : calls) taken.putIfAbsent(c, server.routes.put(c, r -> { throw new ShopServer.Fail(500, "操作失败"); })); }
    }

    /** Answers the calls that fail or refuse took again; start does it too. */
    public static void restore() {
        synchronized (server) { server.routes.putAll(taken); taken.clear(); }
    }

    /** Waits until the loading dialog that showed last is gone. */
    public static void awaitLoaded() throws InterruptedException {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!(d instanceof ProgressDialog)) throw new AssertionError("no loading shown");
        await(() -> !d.isShowing());
    }

    /** Idles the main looper until done holds, for at most ten seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
        }
        throw new AssertionError("timed out");
    }

    /** Idles the main looper for a while, so that answers arrive. */
    public static void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10))
            shadowOf(Looper.getMainLooper()).idle();
    }

    /** The SMS code the stand-in issued last for the phone, as its log shows it. */
    public static String smsCode(String phone) {
        return server.smsCodes.get(phone);
    }

    /** What the stand-in holds of a user's profile: nickname, gender, birthday and whether a picture is set. */
    public static String profile(String phone) {
        synchronized (server) { ShopServer.User u = server.users.get(phone); return u.nickName + " " + u.gender + " " + u.birth + " " + (u.imageUrl != null); }
    }

    /** Test only: sets the status of an order of any user, e.g. PENDING_SHIPMENT, SHIPPED, COMPLETED. */
    public static void setOrderStatus(String sn, String status) {
        synchronized (server) {
            for (ShopServer.User u : server.users.values())
                for (ShopServer.Order o : u.orders)
                    if (o.sn.equals(sn)) o.status = status;
        }
    }

    /** Test only: the server no longer has these fields of a user's first card, e.g. ticketType. */
    public static void dropCardFields(String phone, String... fields) {
        synchronized (server) { for (String f : fields) server.users.get(phone).cards.get(0).remove(f); }
    }
}
