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
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the shop server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * serves every call of IIndexService and IUserService over its own data (stubs/server/shop-data.json,
 * or the file named by the system property "shop.data"), and keeps what users do in memory.
 * The SMS gateway's stand-in is this server's log: authCode prints the code it issued. Payment
 * answers with a WeChat pay request, but no payment ever completes here: orders stay unpaid.
 * Run on its own: main(port).
 */
public class ShopServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String DATA = "stubs/server/shop-data.json";

    interface H { Object run(Req r) throws Exception; }

    /** An answer with a code other than 200, as the real server gives it (HTTP 200, JSON code). */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    final Data d;
    final Map<String, H> routes = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, User> sessions = new HashMap<>(), users = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Random random = new Random();
    HttpServer http;
    String base;
    long seq = 1000;

    public ShopServer() throws Exception {
        String path = System.getProperty("shop.data", DATA);
        try (Reader in = Files.newBufferedReader(new File(path).toPath(), StandardCharsets.UTF_8)) {
            d = GSON.fromJson(in, Data.class);
        }
        routes();
    }

    /** Starts on the given port (0: a free one) of 127.0.0.1 and returns the base URL, ending in "/". */
    public synchronized String start(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String start() throws Exception { return start(0); }

    public synchronized void stop() { if (http != null) http.stop(0); http = null; }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("shop server at " + new ShopServer().start(port));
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
        long ql(String k) { String v = q(k); if (v == null) throw new Fail(500, "缺少参数" + k); return Long.parseLong(v); }
        String body() { return new String(raw, StandardCharsets.UTF_8); }
        <T> T body(Class<T> c) { T t = GSON.fromJson(body(), c); if (t == null) throw new Fail(500, "请求内容为空"); return t; }
        User user() { if (u == null) throw new Fail(401, "请先登录"); return u; }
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
                try { out = h.run(r); } catch (Fail f) { out = res(f.code, f.getMessage(), null); } catch (RuntimeException e) { out = res(500, "请求有误：" + e.getMessage(), null); }
            }
            if (out instanceof byte[]) send(ex, 200, ((byte[]) out)[0] == '<' ? "text/html;charset=UTF-8" : "image/png", (byte[]) out);
            else send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)); } catch (Exception ignored) { }
        } finally { ex.close(); }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    static void parse(String s, Map<String, String> into) throws Exception {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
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

    static <T> List<T> page(List<T> all, int pageNumber, int pageSize) {
        int from = Math.max(0, (pageNumber - 1) * pageSize);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    String url(String p) { return p == null || p.startsWith("http") ? p : base + (p.startsWith("/") ? p.substring(1) : p); }

    long id() { return ++seq; }

    static String now(long t) { return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(t)); }

    /** A small solid picture; its colour comes from its name, so pictures can be told apart. */
    static byte[] picture(String name) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- data

    static class Data {
        List<City> cities;
        List<Store> stores;
        List<Category> categories;
        List<Map<String, Object>> menus, banners, tickets;
        Map<String, Object> ad, version;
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

    static class Item { long id; int skuId, productId, quantity, exchangePoint, rewardPoint; double price; String name, thumbnail; }

    static class Addr { long id; String consignee, phone, areaName, address; boolean isDefault; }

    static class After { long id, orderId, created; String sn, type, status, reason, trackingNo, deliveryCorpId; final List<Item> items = new ArrayList<>(); }

    final List<Map<String, Object>> reviews = new ArrayList<>(), asks = new ArrayList<>();

    Product product(long id) { for (Product p : d.products) if (p.id == id) return p; throw new Fail(500, "商品不存在"); }

    Product sku(long skuId) { for (Product p : d.products) if (p.skuId == skuId) return p; throw new Fail(500, "商品不存在"); }

    Store store(long id) { for (Store s : d.stores) if (s.id == id) return s; throw new Fail(500, "门店不存在"); }

    // ---- calls

    void routes() {
        on("GET /img/*", r -> picture(r.seg[1]));
        on("GET /files/*", r -> { byte[] b = files.get(r.seg[1]); if (b == null) throw new Fail(404, "文件不存在"); return b; });
        on("GET /page/*", r -> { for (Map<String, Object> b : d.banners) if (r.seg[1].equals("banner-" + num(b.get("id"))))
            return ("<html><body><h3>" + b.get("title") + "</h3><p>" + b.get("text") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            throw new Fail(404, "页面不存在"); });
        signIn();
        catalogue();
        cart();
        orders();
        account();
    }

    // ---- sign-in: the SMS gateway's stand-in is this log

    void signIn() {
        on("GET /app/user/authCode", r -> {
            String phone = r.q("username");
            if (phone == null || !phone.matches("1\\d{10}")) throw new Fail(500, "请输入正确的手机号");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("[sms] " + phone + " code " + code);
            return ok(null);
        });
        on("POST /app/user/login", r -> {
            JsonObject b = r.body(JsonObject.class);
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

    User newUser(String phone) {
        User u = new User();
        u.id = id();
        u.phone = phone;
        u.nickName = "用户" + phone.substring(7);
        point(u, d.newUserPoint, "新用户赠送");
        for (Map<String, Object> t : d.tickets) {
            Map<String, Object> c = new LinkedHashMap<>(t);
            int days = num(t.get("days"));
            Store s = store(num(t.get("storeId")));
            c.putAll(m("id", id(), "cardNo", "8800" + (seq * 7919 % 100000000), "leftMoney", t.get("money"), "leftDays", Math.max(days, 0),
                    "startDate", now(System.currentTimeMillis()), "storeName", s.name, "storeLogo", s.logo, "storeAddress", s.address,
                    "openTime", s.openTime, "closeTime", s.closeTime, "ticketImage", "img/ticket-" + t.get("ticketType") + ".png", "used", new ArrayList<>()));
            u.cards.add(c);
        }
        return u;
    }

    void point(User u, int delta, String memo) {
        if (delta == 0) return;
        u.point += delta;
        u.pointLog.add(0, m("id", id(), "credit", Math.max(delta, 0), "debit", Math.max(-delta, 0), "point", delta, "balance", u.point,
                "memo", memo, "createdDate", now(System.currentTimeMillis())));
    }

    // ---- catalogue

    void catalogue() {
        on("GET /app/index/ad_imgs", r -> {
            int store = r.qi("storeId", 0);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : d.banners) if (num(b.get("storeId")) == store)
                out.add(m("id", num(b.get("id")), "title", b.get("title"), "path", url((String) b.get("path")), "url", base + "page/banner-" + num(b.get("id"))));
            return ok(out);
        });
        on("GET /app/index/index_products", r -> ok(briefs(sorted(d.products, "SALES_DESC"), r)));
        on("GET /app/view/search", r -> {
            String kw = r.q("keyword"), store = r.q("storeId"), menu = r.q("storeProductCategoryId"), cat = r.q("productCategoryId");
            List<Product> found = new ArrayList<>();
            for (Product p : d.products) {
                if (kw != null && !(p.name + p.caption).contains(kw)) continue;
                if (store != null && !store.equals("" + p.storeId)) continue;
                if (menu != null && !menu.equals("0") && !p.menuIds.contains(Integer.parseInt(menu))) continue;
                if (cat != null && !cat.equals("0") && p.categoryId != Integer.parseInt(cat) && parentOf(p.categoryId) != Integer.parseInt(cat)) continue;
                found.add(p);
            }
            return ok(briefs(sorted(found, r.q("orderType")), r));
        });
        on("GET /app/store/info/*", r -> ok(storeInfo(store(Long.parseLong(r.seg[3])))));
        on("GET /app/index/store_products", r -> {
            String store = r.q("storeId"), city = r.q("cityId");
            Map<Integer, List<Object>> byCat = new LinkedHashMap<>();
            for (Category c : d.categories) for (Category k : c.children) byCat.put(k.id, new ArrayList<>());
            for (Product p : d.products)
                if (store != null ? store.equals("" + p.storeId) : city == null || city.equals("" + store(p.storeId).cityId)) byCat.get(p.categoryId).add(brief(p));
            List<Object> out = new ArrayList<>();
            for (Category c : d.categories) for (Category k : c.children)
                if (!byCat.get(k.id).isEmpty()) out.add(m("id", k.id, "name", k.name, "products", byCat.get(k.id)));
            return ok(out);
        });
        on("GET /app/index/navigation", r -> {
            int store = r.qi("storeId", 0);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> n : d.menus) if (num(n.get("storeId")) == store)
                out.add(m("id", num(n.get("id")), "title", n.get("name"), "order", n.get("order"), "image", url((String) n.get("image"))));
            return ok(out);
        });
        on("GET /app/index/category", r -> {
            List<Object> out = new ArrayList<>();
            for (Category c : d.categories) {
                List<Object> kids = new ArrayList<>();
                for (Category k : c.children) kids.add(m("id", k.id, "name", k.name, "image", url(k.image)));
                out.add(m("id", c.id, "name", c.name, "image", url(c.image), "children", kids));
            }
            return ok(out);
        });
        on("GET /app/index/ad", r -> {
            Map<String, Object> ad = new LinkedHashMap<>(d.ad);
            ad.put("path", url((String) ad.get("path")));
            return ok(ad);
        });
        on("GET /app/area/gpsToCity", r -> {
            String[] ll = String.valueOf(r.q("location")).split(",");
            if (ll.length != 2) throw new Fail(500, "位置格式错误");
            double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim());
            City best = null;
            for (City c : d.cities) if (best == null || km(lat, lng, c.lat, c.lng) < km(lat, lng, best.lat, best.lng)) best = c;
            // farther than this from every city of the data: the city is not opened
            return ok(best == null || km(lat, lng, best.lat, best.lng) > 100 ? null : m("id", best.id, "name", best.name));
        });
        on("GET /app/area/allCities", r -> {
            List<Object> out = new ArrayList<>();
            for (City c : d.cities) out.add(m("id", c.id, "name", c.name, "letter", c.letter));
            return ok(out);
        });
        on("GET /app/view/detail/*", r -> ok(detail(product(Long.parseLong(r.seg[3])))));
        on("GET /app/view/review/list", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : reviews) if (String.valueOf(v.get("productId")).equals(r.q("productId"))) out.add(v);
            return ok(page(out, r.qi("pageNumber", 1), r.qi("pageSize", 10)));
        });
        on("GET /app/consultation/list", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> v : asks) if (String.valueOf(v.get("productId")).equals(r.q("productId"))) out.add(v);
            return ok(page(out, r.qi("pageNumber", 1), r.qi("pageSize", 10)));
        });
        on("GET /app/store/isDefaultStore", r -> ok(r.user().storeId != null && r.user().storeId.equals(r.q("storeId"))));
        on("POST /api-customer/third/findCityAll", r -> ok(d.version));
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    int parentOf(int cat) { for (Category c : d.categories) for (Category k : c.children) if (k.id == cat) return c.id; return 0; }

    static List<Product> sorted(List<Product> in, String order) {
        List<Product> out = new ArrayList<>(in);
        Comparator<Product> c = null;
        if ("PRICE_ASC".equals(order)) c = Comparator.comparingDouble(p -> p.price);
        else if ("PRICE_DESC".equals(order)) c = Comparator.comparingDouble(p -> -p.price);
        else if ("SALES_DESC".equals(order)) c = Comparator.comparingInt(p -> -p.sales);
        else if ("SCORE_DESC".equals(order)) c = Comparator.comparingDouble(p -> -p.score);
        if (c != null) out.sort(c);
        return out;
    }

    List<Object> briefs(List<Product> ps, Req r) {
        List<Object> out = new ArrayList<>();
        for (Product p : page(ps, r.qi("pageNumber", 1), r.qi("pageSize", 20))) out.add(brief(p));
        return out;
    }

    Map<String, Object> brief(Product p) {
        return m("id", p.id, "productId", p.id, "skuId", p.skuId, "storeId", p.storeId, "type", p.type, "name", p.name, "caption", p.caption,
                "price", p.price, "marketPrice", p.marketPrice, "exchangePoint", p.exchangePoint, "rewardPoint", p.rewardPoint,
                "thumbnail", url(p.thumbnail), "imageUrl", url(p.thumbnail), "isMarketable", true, "ticketModel", p.ticket);
    }

    Map<String, Object> detail(Product p) {
        Store s = store(p.storeId);
        List<String> images = new ArrayList<>();
        for (String i : p.images) images.add(url(i));
        Map<String, Object> o = brief(p);
        o.putAll(m("images", images, "specifications", p.specs, "stock", p.stock, "limit", p.limitAmount > 0, "limitAmount", p.limitAmount,
                "introduction", p.introduction, "storeName", s.name, "storeLogo", url(s.logo), "mobile", s.phone, "address", s.address,
                "openTime", s.openTime, "closeTime", s.closeTime));
        return o;
    }

    Map<String, Object> storeInfo(Store s) {
        return m("id", s.id, "name", s.name, "logo", url(s.logo), "address", s.address, "phone", s.phone, "openTime", s.openTime,
                "closeTime", s.closeTime, "introduction", s.introduction, "cityId", s.cityId);
    }

    static String str(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k) && !o.get(k).isJsonNull()) return o.get(k).getAsString();
        return null;
    }

    static int num(Object o) { return o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o)); }

    // ---- cart

    void cart() {
        on("GET /app/cart/list", r -> ok(cartData(r.user())));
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
            int q = r.qi("quantity", 0);
            check(sku(l.skuId), q);
            l.quantity = q;
            return ok(null);
        });
        on("POST /app/cart/select", r -> {
            JsonObject b = r.body(JsonObject.class);
            boolean sel = b.has("selected") && b.get("selected").getAsBoolean();
            for (String id : GSON.fromJson(b.get("skuIds"), String[].class)) { Line l = line(r.user(), Long.parseLong(id)); if (l != null) l.selected = sel; }
            return ok(null);
        });
        on("POST /app/cart/remove", r -> {
            List<String> ids = Arrays.asList(GSON.fromJson(r.body(), String[].class));
            r.user().cart.removeIf(l -> ids.contains("" + l.skuId));
            return ok(null);
        });
        on("GET /app/my/order/checkSku", r -> { check(sku(r.ql("skuId")), r.qi("quantity", 1)); return ok(null); });
        on("GET /app/my/index/bind", r -> {
            User u = r.user();
            String id = r.q("id");
            if (id == null) {
                if (u.storeId == null) throw new Fail(500, "未绑定门店");
                return res(30010, "success", u.storeId);
            }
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

    Map<String, Object> cartItem(Product p, int quantity, boolean selected) {
        return m("skuId", p.skuId, "skuName", p.name, "thumbnail", url(p.thumbnail), "storeId", p.storeId, "storeName", store(p.storeId).name,
                "quantity", quantity, "price", p.price, "marketPrice", p.marketPrice, "exchangePoint", p.exchangePoint,
                "limit", p.limitAmount > 0, "limitAmount", p.limitAmount, "selected", selected);
    }

    Map<String, Object> cartData(User u) {
        List<Object> items = new ArrayList<>();
        double price = 0;
        int points = 0;
        for (Line l : u.cart) {
            Product p = sku(l.skuId);
            items.add(cartItem(p, l.quantity, l.selected));
            if (l.selected) { price += p.price * l.quantity; points += p.exchangePoint * l.quantity; }
        }
        return m("effectivePrice", round(price), "exchangePoint", points, "cartItems", items);
    }

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    // ---- orders (payment never completes here: orders stay unpaid)

    static final long PAY_MINUTES = 30;

    /** The lines an order is made of: the selected cart lines, or one product bought at once. */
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

    /** Lines grouped by store, each group one order. */
    Map<Integer, List<Line>> byStore(List<Line> lines) {
        Map<Integer, List<Line>> out = new LinkedHashMap<>();
        for (Line l : lines) { int s = sku(l.skuId).storeId; if (!out.containsKey(s)) out.put(s, new ArrayList<Line>()); out.get(s).add(l); }
        return out;
    }

    double goods(List<Line> lines) { double v = 0; for (Line l : lines) v += sku(l.skuId).price * l.quantity; return v; }

    int points(List<Line> lines) { int v = 0; for (Line l : lines) v += sku(l.skuId).exchangePoint * l.quantity; return v; }

    double freight(double goods) { return goods >= d.freeFreightOver ? 0 : d.freight; }

    Addr addr(User u, long id) { for (Addr a : u.addrs) if (a.id == id) return a; return null; }

    Addr defaultAddr(User u) { for (Addr a : u.addrs) if (a.isDefault) return a; return null; }

    Map<String, Object> addrMap(Addr a) {
        return m("receiverId", a.id, "consignee", a.consignee, "phone", a.phone, "areaName", a.areaName,
                "areaNameWithComma", a.areaName == null ? null : a.areaName.trim().replaceAll("\\s+", ","), "address", a.address, "default", a.isDefault);
    }

    Order order(User u, long id) { for (Order o : u.orders) if (o.id == id) return o; throw new Fail(500, "订单不存在"); }

    Order orderBySn(User u, String sn) { for (Order o : u.orders) if (o.sn.equals(sn)) return o; throw new Fail(500, "订单不存在"); }

    static boolean expired(Order o) { return "PENDING_PAYMENT".equals(o.status) && System.currentTimeMillis() > o.created + PAY_MINUTES * 60000; }

    List<Object> items(Order o) {
        List<Object> out = new ArrayList<>();
        for (Item i : o.items) out.add(m("id", i.id, "name", i.name, "thumbnail", url(i.thumbnail), "price", i.price, "quantity", i.quantity, "sku", m("productId", i.productId)));
        return out;
    }

    static int quantity(Order o) { int n = 0; for (Item i : o.items) n += i.quantity; return n; }

    void orders() {
        on("GET /app/my/order/checkout", r -> {
            User u = r.user();
            List<Line> lines = buying(u, r);
            List<Object> models = new ArrayList<>();
            double freight = 0;
            for (Map.Entry<Integer, List<Line>> e : byStore(lines).entrySet()) {
                List<Object> items = new ArrayList<>();
                for (Line l : e.getValue()) items.add(cartItem(sku(l.skuId), l.quantity, true));
                models.add(m("storeName", store(e.getKey()).name, "cartItems", items));
                freight += freight(goods(e.getValue()));
            }
            Addr a = defaultAddr(u);
            return ok(m("checkOrderModels", models, "exchangePoint", points(lines), "ownerPoint", "" + u.point, "freight", freight,
                    "price", round(goods(lines) + freight), "promotionDiscount", 0, "isDelivery", true, "receiverModel", a == null ? m("receiverId", -1) : addrMap(a)));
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
                for (Line l : e.getValue()) {
                    Product p = sku(l.skuId);
                    Item i = new Item();
                    i.id = id(); i.skuId = p.skuId; i.productId = p.id; i.quantity = l.quantity; i.price = p.price; i.name = p.name; i.thumbnail = p.thumbnail;
                    i.exchangePoint = p.exchangePoint; i.rewardPoint = p.rewardPoint;
                    o.items.add(i);
                    p.stock -= l.quantity;
                    o.exchangePoint += p.exchangePoint * l.quantity;
                    o.rewardPoint += p.rewardPoint * l.quantity;
                }
                o.amount = round(goods(e.getValue()) + freight(goods(e.getValue())));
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
                expire = Math.min(expire, o.created + PAY_MINUTES * 60000);
            }
            return ok(m("amount", round(amount), "exchangePoint", points, "expire", now(expire)));
        });
        on("POST /app/payment", r -> {
            JsonObject b = r.body(JsonObject.class);
            String sns = str(b, "orderSns");
            if (sns == null) throw new Fail(500, "缺少订单号");
            for (String sn : sns.split(",")) payable(r.user(), sn.trim()).hasPayTran = true;
            // what a WeChat pay request needs; the billing side never reports a payment here
            String nonce = UUID.randomUUID().toString().replace("-", "");
            return ok(m("partnerid", "1900000109", "prepayid", "wx" + nonce.substring(0, 28), "nonceStr", nonce,
                    "timeStamp", "" + System.currentTimeMillis() / 1000, "package", "Sign=WXPay"));
        });
        on("GET /app/my/order/list", r -> {
            String status = r.q("status"), exp = r.q("hasExpired");
            List<Object> out = new ArrayList<>();
            for (Order o : r.user().orders) {
                if (status != null && !status.equals(o.status) || exp != null && Boolean.parseBoolean(exp) != expired(o)) continue;
                out.add(m("id", o.id, "sn", o.sn, "status", o.status, "type", "GENERAL", "storeName", store(o.storeId).name, "quantity", quantity(o),
                        "amount", o.amount, "hasExpired", expired(o), "isReviewed", o.reviewed, "orderItems", items(o)));
            }
            return ok(m("orders", page(out, r.qi("pageNumber", 1), r.qi("pageSize", 10))));
        });
        on("GET /app/my/order/detail", r -> {
            Order o = orderBySn(r.user(), r.q("sn"));
            Store s = store(o.storeId);
            return ok(m("id", o.id, "sn", o.sn, "status", o.status, "type", "GENERAL", "delivery", true, "hasExpired", expired(o), "hasPayTran", o.hasPayTran,
                    "isReviewed", o.reviewed, "pointToCash", false, "consignee", o.receiver.consignee, "phone", o.receiver.phone, "areaName", o.receiver.areaName,
                    "address", o.receiver.address, "createdDate", now(o.created), "quantity", quantity(o), "amount", o.amount, "amountPayable",
                    "PENDING_PAYMENT".equals(o.status) ? o.amount : 0, "arriveAiCash", 0, "exchangePoint", o.exchangePoint, "rewardPoint", o.rewardPoint,
                    "paymentMethodName", "微信支付", "shippingMethodName", "普通快递", "expire", now(o.created + PAY_MINUTES * 60000),
                    "store", m("name", s.name, "phone", s.phone), "orderItems", items(o)));
        });
        on("POST /app/my/order/cancel", r -> {
            User u = r.user();
            Order o = order(u, r.ql("orderId"));
            if (!"PENDING_PAYMENT".equals(o.status)) throw new Fail(500, "订单无法取消");
            o.status = "CANCELED";
            for (Item i : o.items) sku(i.skuId).stock += i.quantity;
            point(u, o.exchangePoint, "订单" + o.sn + "取消退回");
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

    /** An order that can still be paid; others answer 88080, on which the pay screens go to the order list. */
    Order payable(User u, String sn) {
        Order o = orderBySn(u, sn);
        if (!"PENDING_PAYMENT".equals(o.status) || expired(o)) throw new Fail(88080, "订单已失效");
        return o;
    }

    // ---- account: profile, uploads, addresses, points, cards, favourites, reviews, questions, after-sales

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
            for (After a : u.afters) if (!"COMPLETED".equals(a.status) && !"CANCELED".equals(a.status)) after++;
            for (Map<String, Object> c : u.cards) if ("1".equals(c.get("status"))) cards++;
            return ok(m("user699", false, "ticketCount", cards, "pendingPaymentOrderCount", pay, "pendingShipmentOrderCount", ship,
                    "shippedOrderCount", shipped, "reviewCount", review, "aftersaleCount", after, "user", m("id", u.id, "headImgUrl", url(u.imageUrl),
                    "nickname", u.nickName, "username", u.phone, "mobile", u.phone, "point", u.point, "memberRankName", "普通会员",
                    "gender", u.gender, "birth", u.birth)));
        });
        on("POST /app/user/updateInfo", r -> {
            User u = r.user();
            if (r.q("gender") != null) u.gender = r.q("gender");
            if (r.q("birth") != null) u.birth = r.q("birth");
            return ok(null);
        });
        on("POST /app/my/index/updateInfo", r -> {
            User u = r.user();
            if (r.q("imageUrl") != null) u.imageUrl = r.q("imageUrl");
            if (r.q("nickName") != null) u.nickName = r.q("nickName");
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

        on("GET /app/my/order/receivers", r -> {
            List<Object> out = new ArrayList<>();
            for (Addr a : r.user().addrs) out.add(addrMap(a));
            return ok(out);
        });
        on("POST /app/my/order/addReceiver", r -> {
            User u = r.user();
            Addr a = new Addr();
            a.id = id();
            fill(u, a, r.body(JsonObject.class));
            u.addrs.add(a);
            if (defaultAddr(u) == null) makeDefault(u, a);
            return ok(addrMap(a));
        });
        on("POST /app/my/order/mergeReceiver", r -> {
            JsonObject b = r.body(JsonObject.class);
            Addr a = addr(r.user(), Long.parseLong(String.valueOf(str(b, "receiverId"))));
            if (a == null) throw new Fail(500, "地址不存在");
            fill(r.user(), a, b);
            return ok(addrMap(a));
        });
        on("DELETE /app/my/order/delReceiver/*", r -> {
            Addr a = addr(r.user(), Long.parseLong(r.seg[4]));
            if (a == null) throw new Fail(500, "地址不存在");
            removeAddr(r.user(), a);
            return ok(addrMap(a));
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

        on("GET /app/my/pointlog/list", r -> {
            String f = r.q("searchValue");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> l : r.user().pointLog) if (f == null || Integer.signum(num(l.get("point"))) == Integer.parseInt(f)) out.add(l);
            return ok(m("pointLogList", page(out, r.qi("pageNumber", 1), r.qi("pageSize", 10))));
        });
        on("GET /app/my/ticket/list", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> c : r.user().cards) if (r.q("status") == null || r.q("status").equals(c.get("status"))) out.add(card(c));
            return ok(m("data", page(out, r.qi("pageNumber", 1), r.qi("pageSize", 10))));
        });
        on("GET /app/my/ticket/detail", r -> ok(m("data", card(card(r.user(), r.q("id"))))));
        on("GET /app/my/ticket/useLog", r -> ok(m("memberTicketUsedList",
                page(used(card(r.user(), r.q("memberTicketId"))), r.qi("pageNumber", 1), r.qi("pageSize", 10)))));
        on("GET /app/my/ticket/use", r -> {
            Map<String, Object> c = card(r.user(), r.q("id"));
            if (!"1".equals(c.get("status"))) throw new Fail(500, "该卡券不可用");
            double pay = 0;
            if ("STORAGE".equals(c.get("ticketType"))) {
                pay = r.q("payMoney") == null ? 0 : Double.parseDouble(r.q("payMoney"));
                double left = ((Number) c.get("leftMoney")).doubleValue();
                if (pay <= 0 || pay > left) throw new Fail(500, "余额不足");
                c.put("leftMoney", round(left - pay));
                if (left - pay < 0.01) c.put("status", "3");
            } else if ("TIMES".equals(c.get("ticketType"))) {
                int times = num(c.get("times")) - 1;
                c.put("times", times);
                if (times == 0) c.put("status", "3");
            }
            used(c).add(0, m("createdDate", now(System.currentTimeMillis()), "payMoney", pay));
            return ok(null);
        });

        on("POST /app/my/index/product_favorite", r -> {
            long id = Long.parseLong(str(r.body(JsonObject.class), "productId"));
            product(id);
            if (!r.user().favProducts.containsKey(id)) r.user().favProducts.put(id, id());
            return ok("收藏成功");
        });
        on("POST /app/my/index/store_favorite", r -> {
            long id = Long.parseLong(str(r.body(JsonObject.class), "productId"));
            store(id);
            if (!r.user().favStores.containsKey(id)) r.user().favStores.put(id, id());
            return ok("收藏成功");
        });
        on("POST /app/my/index/product_favorite_remove/*", r -> ok(r.user().favProducts.remove(Long.parseLong(r.seg[4])) == null ? "未收藏" : "取消收藏成功"));
        on("POST /app/my/index/store_favorite_remove/*", r -> ok(r.user().favStores.remove(Long.parseLong(r.seg[4])) == null ? "未收藏" : "取消收藏成功"));
        on("POST /app/my/index/product_favorite_remove", r -> {
            r.user().favProducts.values().removeAll(Arrays.asList(GSON.fromJson(r.body(), Long[].class)));
            return ok("取消收藏成功");
        });
        on("POST /app/my/index/store_favorite_remove", r -> {
            r.user().favStores.values().removeAll(Arrays.asList(GSON.fromJson(r.body(), Long[].class)));
            return ok("取消收藏成功");
        });
        on("GET /app/my/index/isCollect", r -> ok(r.q("storeId") != null ? r.user().favStores.containsKey(r.ql("storeId")) : r.user().favProducts.containsKey(r.ql("productId"))));
        on("GET /app/my/index/plist", r -> {
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Long, Long> e : r.user().favProducts.entrySet()) {
                Map<String, Object> b = brief(product(e.getKey()));
                b.put("pfid", e.getValue());
                out.add(0, b);
            }
            return ok(page(out, r.qi("pageNumber", 1), r.qi("pageSize", 10)));
        });
        on("GET /app/my/index/slist", r -> {
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Long, Long> e : r.user().favStores.entrySet()) {
                Map<String, Object> b = storeInfo(store(e.getKey()));
                b.put("sfid", e.getValue());
                out.add(0, b);
            }
            return ok(page(out, r.qi("pageNumber", 1), r.qi("pageSize", 10)));
        });

        on("POST /app/my/review/save", r -> {
            User u = r.user();
            JsonObject b = r.body(JsonObject.class);
            Order o = order(u, b.get("orderId").getAsLong());
            if (!"COMPLETED".equals(o.status) && !"RECEIVED".equals(o.status)) throw new Fail(500, "订单完成后才能评价");
            if (o.reviewed) throw new Fail(500, "订单已评价");
            for (JsonObject e : GSON.fromJson(b.get("reviewEntryList"), JsonObject[].class)) {
                Item it = null;
                for (Item i : o.items) if (i.id == e.get("orderItemId").getAsLong()) it = i;
                if (it == null) throw new Fail(500, "订单中没有该商品");
                int score = e.get("reviewScore").getAsInt();
                reviews.add(0, m("id", id(), "userId", u.id, "productId", it.productId, "nickname", u.nickName, "headImgUrl", url(u.imageUrl),
                        "score", Math.max(1, Math.min(5, score)), "content", str(e, "reviewContent"), "createdDate", now(System.currentTimeMillis()),
                        "productName", it.name, "thumbnail", url(it.thumbnail)));
            }
            o.reviewed = true;
            return ok(null);
        });
        on("GET /app/my/review/list", r -> ok(page(mine(reviews, r.user()), r.qi("pageNumber", 1), 10)));
        on("POST /app/my/review/delete", r -> {
            if (!mine(reviews, r.user()).removeIf(v -> num(v.get("id")) == r.ql("reviewId")) ) throw new Fail(500, "评价不存在");
            reviews.removeIf(v -> num(v.get("id")) == r.ql("reviewId"));
            return ok(null);
        });
        on("POST /app/consultation/save", r -> {
            AskIn a = r.body(AskIn.class);
            if (a.content == null || a.content.trim().isEmpty()) throw new Fail(500, "请输入问题");
            product(Long.parseLong(a.productId));
            asks.add(0, m("id", id(), "userId", r.user().id, "productId", a.productId, "content", a.content.trim(), "createdDate", now(System.currentTimeMillis())));
            return ok(null);
        });
        on("GET /app/consultation/owner/list", r -> ok(page(mine(asks, r.user()), r.qi("pageNumber", 1), 10)));

        on("GET /app/my/aftersales/apply", r -> {
            Order o = order(r.user(), r.ql("orderId"));
            if ("PENDING_PAYMENT".equals(o.status) || "CANCELED".equals(o.status) || "FAILED".equals(o.status) || "DENIED".equals(o.status))
                throw new Fail(500, "该订单不能申请售后");
            return ok(m("order", m("id", o.id, "sn", o.sn, "orderItems", items(o))));
        });
        on("POST /app/my/aftersales/returns", r -> after(r, "RETURNS"));
        on("POST /app/my/aftersales/replacement", r -> after(r, "REPLACEMENT"));
        on("POST /app/my/aftersales/repair", r -> after(r, "REPAIR"));
        on("GET /app/my/aftersales/list", r -> {
            List<Object> out = new ArrayList<>();
            for (After a : r.user().afters) out.add(afterMap(a));
            return ok(m("aftersalesModelList", page(out, r.qi("pageNumber", 1), 10)));
        });
        on("GET /app/my/aftersales/detail", r -> ok(afterMap(after(r.user(), r.ql("aftersalesId")))));
        on("POST /app/my/aftersales/cancel", r -> {
            After a = after(r.user(), Long.parseLong(str(r.body(JsonObject.class), "aftersalesId")));
            if (!"PENDING".equals(a.status) && !"APPROVED".equals(a.status)) throw new Fail(500, "售后单无法取消");
            a.status = "CANCELED";
            return ok(null);
        });
        on("POST /app/my/aftersales/transit_tabs", r -> {
            After a = after(r.user(), r.ql("aftersalesId"));
            if (r.q("trackingNo") == null) throw new Fail(500, "请填写物流单号");
            if (!"PENDING".equals(a.status) && !"APPROVED".equals(a.status)) throw new Fail(500, "售后单不能提交物流");
            a.deliveryCorpId = r.q("deliveryCorpId");
            a.trackingNo = r.q("trackingNo");
            return ok(null);
        });
    }

    static class AskIn { String productId, content; }

    static List<Map<String, Object>> mine(List<Map<String, Object>> all, User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : all) if (num(v.get("userId")) == u.id) out.add(v);
        return out;
    }

    void fill(User u, Addr a, JsonObject b) {
        a.consignee = str(b, "consignee");
        a.phone = str(b, "phone");
        a.areaName = str(b, "areaName");
        a.address = str(b, "address");
        if (a.consignee == null || a.consignee.isEmpty() || a.phone == null || a.address == null) throw new Fail(500, "请填写完整的收货信息");
        if (b.has("isDefault") && b.get("isDefault").getAsBoolean()) makeDefault(u, a);
    }

    static void makeDefault(User u, Addr a) { for (Addr x : u.addrs) x.isDefault = x == a; a.isDefault = true; }

    static void removeAddr(User u, Addr a) {
        u.addrs.remove(a);
        if (a.isDefault && !u.addrs.isEmpty()) makeDefault(u, u.addrs.get(0));
    }

    Map<String, Object> card(User u, String id) {
        for (Map<String, Object> c : u.cards) if (String.valueOf(num(c.get("id"))).equals(id)) return c;
        throw new Fail(500, "卡券不存在");
    }

    @SuppressWarnings("unchecked")
    static List<Object> used(Map<String, Object> c) { return (List<Object>) c.get("used"); }

    Map<String, Object> card(Map<String, Object> c) {
        Map<String, Object> o = new LinkedHashMap<>(c);
        o.remove("used");
        o.put("storeLogo", url((String) c.get("storeLogo")));
        o.put("ticketImage", url((String) c.get("ticketImage")));
        return o;
    }

    Object after(Req r, String type) {
        User u = r.user();
        JsonObject b = r.body(JsonObject.class);
        Order o = order(u, Long.parseLong(str(b, "orderId")));
        if ("PENDING_PAYMENT".equals(o.status) || "CANCELED".equals(o.status)) throw new Fail(500, "该订单不能申请售后");
        if (str(b, "reason") == null) throw new Fail(500, "请填写原因");
        After a = new After();
        a.id = id();
        a.sn = "AS" + a.id;
        a.orderId = o.id;
        a.type = type;
        a.status = "PENDING";
        a.reason = str(b, "reason");
        for (JsonObject e : GSON.fromJson(b.get("items"), JsonObject[].class)) for (Item i : o.items)
            if (i.id == e.get("id").getAsLong()) {
                int q = e.get("quantity").getAsInt();
                if (q < 1 || q > i.quantity) throw new Fail(500, "数量不正确");
                Item c = GSON.fromJson(GSON.toJson(i), Item.class);
                c.quantity = q;
                a.items.add(c);
            }
        if (a.items.isEmpty()) throw new Fail(500, "请选择商品");
        a.created = System.currentTimeMillis();
        u.afters.add(0, a);
        return ok(null);
    }

    After after(User u, long id) { for (After a : u.afters) if (a.id == id) return a; throw new Fail(500, "售后单不存在"); }

    Map<String, Object> afterMap(After a) {
        List<Object> items = new ArrayList<>();
        for (Item i : a.items) items.add(m("name", i.name, "thumbnail", url(i.thumbnail), "quantity", i.quantity));
        return m("id", a.id, "sn", a.sn, "type", a.type, "status", a.status, "reason", a.reason, "createdDate", now(a.created),
                "trackingNo", a.trackingNo, "aftersalesItems", items);
    }

    /** The file of a multipart upload (the part that has a file name), parsed by hand. */
    static byte[] filePart(Req r) {
        if (r.type == null || !r.type.contains("boundary=")) return r.raw;
        String boundary = "--" + r.type.substring(r.type.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(r.raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("filename=")) continue;
            String body = part.substring(head + 4);
            if (body.endsWith("\r\n")) body = body.substring(0, body.length() - 2);
            return body.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }
}
