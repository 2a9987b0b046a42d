/*
 * Answers the app's shop calls and the hybrid shell's calls from one JSON data file plus in-memory
 * maps, all guarded by this object's lock. Every user, session, SMS code, cart, order, address,
 * favourite, review, question, upload and stock change lives only in this process, so it is lost
 * when the process ends. Nothing is sent to a phone, and nothing is charged.
 */
package com.privezo.bsh.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the shop server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers every call of IIndexService and IUserService over its own data (stubs/server/shop-data.json
 * relative to the working directory, or the file named by the system property "shop.data") and
 * keeps what users do in memory. The SMS gateway's stand-in is this server's log: authCode prints
 * the code it issued. A pay request is answered as WeChat needs it, but no payment ever completes
 * here, so orders stay unpaid. Pictures are small placeholders made from their names.
 * It also stands in for the hybrid shell's server on the same port (meia.api.host: the base URL
 * without its "/"): unread messages per shell session, kept in the data, and photo uploads.
 * On its own: main(port), 8080 by default.
 */
public class ShopServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final long PAY_MILLIS = 30 * 60000;

    interface H { Object run(Req r) throws Exception; }

    /** An answer with a code other than 200: the real server sends these as HTTP 200 with the code in the JSON. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    final Data d;
    final Map<String, H> routes = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, User> sessions = new HashMap<>(), users = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<Map<String, Object>> reviews = new ArrayList<>(), asks = new ArrayList<>();
    final Random random = new Random();
    HttpServer http;
    String base;
    long seq = 1000;

    public ShopServer() throws Exception {
        try (Reader in = Files.newBufferedReader(new File(System.getProperty("shop.data", "stubs/server/shop-data.json")).toPath(), StandardCharsets.UTF_8)) {
            d = GSON.fromJson(in, Data.class);
        }
        routes();
    }

    /** Starts on the given port of 127.0.0.1 (0: a free one) and returns the base URL, ending in "/". */
    public synchronized String start(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String start() throws Exception { return start(0); }

    public synchronized void stop() { if (http != null) http.stop(0); http = null; }

    public static void main(String[] args) throws Exception {
        System.out.println("shop server at " + new ShopServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    // ---- plumbing

    class Req {
        String method, path, type;
        String[] seg;
        byte[] raw;
        final Map<String, String> q = new HashMap<>();
        User u;

        String q(String k) { String v = q.get(k); return v == null || v.isEmpty() ? null : v; }
        int qi(String k, int def) { String v = q(k); return v == null ? def : (int) Double.parseDouble(v); }
        long ql(String k) { return Long.parseLong(String.valueOf(q(k))); }
        String body() { return new String(raw, StandardCharsets.UTF_8); }
        JsonObject json() { JsonObject o = GSON.fromJson(body(), JsonObject.class); if (o == null) throw new Fail(500, "请求内容为空"); return o; }
        User user() { if (u == null) throw new Fail(401, "请先登录"); return u; }
        <T> List<T> page(List<T> all) {
            int size = qi("pageSize", 10), from = Math.max(0, (qi("pageNumber", 1) - 1) * size);
            return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }
    }

    void on(String key, H h) { routes.put(key, h); }

    void serve(HttpExchange ex) {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.seg = r.path.substring(1).split("/");
            r.type = ex.getRequestHeaders().getFirst("Content-Type");
            r.raw = readAll(ex.getRequestBody());
            parse(ex.getRequestURI().getRawQuery(), r.q);
            if (r.type != null && r.type.startsWith("application/x-www-form-urlencoded")) parse(r.body(), r.q);
            String token = ex.getRequestHeaders().getFirst("X-With-Token");
            Object out;
            synchronized (this) {
                r.u = token == null ? null : sessions.get(token);
                H h = routes.get(r.method + " " + r.path);
                if (h == null) h = routes.get(r.method + " " + r.path.substring(0, r.path.lastIndexOf('/')) + "/*");
                if (h == null) { send(ex, 404, "text/plain", "no such call".getBytes(StandardCharsets.UTF_8)); return; }
                try { out = h.run(r); } catch (Fail f) { out = res(f.code, f.getMessage(), null); } catch (RuntimeException e) { out = res(500, "请求有误：" + e, null); }
            }
            if (out instanceof byte[]) { byte[] b = (byte[]) out; send(ex, 200, b[0] == '<' ? "text/html;charset=UTF-8" : b[0] == (byte) 0xFF ? "image/jpeg" : "image/png", b); }
            else send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        } finally { ex.close(); }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    static void parse(String s, Map<String, String> into) throws Exception {
        if (s != null) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] b) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> res(int code, String msg, Object data) { return m("code", code, "msg", msg, "data", data); }

    static Map<String, Object> ok(Object data) { return res(200, "success", data); }

    /** Each element mapped; a null result leaves it out. */
    static <T> List<Object> each(Iterable<T> in, Function<T, Object> f) {
        List<Object> out = new ArrayList<>();
        for (T t : in) { Object o = f.apply(t); if (o != null) out.add(o); }
        return out;
    }

    static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null; }

    static long lng(JsonObject o, String k) { return Long.parseLong(String.valueOf(str(o, k))); }

    static int num(Object o) { return ((Number) o).intValue(); }

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    static String now(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }

    String url(String p) { return p == null ? null : base + p; }

    long id() { return ++seq; }

    /** A small solid picture; its colour comes from its name, so pictures can be told apart. */
    static byte[] picture(String name) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f).getRGB();
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- data: the file's, then what users do

    static class Data {
        List<City> cities;
        List<Store> stores;
        List<Category> categories;
        List<Map<String, Object>> menus, banners, tickets;
        Map<String, Object> ad, version;
        /** the shell's sessions to their messages, each read or not */
        Map<String, List<Map<String, Object>>> messages;
        List<Product> products;
        int newUserPoint;
        double freight, freeFreightOver;
    }

    static class City { int id; String name, letter; double lat, lng; }

    static class Store { int id, cityId; String name, logo, address, phone, openTime, closeTime, introduction; }

    static class Category { int id; String name, image; List<Category> children; }

    static class Product {
        int id, skuId, storeId, categoryId, stock, limitAmount, exchangePoint, rewardPoint, sales;
        double price, marketPrice, score;
        String type, name, caption, thumbnail, introduction;
        List<String> images;
        List<Integer> menuIds;
        List<Map<String, String>> specs;
        Map<String, Object> ticket;
    }

    static class User {
        long id;
        String phone, nickName, imageUrl, gender, birth, storeId;
        int point;
        final List<Line> cart = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        final List<Addr> addrs = new ArrayList<>();
        /** favourite product or store id to the favourite's own id */
        final Map<Long, Long> favProducts = new LinkedHashMap<>(), favStores = new LinkedHashMap<>();
        final List<Map<String, Object>> cards = new ArrayList<>(), pointLog = new ArrayList<>();
        final List<After> afters = new ArrayList<>();
    }

    static class Line { int skuId, quantity; boolean selected = true; }

    static class Order {
        long id, created;
        String sn, status = "PENDING_PAYMENT";
        int storeId, exchangePoint, rewardPoint;
        double amount;
        boolean reviewed, hasPayTran;
        Addr receiver;
        final List<Item> items = new ArrayList<>();
    }

    static class Item { long id; int skuId, productId, quantity; double price; String name, thumbnail; }

    static class Addr { long id; String consignee, phone, areaName, address; boolean isDefault; }

    static class After { long id, created; String sn, type, status, reason, trackingNo, deliveryCorpId; final List<Item> items = new ArrayList<>(); }

    Product product(long id) { for (Product p : d.products) if (p.id == id) return p; throw new Fail(500, "商品不存在"); }

    Product sku(long skuId) { for (Product p : d.products) if (p.skuId == skuId) return p; throw new Fail(500, "商品不存在"); }

    Store store(long id) { for (Store s : d.stores) if (s.id == id) return s; throw new Fail(500, "门店不存在"); }

    // ---- calls

    void routes() {
        on("GET /img/*", r -> picture(r.seg[1]));
        on("GET /files/*", r -> { byte[] b = files.get(r.seg[1]); if (b == null) throw new Fail(404, "文件不存在"); return b; });
        on("GET /page/*", r -> {
            for (Map<String, Object> b : d.banners) if (r.seg[1].equals("banner-" + num(b.get("id"))))
                return ("<html><body><h3>" + b.get("title") + "</h3><p>" + b.get("text") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            throw new Fail(404, "页面不存在");
        });
        signIn();
        catalogue();
        cart();
        orders();
        account();
        favourites();
        afterSales();
        shell();
    }

    // ---- the hybrid shell's calls, answered as {"body":...}; an unknown session gets no body

    void shell() {
        on("POST /messages/flag.do", r -> {
            List<Map<String, Object>> l = d.messages.get(String.valueOf(r.q("session")));
            if (l == null) throw new Fail(401, "请先登录");
            return m("body", m("msgFlags", String.valueOf(each(l, x -> Boolean.TRUE.equals(x.get("read")) ? null : x).size())));
        });
        on("POST /photos/upload.do", r -> {
            byte[] file = filePart(r);
            if (file == null || file.length == 0) throw new Fail(500, "没有文件");
            String name = id() + ".jpg";
            files.put(name, file);
            return m("body", m("url", base + "files/" + name));
        });
    }

    // ---- sign-in: the SMS gateway's stand-in is this log

    void signIn() {
        on("GET /app/user/authCode", r -> {
            String phone = r.q("username");
            if (phone == null || !phone.matches("1\\d{10}")) throw new Fail(500, "请输入正确的手机号");
            String code = String.format("%04d", random.nextInt(10000)); // LoginActivity takes 4 digits
            smsCodes.put(phone, code);
            System.out.println("[sms] " + phone + " code " + code);
            return ok(null);
        });
        on("POST /app/user/login", r -> {
            JsonObject b = r.json();
            String phone = str(b, "username"), code = str(b, "smsCode");
            if (code == null || !code.equals(smsCodes.get(phone))) throw new Fail(500, "验证码错误");
            smsCodes.remove(phone);
            User u = users.get(phone);
            boolean isNew = u == null;
            if (isNew) users.put(phone, u = newUser(phone));
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, u);
            return ok(m("token", token, "isNew", isNew));
        });
    }

    /** A new member gets the welcome points and a copy of each card of the data. */
    User newUser(String phone) {
        User u = new User();
        u.id = id();
        u.phone = phone;
        u.nickName = "用户" + phone.substring(7);
        point(u, d.newUserPoint, "新用户赠送");
        for (Map<String, Object> t : d.tickets) {
            Map<String, Object> c = new LinkedHashMap<>(t);
            Store s = store(num(t.get("storeId")));
            c.putAll(m("id", id(), "cardNo", "8800" + (seq * 7919 % 100000000), "leftMoney", t.get("money"), "leftDays", Math.max(num(t.get("days")), 0),
                    "startDate", now(System.currentTimeMillis()), "storeName", s.name, "storeLogo", url(s.logo), "storeAddress", s.address,
                    "openTime", s.openTime, "closeTime", s.closeTime, "ticketImage", url("img/ticket-" + t.get("ticketType") + ".png"), "used", new ArrayList<>()));
            u.cards.add(c);
        }
        return u;
    }

    void point(User u, int delta, String memo) {
        if (delta == 0) return;
        u.point += delta;
        u.pointLog.add(0, m("memo", memo, "point", delta, "createdDate", now(System.currentTimeMillis())));
    }

    // ---- catalogue

    void catalogue() {
        on("GET /app/index/ad_imgs", r -> ok(each(d.banners, b -> num(b.get("storeId")) != r.qi("storeId", 0) ? null
                : m("title", b.get("title"), "path", url((String) b.get("path")), "url", base + "page/banner-" + num(b.get("id"))))));
        on("GET /app/index/index_products", r -> ok(each(r.page(sorted(d.products, "SALES_DESC")), this::brief)));
        on("GET /app/view/search", r -> {
            String kw = r.q("keyword"), store = r.q("storeId"), menu = r.q("storeProductCategoryId"), cat = r.q("productCategoryId");
            List<Product> found = new ArrayList<>();
            for (Product p : d.products)
                if ((kw == null || (p.name + p.caption).contains(kw)) && (store == null || store.equals("" + p.storeId))
                        && (menu == null || menu.equals("0") || p.menuIds.contains(Integer.parseInt(menu)))
                        && (cat == null || cat.equals("0") || cat.equals("" + p.categoryId) || cat.equals("" + parentOf(p.categoryId)))) found.add(p);
            return ok(each(r.page(sorted(found, r.q("orderType"))), this::brief));
        });
        on("GET /app/store/info/*", r -> ok(storeInfo(store(Long.parseLong(r.seg[3])))));
        on("GET /app/index/store_products", r -> {
            String store = r.q("storeId"), city = r.q("cityId");
            List<Object> out = new ArrayList<>();
            for (Category c : d.categories) for (Category k : c.children) {
                List<Object> ps = each(d.products, p -> p.categoryId == k.id && (store != null ? store.equals("" + p.storeId)
                        : city == null || city.equals("" + store(p.storeId).cityId)) ? brief(p) : null);
                if (!ps.isEmpty()) out.add(m("name", k.name, "products", ps));
            }
            return ok(out);
        });
        on("GET /app/index/navigation", r -> ok(each(d.menus, n -> num(n.get("storeId")) != r.qi("storeId", 0) ? null
                : m("id", num(n.get("id")), "title", n.get("title"), "order", n.get("order")))));
        on("GET /app/index/category", r -> ok(each(d.categories, c -> m("id", c.id, "name", c.name,
                "children", each(c.children, k -> m("id", k.id, "name", k.name, "image", url(k.image)))))));
        on("GET /app/index/ad", r -> {
            Map<String, Object> ad = new LinkedHashMap<>(d.ad);
            ad.put("path", url((String) ad.get("path")));
            return ok(ad);
        });
        on("GET /app/area/gpsToCity", r -> {
            String[] ll = String.valueOf(r.q("location")).split(",");
            double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim());
            City best = null;
            for (City c : d.cities) if (best == null || km(lat, lng, c) < km(lat, lng, best)) best = c;
            // farther than 100 km from every city of the data: the city is not opened
            return ok(best == null || km(lat, lng, best) > 100 ? null : m("id", best.id, "name", best.name));
        });
        on("GET /app/area/allCities", r -> ok(each(d.cities, c -> m("id", c.id, "name", c.name, "letter", c.letter))));
        on("GET /app/view/detail/*", r -> ok(detail(product(Long.parseLong(r.seg[3])))));
        on("GET /app/view/review/list", r -> ok(r.page(each(reviews, v -> v.get("productId").toString().equals(r.q("productId")) ? v : null))));
        on("GET /app/consultation/list", r -> ok(r.page(each(asks, v -> v.get("productId").toString().equals(r.q("productId")) ? v : null))));
        on("GET /app/store/isDefaultStore", r -> ok(r.q("storeId") != null && r.q("storeId").equals(r.user().storeId)));
        on("POST /api-customer/third/findCityAll", r -> ok(d.version));
    }

    static double km(double lat, double lng, City c) {
        double a = Math.pow(Math.sin(Math.toRadians(c.lat - lat) / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(c.lat)) * Math.pow(Math.sin(Math.toRadians(c.lng - lng) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    int parentOf(int cat) { for (Category c : d.categories) for (Category k : c.children) if (k.id == cat) return c.id; return 0; }

    static List<Product> sorted(List<Product> in, String order) {
        List<Product> out = new ArrayList<>(in);
        if ("PRICE_ASC".equals(order)) out.sort(Comparator.comparingDouble(p -> p.price));
        else if ("PRICE_DESC".equals(order)) out.sort(Comparator.comparingDouble(p -> -p.price));
        else if ("SALES_DESC".equals(order)) out.sort(Comparator.comparingInt(p -> -p.sales));
        else if ("SCORE_DESC".equals(order)) out.sort(Comparator.comparingDouble(p -> -p.score));
        return out;
    }

    Map<String, Object> brief(Product p) {
        return m("id", p.id, "type", p.type, "name", p.name, "caption", p.caption, "price", p.price, "marketPrice", p.marketPrice,
                "exchangePoint", p.exchangePoint, "rewardPoint", p.rewardPoint, "thumbnail", url(p.thumbnail), "imageUrl", url(p.thumbnail),
                "isMarketable", true, "ticketModel", p.ticket);
    }

    Map<String, Object> detail(Product p) {
        Store s = store(p.storeId);
        Map<String, Object> o = brief(p);
        o.putAll(m("productId", p.id, "skuId", p.skuId, "storeId", p.storeId, "images", each(p.images, this::url), "specifications", p.specs,
                "stock", p.stock, "limit", p.limitAmount > 0, "limitAmount", p.limitAmount, "introduction", p.introduction, "storeName", s.name,
                "storeLogo", url(s.logo), "mobile", s.phone, "address", s.address, "openTime", s.openTime, "closeTime", s.closeTime));
        return o;
    }

    Map<String, Object> storeInfo(Store s) {
        return m("id", s.id, "name", s.name, "logo", url(s.logo), "address", s.address, "phone", s.phone, "openTime", s.openTime,
                "closeTime", s.closeTime, "introduction", s.introduction);
    }

    // ---- cart

    void cart() {
        on("GET /app/cart/list", r -> {
            double price = 0;
            int points = 0;
            for (Line l : r.user().cart) if (l.selected) { price += sku(l.skuId).price * l.quantity; points += sku(l.skuId).exchangePoint * l.quantity; }
            return ok(m("effectivePrice", round(price), "exchangePoint", points, "cartItems", each(r.user().cart, l -> cartItem(l))));
        });
        on("GET /app/cart/goods/count", r -> ok(count(r.user())));
        on("POST /app/cart/add", r -> {
            User u = r.user();
            Product p = sku(r.ql("skuId"));
            Line l = line(u, p.skuId);
            int q = (l == null ? 0 : l.quantity) + r.qi("quantity", 1);
            check(p, q);
            if (l == null) { u.cart.add(0, l = new Line()); l.skuId = p.skuId; }
            l.quantity = q;
            return ok(m("quantity", count(u)));
        });
        on("POST /app/cart/modify", r -> {
            Line l = line(r.user(), r.ql("skuId"));
            if (l == null) throw new Fail(500, "购物车中没有该商品");
            check(sku(l.skuId), r.qi("quantity", 0));
            l.quantity = r.qi("quantity", 0);
            return ok(null);
        });
        on("POST /app/cart/select", r -> {
            JsonObject b = r.json();
            for (String id : GSON.fromJson(b.get("skuIds"), String[].class)) {
                Line l = line(r.user(), Long.parseLong(id));
                if (l != null) l.selected = b.get("selected").getAsBoolean();
            }
            return ok(null);
        });
        on("POST /app/cart/remove", r -> {
            List<String> ids = Arrays.asList(GSON.fromJson(r.body(), String[].class));
            r.user().cart.removeIf(l -> ids.contains("" + l.skuId));
            return ok(null);
        });
        on("GET /app/my/order/checkSku", r -> { check(sku(r.ql("skuId")), r.qi("quantity", 1)); return ok(null); });
        // binding a store answers 30010 with its id; no id asks for the bound one
        on("GET /app/my/index/bind", r -> {
            User u = r.user();
            String id = r.q("id");
            if (id == null && u.storeId == null) throw new Fail(500, "未绑定门店");
            if (id == null) return res(30010, "success", u.storeId);
            store(Long.parseLong(id));
            if (id.equals(u.storeId)) return ok(id);
            u.storeId = id;
            return res(30010, "绑定成功", id);
        });
    }

    static Line line(User u, long skuId) { for (Line l : u.cart) if (l.skuId == skuId) return l; return null; }

    static int count(User u) { int n = 0; for (Line l : u.cart) n += l.quantity; return n; }

    static void check(Product p, int q) {
        if (q < 1) throw new Fail(500, "数量至少为1");
        if (p.limitAmount > 0 && q > p.limitAmount) throw new Fail(500, "该商品限购" + p.limitAmount + "件");
        if (q > p.stock) throw new Fail(500, "库存不足");
    }

    Map<String, Object> cartItem(Line l) {
        Product p = sku(l.skuId);
        return m("skuId", p.skuId, "skuName", p.name, "thumbnail", url(p.thumbnail), "storeId", p.storeId, "storeName", store(p.storeId).name,
                "quantity", l.quantity, "price", p.price, "marketPrice", p.marketPrice, "exchangePoint", p.exchangePoint,
                "limit", p.limitAmount > 0, "limitAmount", p.limitAmount, "selected", l.selected);
    }

    // ---- orders: payment never completes here, so they stay unpaid

    /** What an order is made of: the selected cart lines, or one product bought at once. */
    List<Line> buying(User u, Req r) {
        List<Line> out = new ArrayList<>();
        if (r.q("skuId") != null) {
            Line l = new Line();
            l.skuId = (int) r.ql("skuId");
            l.quantity = r.qi("quantity", 1);
            out.add(l);
        } else for (Line l : u.cart) if (l.selected) out.add(l);
        if (out.isEmpty()) throw new Fail(500, "请选择商品");
        for (Line l : out) check(sku(l.skuId), l.quantity);
        return out;
    }

    /** The lines by store: each store's lines make one order. */
    Map<Integer, List<Line>> byStore(List<Line> lines) {
        Map<Integer, List<Line>> out = new LinkedHashMap<>();
        for (Line l : lines) out.computeIfAbsent(sku(l.skuId).storeId, k -> new ArrayList<>()).add(l);
        return out;
    }

    double goods(List<Line> lines) { double v = 0; for (Line l : lines) v += sku(l.skuId).price * l.quantity; return v; }

    int points(List<Line> lines) { int v = 0; for (Line l : lines) v += sku(l.skuId).exchangePoint * l.quantity; return v; }

    /** Goods that cost nothing (paid in points alone) carry no freight. */
    double freight(List<Line> lines) { return goods(lines) == 0 || goods(lines) >= d.freeFreightOver ? 0 : d.freight; }

    static boolean expired(Order o) { return "PENDING_PAYMENT".equals(o.status) && System.currentTimeMillis() > o.created + PAY_MILLIS; }

    static int quantity(Order o) { int n = 0; for (Item i : o.items) n += i.quantity; return n; }

    Order order(User u, long id) { for (Order o : u.orders) if (o.id == id) return o; throw new Fail(500, "订单不存在"); }

    Order order(User u, String sn) { for (Order o : u.orders) if (o.sn.equals(sn)) return o; throw new Fail(500, "订单不存在"); }

    /** An order that can still be paid; others answer 88080, on which the pay screens go to the order list. */
    Order payable(User u, String sn) {
        Order o = order(u, sn);
        if (!"PENDING_PAYMENT".equals(o.status) || expired(o)) throw new Fail(88080, "订单已失效");
        return o;
    }

    List<Object> items(Order o) {
        return each(o.items, i -> m("id", i.id, "name", i.name, "thumbnail", url(i.thumbnail), "price", i.price, "quantity", i.quantity, "sku", m("productId", i.productId)));
    }

    void orders() {
        on("GET /app/my/order/checkout", r -> {
            User u = r.user();
            List<Line> lines = buying(u, r);
            double freight = 0;
            for (List<Line> ls : byStore(lines).values()) freight += freight(ls);
            Addr a = null;
            for (Addr x : u.addrs) if (x.isDefault) a = x;
            return ok(m("checkOrderModels", each(byStore(lines).entrySet(), e -> m("storeName", store(e.getKey()).name, "cartItems", each(e.getValue(), this::cartItem))),
                    "exchangePoint", points(lines), "ownerPoint", "" + u.point, "freight", freight, "price", round(goods(lines) + freight),
                    "promotionDiscount", 0, "isDelivery", true, "receiverModel", a == null ? null : addr(a))); // none: both versions read null as no address
        });
        on("POST /app/my/order/create", r -> {
            User u = r.user();
            List<Line> lines = buying(u, r);
            Addr a = addr(u, r.qi("receiverId", -1));
            if (a == null) throw new Fail(500, "请选择收货地址");
            if (points(lines) > u.point) throw new Fail(500, "百豆不足");
            List<String> sns = new ArrayList<>();
            for (Map.Entry<Integer, List<Line>> e : byStore(lines).entrySet()) {
                Order o = new Order();
                o.id = id();
                o.sn = "" + (20260000000L + o.id);
                o.created = System.currentTimeMillis();
                o.storeId = e.getKey();
                o.receiver = a;
                o.amount = round(goods(e.getValue()) + freight(e.getValue()));
                for (Line l : e.getValue()) {
                    Product p = sku(l.skuId);
                    Item i = new Item();
                    i.id = id(); i.skuId = p.skuId; i.productId = p.id; i.quantity = l.quantity; i.price = p.price; i.name = p.name; i.thumbnail = p.thumbnail;
                    o.items.add(i);
                    p.stock -= l.quantity;
                    o.exchangePoint += p.exchangePoint * l.quantity;
                    o.rewardPoint += p.rewardPoint * l.quantity;
                }
                if (o.amount == 0) o.status = "PENDING_SHIPMENT"; // nothing to pay: no payment to wait for
                point(u, -o.exchangePoint, "订单" + o.sn + "兑换");
                u.orders.add(0, o);
                sns.add(o.sn);
            }
            u.cart.removeAll(lines);
            return ok(m("orderSns", sns));
        });
        on("POST /app/my/order/payment", r -> {
            double amount = 0, points = 0;
            long expire = Long.MAX_VALUE;
            for (String sn : GSON.fromJson(r.body(), String[].class)) {
                Order o = payable(r.user(), sn);
                amount += o.amount;
                points += o.exchangePoint;
                expire = Math.min(expire, o.created + PAY_MILLIS);
            }
            return ok(m("amount", round(amount), "exchangePoint", points, "expire", now(expire)));
        });
        on("POST /app/payment", r -> {
            for (String sn : String.valueOf(str(r.json(), "orderSns")).split(",")) payable(r.user(), sn.trim()).hasPayTran = true;
            // what a WeChat pay request needs, signed here with the merchant key (the app's id, the stand-in's key);
            // the billing side never reports a payment here
            String nonce = UUID.randomUUID().toString().replace("-", ""), prepay = "wx" + nonce.substring(0, 28), time = "" + System.currentTimeMillis() / 1000;
            String sign = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(("appid=YOUR_WX_APP_ID&noncestr=" + nonce
                    + "&package=Sign=WXPay&partnerid=1900000109&prepayid=" + prepay + "&timestamp=" + time + "&key=stand-in-merchant-key").getBytes(StandardCharsets.UTF_8))));
            // The prepayid is built here from the random nonce rather than obtained from WeChat
            // Pay's unified order, so the WeChat client cannot turn this request into a real
            // payment, however well the sign is formed.
            return ok(m("partnerid", "1900000109", "prepayid", prepay, "nonceStr", nonce,
                    "timeStamp", time, "package", "Sign=WXPay", "sign", sign));
        });
        on("GET /app/my/order/list", r -> {
            String status = r.q("status"), exp = r.q("hasExpired");
            return ok(m("orders", r.page(each(r.user().orders, o -> status != null && !status.equals(o.status) || exp != null && Boolean.parseBoolean(exp) != expired(o)
                    ? null : m("id", o.id, "sn", o.sn, "status", o.status, "type", "GENERAL", "storeName", store(o.storeId).name, "quantity", quantity(o),
                    "amount", o.amount, "hasExpired", expired(o), "isReviewed", o.reviewed, "orderItems", items(o))))));
        });
        on("GET /app/my/order/detail", r -> {
            Order o = order(r.user(), r.q("sn"));
            Store s = store(o.storeId);
            return ok(m("id", o.id, "sn", o.sn, "status", o.status, "type", "GENERAL", "delivery", true, "hasExpired", expired(o), "hasPayTran", o.hasPayTran,
                    "isReviewed", o.reviewed, "pointToCash", false, "consignee", o.receiver.consignee, "phone", o.receiver.phone, "areaName", o.receiver.areaName,
                    "address", o.receiver.address, "createdDate", now(o.created), "quantity", quantity(o), "amount", o.amount,
                    "amountPayable", "PENDING_PAYMENT".equals(o.status) ? o.amount : 0, "arriveAiCash", 0, "exchangePoint", o.exchangePoint,
                    "rewardPoint", o.rewardPoint, "paymentMethodName", "微信支付", "shippingMethodName", "普通快递", "expire", now(o.created + PAY_MILLIS),
                    "store", m("name", s.name, "phone", s.phone), "orderItems", items(o)));
        });
        on("POST /app/my/order/cancel", r -> {
            Order o = order(r.user(), r.ql("orderId"));
            if (!"PENDING_PAYMENT".equals(o.status)) throw new Fail(500, "订单无法取消");
            o.status = "CANCELED";
            for (Item i : o.items) sku(i.skuId).stock += i.quantity;
            point(r.user(), o.exchangePoint, "订单" + o.sn + "取消退回");
            return ok(null);
        });
        on("POST /app/my/order/receive", r -> {
            Order o = order(r.user(), r.ql("orderId"));
            if (!"SHIPPED".equals(o.status)) throw new Fail(500, "订单未发货");
            o.status = "COMPLETED";
            point(r.user(), o.rewardPoint, "订单" + o.sn + "奖励");
            return ok(null);
        });
    }

    // ---- account: profile, uploads, addresses, points, cards, reviews and questions

    void account() {
        on("GET /app/my/index", r -> {
            User u = r.user();
            int pay = 0, ship = 0, shipped = 0, review = 0, after = 0, cards = 0;
            for (Order o : u.orders) {
                if ("PENDING_PAYMENT".equals(o.status) && !expired(o)) pay++;
                if ("PENDING_SHIPMENT".equals(o.status)) ship++;
                if ("SHIPPED".equals(o.status)) shipped++;
                if ("COMPLETED".equals(o.status) && !o.reviewed) review++;
            }
            for (After a : u.afters) if ("PENDING".equals(a.status)) after++;
            for (Map<String, Object> c : u.cards) if ("1".equals(c.get("status"))) cards++;
            return ok(m("user699", false, "ticketCount", cards, "pendingPaymentOrderCount", pay, "pendingShipmentOrderCount", ship,
                    "shippedOrderCount", shipped, "reviewCount", review, "aftersaleCount", after, "user", m("id", u.id, "headImgUrl", u.imageUrl,
                    "nickname", u.nickName, "username", u.phone, "mobile", u.phone, "point", u.point, "memberRankName", "普通会员")));
        });
        on("POST /app/user/updateInfo", r -> {
            if (r.q("gender") != null) r.user().gender = r.q("gender");
            if (r.q("birth") != null) r.user().birth = r.q("birth");
            return ok(null);
        });
        on("POST /app/my/index/updateInfo", r -> {
            if (r.q("imageUrl") != null) r.user().imageUrl = r.q("imageUrl");
            if (r.q("nickName") != null) r.user().nickName = r.q("nickName");
            return ok("修改成功");
        });
        on("POST /app/file/upload", r -> {
            r.user();
            byte[] file = filePart(r);
            if (file == null || file.length == 0) throw new Fail(500, "没有文件");
            String name = id() + ".png";
            files.put(name, file);
            return ok(m("url", base + "files/" + name));
        });

        on("GET /app/my/order/receivers", r -> ok(each(r.user().addrs, this::addr)));
        on("POST /app/my/order/addReceiver", r -> {
            User u = r.user();
            Addr a = new Addr();
            a.id = id();
            fill(u, a, r.json());
            u.addrs.add(a);
            if (u.addrs.size() == 1) makeDefault(u, a);
            return ok(addr(a));
        });
        on("POST /app/my/order/mergeReceiver", r -> {
            JsonObject b = r.json();
            Addr a = addr(r.user(), lng(b, "receiverId"));
            if (a == null) throw new Fail(500, "地址不存在");
            fill(r.user(), a, b);
            return ok(addr(a));
        });
        on("DELETE /app/my/order/delReceiver/*", r -> {
            Addr a = addr(r.user(), Long.parseLong(r.seg[4]));
            if (a == null) throw new Fail(500, "地址不存在");
            removeAddr(r.user(), a);
            return ok(addr(a));
        });
        on("POST /app/my/order/delReceiver", r -> {
            for (Long id : GSON.fromJson(r.body(), Long[].class)) { Addr a = addr(r.user(), id); if (a != null) removeAddr(r.user(), a); }
            return ok("删除成功");
        });
        on("GET /app/my/order/selectReceiver", r -> {
            Addr a = addr(r.user(), r.ql("receiverId"));
            if (a == null) throw new Fail(500, "地址不存在");
            makeDefault(r.user(), a);
            return ok(null);
        });

        // searchValue: "1" what was earned, "-1" what was spent
        on("GET /app/my/pointlog/list", r -> ok(m("pointLogList", r.page(each(r.user().pointLog, l -> r.q("searchValue") == null
                || Integer.signum(num(l.get("point"))) == Integer.parseInt(r.q("searchValue")) ? l : null)))));
        // card status: "1" usable, "2" expired, "3" used up
        on("GET /app/my/ticket/list", r -> ok(m("data", r.page(each(r.user().cards, c -> r.q("status") == null || r.q("status").equals(c.get("status")) ? card(c) : null)))));
        on("GET /app/my/ticket/detail", r -> ok(m("data", card(card(r.user(), r.q("id"))))));
        on("GET /app/my/ticket/useLog", r -> ok(m("memberTicketUsedList", r.page((List<?>) card(r.user(), r.q("memberTicketId")).get("used")))));
        on("GET /app/my/ticket/use", r -> {
            Map<String, Object> c = card(r.user(), r.q("id"));
            if (!"1".equals(c.get("status"))) throw new Fail(500, "该卡券不可用");
            double pay = 0;
            if ("STORAGE".equals(c.get("ticketType"))) {
                pay = Double.parseDouble(r.q("payMoney") == null ? "0" : r.q("payMoney"));
                double left = ((Number) c.get("leftMoney")).doubleValue();
                if (pay <= 0 || pay > left) throw new Fail(500, "余额不足");
                c.put("leftMoney", round(left - pay));
                if (left - pay < 0.01) c.put("status", "3");
            } else if ("TIMES".equals(c.get("ticketType"))) {
                c.put("times", num(c.get("times")) - 1);
                if (num(c.get("times")) == 0) c.put("status", "3");
            }
            @SuppressWarnings("unchecked") List<Object> used = (List<Object>) c.get("used");
            used.add(0, m("createdDate", now(System.currentTimeMillis()), "payMoney", pay));
            return ok(null);
        });

        on("POST /app/my/review/save", r -> {
            User u = r.user();
            JsonObject b = r.json();
            Order o = order(u, lng(b, "orderId"));
            if (!"COMPLETED".equals(o.status)) throw new Fail(500, "订单完成后才能评价");
            if (o.reviewed) throw new Fail(500, "订单已评价");
            for (JsonObject e : GSON.fromJson(b.get("reviewEntryList"), JsonObject[].class))
                for (Item i : o.items) if (i.id == lng(e, "orderItemId"))
                    reviews.add(0, m("id", id(), "userId", u.id, "productId", i.productId, "nickname", u.nickName, "headImgUrl", u.imageUrl,
                            "score", Math.max(1, Math.min(5, (int) lng(e, "reviewScore"))), "content", str(e, "reviewContent"),
                            "createdDate", now(System.currentTimeMillis()), "productName", i.name, "thumbnail", url(i.thumbnail)));
            o.reviewed = true;
            return ok(null);
        });
        on("GET /app/my/review/list", r -> ok(r.page(mine(reviews, r.user()))));
        on("POST /app/my/review/delete", r -> {
            User u = r.user();
            if (!reviews.removeIf(v -> num(v.get("id")) == r.ql("reviewId") && ((Number) v.get("userId")).longValue() == u.id)) throw new Fail(500, "评价不存在");
            return ok(null);
        });
        on("POST /app/consultation/save", r -> {
            JsonObject b = r.json();
            String content = String.valueOf(str(b, "content")).trim();
            if (content.isEmpty() || "null".equals(content)) throw new Fail(500, "请输入问题");
            asks.add(0, m("id", id(), "userId", r.user().id, "productId", product(lng(b, "productId")).id, "content", content, "createdDate", now(System.currentTimeMillis())));
            return ok(null);
        });
        on("GET /app/consultation/owner/list", r -> ok(r.page(mine(asks, r.user()))));
    }

    List<Object> mine(List<Map<String, Object>> all, User u) { return each(all, v -> ((Number) v.get("userId")).longValue() == u.id ? v : null); }

    Map<String, Object> addr(Addr a) {
        return m("receiverId", a.id, "consignee", a.consignee, "phone", a.phone, "areaName", a.areaName,
                "areaNameWithComma", a.areaName.trim().replaceAll("\\s+", ","), "address", a.address, "default", a.isDefault);
    }

    static Addr addr(User u, long id) { for (Addr a : u.addrs) if (a.id == id) return a; return null; }

    static void fill(User u, Addr a, JsonObject b) {
        a.consignee = str(b, "consignee");
        a.phone = str(b, "phone");
        a.areaName = str(b, "areaName");
        a.address = str(b, "address");
        if (a.consignee == null || a.consignee.isEmpty() || a.phone == null || a.areaName == null || a.address == null) throw new Fail(500, "请填写完整的收货信息");
        if (b.has("isDefault") && b.get("isDefault").getAsBoolean()) makeDefault(u, a);
    }

    static void makeDefault(User u, Addr a) { for (Addr x : u.addrs) x.isDefault = false; a.isDefault = true; }

    static void removeAddr(User u, Addr a) {
        u.addrs.remove(a);
        if (a.isDefault && !u.addrs.isEmpty()) makeDefault(u, u.addrs.get(0));
    }

    static Map<String, Object> card(User u, String id) {
        for (Map<String, Object> c : u.cards) if (String.valueOf(c.get("id")).equals(id)) return c;
        throw new Fail(500, "卡券不存在");
    }

    static Map<String, Object> card(Map<String, Object> c) {
        Map<String, Object> o = new LinkedHashMap<>(c);
        o.remove("used");
        return o;
    }

    /** The file of an upload: the multipart part that has a file name, parsed by hand. */
    static byte[] filePart(Req r) {
        if (r.type == null || !r.type.contains("boundary=")) return r.raw;
        String boundary = "--" + r.type.substring(r.type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(r.raw, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("filename=")) continue;
            String body = part.substring(head + 4);
            return (body.endsWith("\r\n") ? body.substring(0, body.length() - 2) : body).getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    // ---- favourites: a second one of the same product or store is the same favourite

    void favourites() {
        on("POST /app/my/index/product_favorite", r -> ok(fav(r.user().favProducts, product(lng(r.json(), "productId")).id)));
        // the app sends the store's id under "productId"
        on("POST /app/my/index/store_favorite", r -> ok(fav(r.user().favStores, store(lng(r.json(), "productId")).id)));
        on("POST /app/my/index/product_favorite_remove/*", r -> ok(r.user().favProducts.remove(Long.parseLong(r.seg[4])) == null ? "未收藏" : "取消收藏成功"));
        on("POST /app/my/index/store_favorite_remove/*", r -> ok(r.user().favStores.remove(Long.parseLong(r.seg[4])) == null ? "未收藏" : "取消收藏成功"));
        // these take the favourites' own ids
        on("POST /app/my/index/product_favorite_remove", r -> ok(unfav(r.user().favProducts, r)));
        on("POST /app/my/index/store_favorite_remove", r -> ok(unfav(r.user().favStores, r)));
        on("GET /app/my/index/isCollect", r -> ok(r.q("storeId") != null ? r.user().favStores.containsKey(r.ql("storeId")) : r.user().favProducts.containsKey(r.ql("productId"))));
        on("GET /app/my/index/plist", r -> ok(r.page(newest(each(r.user().favProducts.entrySet(), e -> {
            Map<String, Object> b = brief(product(e.getKey()));
            b.put("pfid", e.getValue());
            return b;
        })))));
        on("GET /app/my/index/slist", r -> ok(r.page(newest(each(r.user().favStores.entrySet(), e -> {
            Map<String, Object> b = storeInfo(store(e.getKey()));
            b.put("sfid", e.getValue());
            return b;
        })))));
    }

    String fav(Map<Long, Long> favs, long id) {
        if (!favs.containsKey(id)) favs.put(id, id());
        return "收藏成功";
    }

    static String unfav(Map<Long, Long> favs, Req r) {
        favs.values().removeAll(Arrays.asList(GSON.fromJson(r.body(), Long[].class)));
        return "取消收藏成功";
    }

    static List<Object> newest(List<Object> l) { java.util.Collections.reverse(l); return l; }

    // ---- after-sales: for orders that were paid, so never for this server's own orders

    void afterSales() {
        on("GET /app/my/aftersales/apply", r -> {
            Order o = order(r.user(), r.ql("orderId"));
            if (!serviced(o)) throw new Fail(500, "该订单不能申请售后");
            return ok(m("order", m("id", o.id, "sn", o.sn, "orderItems", items(o))));
        });
        on("POST /app/my/aftersales/returns", r -> after(r, "RETURNS"));
        on("POST /app/my/aftersales/replacement", r -> after(r, "REPLACEMENT"));
        on("POST /app/my/aftersales/repair", r -> after(r, "REPAIR"));
        on("GET /app/my/aftersales/list", r -> ok(m("aftersalesModelList", r.page(each(r.user().afters, this::after)))));
        on("GET /app/my/aftersales/detail", r -> ok(after(after(r.user(), r.ql("aftersalesId")))));
        on("POST /app/my/aftersales/cancel", r -> {
            After a = after(r.user(), lng(r.json(), "aftersalesId"));
            if (!"PENDING".equals(a.status)) throw new Fail(500, "售后单无法取消");
            a.status = "CANCELED";
            return ok(null);
        });
        on("POST /app/my/aftersales/transit_tabs", r -> {
            After a = after(r.user(), r.ql("aftersalesId"));
            if (!"PENDING".equals(a.status) || r.q("trackingNo") == null) throw new Fail(500, "售后单不能提交物流");
            a.deliveryCorpId = r.q("deliveryCorpId");
            a.trackingNo = r.q("trackingNo");
            return ok(null);
        });
    }

    static boolean serviced(Order o) { return Arrays.asList("PENDING_SHIPMENT", "SHIPPED", "RECEIVED", "COMPLETED").contains(o.status); }

    Object after(Req r, String type) {
        User u = r.user();
        JsonObject b = r.json();
        Order o = order(u, lng(b, "orderId"));
        if (!serviced(o)) throw new Fail(500, "该订单不能申请售后");
        if (str(b, "reason") == null) throw new Fail(500, "请填写原因");
        After a = new After();
        a.id = id();
        a.sn = "AS" + a.id;
        a.type = type;
        a.status = "PENDING";
        a.reason = str(b, "reason");
        a.created = System.currentTimeMillis();
        for (JsonObject e : GSON.fromJson(b.get("items"), JsonObject[].class)) for (Item i : o.items)
            if (i.id == lng(e, "id")) {
                Item c = GSON.fromJson(GSON.toJson(i), Item.class);
                c.quantity = (int) lng(e, "quantity");
                if (c.quantity < 1 || c.quantity > i.quantity) throw new Fail(500, "数量不正确");
                a.items.add(c);
            }
        if (a.items.isEmpty()) throw new Fail(500, "请选择商品");
        u.afters.add(0, a);
        return ok(null);
    }

    static After after(User u, long id) { for (After a : u.afters) if (a.id == id) return a; throw new Fail(500, "售后单不存在"); }

    Map<String, Object> after(After a) {
        return m("id", a.id, "sn", a.sn, "type", a.type, "status", a.status, "reason", a.reason, "createdDate", now(a.created), "trackingNo", a.trackingNo,
                "aftersalesItems", each(a.items, i -> m("name", i.name, "thumbnail", url(i.thumbnail), "quantity", i.quantity)));
    }
}
