// Stand-in backend for the shopping app (stubs/server): in-memory state seeded from seed.json, with the in-process test/admin/billing methods.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * All data lives here. Every method that tests may call is synchronized on this object; the HTTP
 * handlers run while holding the same lock.
 */
public final class State {
    public static final int MACAU = 173;

    // ---- entities (field names follow seed.json) ----
    public static class Config {
        public double tariffRate;
        public String merchantId = "", merno = "";
        public int smsMinutes = 10;
    }

    /** The app version the back office published: the update check answers it, the download serves it. */
    public static class App {
        public int editionNo = 1, date = 7;
        public String upType = "0", upIllustrates = "", upDate = "";
    }

    /** A promotion of the older version: its products, shown under its name and picture. */
    public static class Activity {
        public long id;
        public String name = "", logo = "", desc = "";
        public List<Long> products = new ArrayList<>();
    }

    // ---- the older version's themes, e-coupons, bookings and ximi points ----
    /** A theme (type 0), brand pick (1) or industry (2) grouping shops. */
    public static class Combination {
        public long id;
        public int type;
        public String name = "", img = "", detailDesc = "", colour = "";
        public List<Long> shops = new ArrayList<>();
    }

    /** An e-coupon on sale: type 1 e-voucher, 2 coupon, 3 cash voucher; price is its face value. */
    public static class EVolume {
        public long id, shopId;
        public int type = 1, stock, sales;
        public String name = "", img = "", describes = "", detailDesc = "";
        public double price, salesPrice;
    }

    /** One change of a member's ximi points: type 1 earned, 2 spent (orderId: the order it pays for). */
    public static class CapitalDetail {
        public long mid, orderId;
        public int type;
        public String typeText = "", creattime = "";
        public double capital;
    }

    /** Points rules: MOP per point, the share of goods payable with points, the rewards by giveCapital type. */
    public static class Ximi {
        public double ximiRate = 0.01, goodsRate = 0.1;
        public Map<String, Reward> rewards = new HashMap<>();
    }

    /** A reward: points between min and max, at most perDay times a day. */
    public static class Reward {
        public String name = "";
        public int min, max, perDay;
    }

    /** The member's points history, oldest first. */
    public synchronized List<CapitalDetail> capitalDetailsOf(long mid) {
        List<CapitalDetail> r = new ArrayList<>();
        for (CapitalDetail c : d.capitalDetails) if (c.mid == mid) r.add(c);
        return r;
    }

    public static class Member {
        public long id;
        public String account, mobile = "", password, nickName = "", img = "", memLevel = "普通會員";
        public int sex = 1, isMobvalid = 1;
        public double capital;
        public String mpPhone = "";
        public int mpArea;
    }

    public static class Shop {
        public long id, companyId;
        public String name, logo, banner, tel = "", address = "", desc = "", created;
        public List<String> pickup = new ArrayList<>();
    }

    public static class Brand {
        public long id;
        public String name, img;
    }

    public static class Cat {
        public long id;
        public String name, description = "";
        public List<Cat> children = new ArrayList<>();
    }

    public static class Attr {
        public long id, attr;
        public String name;
    }

    public static class Sku {
        public long id;
        public List<Long> vals = new ArrayList<>();
        public double price, activityPrice;
        public int storage, activityStock;
    }

    public static class Product {
        public long id, shopId, brandId, classId;
        public String name, logo, desc = "", created, logistics = "0";
        public int onSale = 1, activeType, buys;
        public boolean featured, banner;
        public List<Integer> templates = new ArrayList<>();
        public List<Sku> skus = new ArrayList<>();
    }

    /** Freight template: first item costs {@code first}, each further item {@code extra}; free from {@code freeOver} (0 = never). */
    public static class Tpl {
        public int tid;
        public String name;
        public double first, extra, freeOver;
    }

    public static class Area {
        public int id, pid;
        public String title;
    }

    public static class Address {
        public long id, mid;
        public String name = "", mobile = "", idcard = "", postcode = "", address = "";
        public int province, city, county, isdefault;
    }

    public static class Coupon {
        public long id, mid, shopId, orderId;
        public double price, minAmount, salesPrice;
        public String createTime, endTime;
        public int used;
    }

    public static class Collect {
        public long id, mid, pId;
        public int type;
    }

    public static class CartLine {
        public long id, mid, pId, skuId;
        public int pCount;
    }

    public static class Comment {
        public long id, mid, pid, skuId, orderId;
        public int pelevel;
        public String contents = "", postTime, reply = "";
    }

    public static class Log {
        public String createTime, remark;

        Log(String remark) {
            this.createTime = now();
            this.remark = remark;
        }
    }

    public static class Line {
        public long productId, skuId;
        public String pName, property, img;
        public double pPrice;
        public int pCount, isEvaluate;
    }

    public static class Order {
        public long id, mid, shopId, companyId, addressId, rejectedId;
        public String code, postTime, payTime = "", shopName, tokenNo = "";
        /** orderStatus; payStatus 1 only through {@link State#markPaidByBilling}. */
        public int status, refundStatus = 5, rejectStatus = 5, isAllEvaluate, logisticsType, tid, payStatus, payType;
        public double productAmout, freight, tariff, vtPay, actPay;
        public String receiveName = "", receiveMobile = "", receiveAddress = "", provinceName = "", cityName = "",
                countyName = "", takeDeliveryAddress = "", takeDeliveryCode = "", logisticFirm = "", logisticCode = "";
        public List<Line> lines = new ArrayList<>();
        public List<Long> coupons = new ArrayList<>();
        public List<Log> logs = new ArrayList<>();
        public boolean deleted;
    }

    /** A return request (退货); status uses the rejectStatus codes 0..4. */
    public static class Ret {
        public long id, oId, mid;
        public String code, description = "", dName = "", dMobile = "", postTime, logisCompany = "", logisCompanyNo = "";
        public int status;
        public List<String> imgs = new ArrayList<>();
        public List<Log> logs = new ArrayList<>();
    }

    public static class Cms {
        public long id;
        public String adShortTitle = "", adFullTitle = "", adDesc = "", adLink = "", img = "";
        public int adLinkType;
        public double adPrice;
    }

    public static class Sms {
        public String mobile, code, md5Code;
        public int type;
        public long mid, made, expires;
    }

    /** Seeded order: lines are [skuId, count]; way 0 express / 2 pick-up; optional return. */
    static class SeedOrder {
        long id, mid, addressId;
        int status, way, tid;
        List<long[]> lines = new ArrayList<>();
        String postTime, contact = "", contactNumber = "", pickup = "", firm = "", code = "";
        SeedReturn ret;
    }

    static class SeedReturn {
        long id;
        String description = "", dName = "", dMobile = "";
    }

    // ---- the older product and shop screens ----
    /** A price range of the older shop filter; its name is "begin-end". */
    public static class PriceRange {
        public long id;
        public String name;
        public int beginPrice, endPrice;
    }

    public synchronized List<PriceRange> priceRanges() {
        return d.priceRanges;
    }

    /** A member whose cancelled orders fill more than one page of the older order list. */
    static class OlderOrders {
        List<Member> members = new ArrayList<>();
        List<SeedOrder> orders = new ArrayList<>();
    }

    static class Seed {
        Config config = new Config();
        App app = new App();
        List<Activity> activities = new ArrayList<>();
        List<Member> members = new ArrayList<>();
        List<Shop> shops = new ArrayList<>();
        List<Brand> brands = new ArrayList<>();
        List<Cat> classes = new ArrayList<>();
        List<Attr> attrs = new ArrayList<>(), attrValues = new ArrayList<>();
        List<Tpl> templates = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        List<Area> areas = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
        List<Collect> collects = new ArrayList<>();
        List<CartLine> carts = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<SeedOrder> orders = new ArrayList<>();
        Map<String, List<Cms>> cms = new LinkedHashMap<>();
        List<String> hotKeywords = new ArrayList<>();
        // the older product and shop screens
        List<PriceRange> priceRanges = new ArrayList<>();
        List<Combination> combinations = new ArrayList<>();
        List<EVolume> eVolumes = new ArrayList<>();
        List<Long> bookingProducts = new ArrayList<>();
        List<CapitalDetail> capitalDetails = new ArrayList<>();
        Ximi ximi = new Ximi();
        OlderOrders olderOrders = new OlderOrders();
    }

    // ---- state ----
    Seed d = new Seed();
    final List<Order> orders = new ArrayList<>();
    final List<Ret> returns = new ArrayList<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final Map<String, Integer> searches = new HashMap<>();
    final Random rnd = new SecureRandom();
    private long seq;

    synchronized void load(Reader seedJson) {
        d = new Gson().fromJson(seedJson, Seed.class);
        orders.clear();
        returns.clear();
        sms.clear();
        uploads.clear();
        feedback.clear();
        searches.clear();
        seq = 10000;
        for (SeedOrder so : d.orders) seedOrder(so);
        d.members.addAll(d.olderOrders.members);
        for (SeedOrder so : d.olderOrders.orders) seedOrder(so);
        long cmsId = 0;
        for (List<Cms> slot : d.cms.values()) for (Cms c : slot) c.id = ++cmsId;
        for (Comment c : d.comments) {
            Order o = order(c.orderId);
            if (o == null) continue;
            for (Line l : o.lines) if (l.productId == c.pid && (c.skuId == 0 || c.skuId == l.skuId)) l.isEvaluate = 1;
            updateEvaluated(o);
        }
    }

    private void seedOrder(SeedOrder so) {
        List<Item> items = new ArrayList<>();
        for (long[] l : so.lines) {
            Product p = productOfSku(l[0]);
            items.add(new Item(p, sku(p, l[0]), (int) l[1], null));
        }
        Order o = createOrder(member(so.mid), items, so.way, so.tid, so.addressId, so.contact, so.contactNumber, so.pickup, "", so.id);
        o.postTime = so.postTime;
        o.code = orderCode(o);
        seedTransitions(so, o);
        if (!o.payTime.isEmpty()) o.payTime = o.postTime;
        for (Log l : o.logs) l.createTime = o.postTime;
        for (Ret r : returns) if (r.oId == o.id) for (Log l : r.logs) l.createTime = r.postTime = o.postTime;
    }

    private void seedTransitions(SeedOrder so, Order o) {
        if (so.status == 100) {
            cancel(o);
            return;
        }
        if (so.status == 0 || !markPaidByBilling(o.code) || so.status == 1) return;
        if (so.status == 6) {
            o.status = 6;
            o.refundStatus = 0;
            o.logs.add(new Log("已申請退款"));
            return;
        }
        shipOrder(o.id, so.firm, so.code);
        if (so.status >= 3) o.status = 3;
        if (so.status == 4) closeOrder(o.id);
        if (so.ret != null) addReturn(o, so.ret.id, so.ret.description, so.ret.dName, so.ret.dMobile, new ArrayList<String>());
    }

    long nextId() {
        return ++seq;
    }

    // ---- lookups ----
    public synchronized Member member(long id) {
        for (Member m : d.members) if (m.id == id) return m;
        return null;
    }

    public synchronized Member memberByAccount(String account) {
        if (account == null || account.isEmpty()) return null;
        for (Member m : d.members) if (account.equals(m.account) || account.equals(m.mobile)) return m;
        return null;
    }

    public synchronized Order order(long id) {
        for (Order o : orders) if (o.id == id) return o;
        return null;
    }

    public synchronized Order orderByCode(String code) {
        for (Order o : orders) if (o.code.equals(code)) return o;
        return null;
    }

    /** The member's orders, newest first (deleted ones included; see Order.deleted). */
    public synchronized List<Order> ordersOf(long mid) {
        List<Order> r = new ArrayList<>();
        for (Order o : orders) if (o.mid == mid) r.add(0, o);
        return r;
    }

    public synchronized List<CartLine> cartOf(long mid) {
        List<CartLine> r = new ArrayList<>();
        for (CartLine c : d.carts) if (c.mid == mid) r.add(c);
        return r;
    }

    public synchronized App app() {
        return d.app;
    }

    /** The back office publishes a version: later update checks offer it (upType "1": forced). */
    public synchronized App publishApp(int editionNo, String upType, String notes) {
        d.app.editionNo = editionNo;
        d.app.upType = upType;
        d.app.upIllustrates = notes;
        d.app.upDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return d.app;
    }

    /** The published package (a zip naming its version), or null for another version. */
    synchronized byte[] apk(int editionNo) {
        if (editionNo != d.app.editionNo) return null;
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        // The archive holds only version.txt, so Android's package installer cannot install it,
        // although it is served as application/vnd.android.package-archive; a real APK carries at
        // least an AndroidManifest.xml and a signature.
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(b)) {
            java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry("version.txt");
            entry.setTime(0L); // the same version is the same package, whenever it is fetched
            z.putNextEntry(entry);
            z.write(("editionNo=" + editionNo + "\n" + d.app.upIllustrates).getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return b.toByteArray();
    }

    public synchronized List<Address> addressesOf(long mid) {
        List<Address> r = new ArrayList<>();
        for (Address a : d.addresses) if (a.mid == mid) r.add(a);
        return r;
    }

    public synchronized List<Coupon> couponsOf(long mid) {
        List<Coupon> r = new ArrayList<>();
        for (Coupon c : d.coupons) if (c.mid == mid) r.add(c);
        return r;
    }

    /** The entries of a CMS slot, the live list (empty and unattached for an unknown slot). */
    public synchronized List<Cms> cms(String key) {
        List<Cms> slot = d.cms.get(key);
        return slot != null ? slot : new ArrayList<Cms>();
    }

    public synchronized Product product(long id) {
        for (Product p : d.products) if (p.id == id) return p;
        return null;
    }

    public synchronized Ret returnRecord(long id) {
        for (Ret r : returns) if (r.id == id) return r;
        return null;
    }

    Product productOfSku(long skuId) {
        for (Product p : d.products) if (sku(p, skuId) != null) return p;
        return null;
    }

    /**
     * The goods a buy-now or its freight names: the product, else the product of the sku, else a seeded
     * e-coupon (the older e-coupon page sends its id as pId and skuId) as one sku at its sale price and
     * stock, with nothing to deliver (express without a template: no freight).
     */
    Product goods(long pId, long skuId) {
        Product p = product(pId);
        if (p == null) p = productOfSku(skuId);
        if (p != null) return p;
        for (EVolume v : d.eVolumes) if (v.id == skuId) {
            p = new Product();
            p.id = v.id;
            p.shopId = v.shopId;
            p.name = v.name;
            p.logo = v.img;
            p.templates.add(0);
            Sku s = new Sku();
            s.id = v.id;
            s.price = v.salesPrice;
            s.storage = v.stock;
            p.skus.add(s);
            return p;
        }
        return null;
    }

    Sku sku(Product p, long skuId) {
        if (p != null) for (Sku s : p.skus) if (s.id == skuId) return s;
        return null;
    }

    Shop shop(long id) {
        for (Shop s : d.shops) if (s.id == id) return s;
        return null;
    }

    Tpl tpl(int tid) {
        for (Tpl t : d.templates) if (t.tid == tid) return t;
        return null;
    }

    Area area(int id) {
        for (Area a : d.areas) if (a.id == id) return a;
        return null;
    }

    Attr attrValue(long id) {
        for (Attr a : d.attrValues) if (a.id == id) return a;
        return null;
    }

    String attrName(long id) {
        for (Attr a : d.attrs) if (a.id == id) return a.name;
        return "";
    }

    Cat cat(List<Cat> in, long id) {
        for (Cat c : in) {
            if (c.id == id) return c;
            Cat x = cat(c.children, id);
            if (x != null) return x;
        }
        return null;
    }

    // ---- product helpers ----
    double price(Product p, Sku s) {
        return p.activeType != 0 && s.activityPrice > 0 ? s.activityPrice : s.price;
    }

    double minPrice(Product p) {
        double m = Double.MAX_VALUE;
        for (Sku s : p.skus) m = Math.min(m, price(p, s));
        return p.skus.isEmpty() ? 0 : m;
    }

    /** "attrId,valId||attrId,valId" and the value names, as the buy pop-up matches them. */
    String compareIds(Sku s) {
        StringBuilder b = new StringBuilder();
        for (long v : s.vals) b.append(b.length() > 0 ? "||" : "").append(attrValue(v).attr).append(',').append(v);
        return b.toString();
    }

    String property(Sku s) {
        StringBuilder b = new StringBuilder();
        for (long v : s.vals) b.append(b.length() > 0 ? " " : "").append(attrValue(v).name);
        return b.toString();
    }

    boolean offers(Product p, int way) {
        return ("," + p.logistics + ",").contains("," + way + ",");
    }

    /** Image reference to URL: "upload/x.jpg" and seed names are served by this server. */
    static String img(String base, String ref) {
        if (ref == null || ref.isEmpty()) return "";
        if (ref.startsWith("http")) return ref;
        return ref.startsWith("upload/") ? base + "/" + ref : base + "/img/" + ref + ".png";
    }

    // ---- SMS codes ----
    Sms newSms(String mobile, int type, long mid) {
        Sms s = new Sms();
        s.mobile = mobile;
        s.type = type;
        s.mid = mid;
        // The code is only kept in the sms map, one per mobile and type, and read back through
        // smsCode or /admin/smsCode; no text message goes out, unlike a real verification service,
        // which delivers the code to the phone.
        s.code = String.format("%06d", rnd.nextInt(1000000));
        s.md5Code = md5(mobile + ":" + type + ":" + s.code + ":" + rnd.nextLong());
        s.made = System.currentTimeMillis();
        s.expires = s.made + d.config.smsMinutes * 60000L;
        sms.put(mobile + "#" + type, s);
        return s;
    }

    /** Checks and consumes a code; md5Code is checked only when sent. */
    void checkSms(String mobile, int type, String code, String md5Code) {
        Sms s = sms.get(mobile + "#" + type);
        if (s == null) throw new Fail("請先獲取驗證碼");
        if (System.currentTimeMillis() > s.expires) throw new Fail("驗證碼已過期，請重新獲取");
        if (code == null || !s.code.equalsIgnoreCase(code.trim())) throw new Fail("驗證碼錯誤");
        if (md5Code != null && !md5Code.isEmpty() && !s.md5Code.equals(md5Code)) throw new Fail("驗證碼錯誤");
        sms.remove(mobile + "#" + type);
    }

    /** The latest code sent to a mobile (any type), or null. */
    public synchronized Sms latestSms(String mobile) {
        Sms best = null;
        for (Sms s : sms.values()) if (s.mobile.equals(mobile) && (best == null || s.made >= best.made)) best = s;
        return best;
    }

    public synchronized String smsCode(String mobile) {
        Sms s = latestSms(mobile);
        return s == null ? null : s.code;
    }

    public synchronized String smsCode(String mobile, int type) {
        Sms s = sms.get(mobile + "#" + type);
        return s == null ? null : s.code;
    }

    /** Makes every pending code of the mobile expired (for tests of the expiry path). */
    public synchronized int expireSms(String mobile) {
        int n = 0;
        for (Sms s : sms.values()) if (s.mobile.equals(mobile)) {
            s.expires = System.currentTimeMillis() - 1;
            n++;
        }
        return n;
    }

    // ---- orders ----
    static final class Item {
        final Product p;
        final Sku s;
        final int n;
        final CartLine cart;

        Item(Product p, Sku s, int n, CartLine cart) {
            this.p = p;
            this.s = s;
            this.n = n;
            this.cart = cart;
        }
    }

    /** Freight of one template for qty items worth {@code goods}; tid 0 = pick-up. */
    double freight(int tid, int qty, double goods) {
        if (tid == 0) return 0;
        Tpl t = tpl(tid);
        if (t == null) throw new Fail("運費模板不存在");
        if (t.freeOver > 0 && goods >= t.freeOver) return 0;
        return J.r2(t.first + t.extra * Math.max(0, qty - 1));
    }

    /** Tariff for delivery outside Macau. */
    double tariff(Address a, double goods) {
        return a == null || a.province == MACAU ? 0 : J.r2(goods * d.config.tariffRate);
    }

    Address address(long mid, long id) {
        for (Address a : d.addresses) if (a.id == id && a.mid == mid) return a;
        return null;
    }

    String areaTitle(int id) {
        Area a = area(id);
        return a == null ? "" : a.title;
    }

    boolean expired(Coupon c) {
        return c.endTime != null && c.endTime.compareTo(today()) < 0;
    }

    boolean couponFits(Coupon c, long shopOrCompany) {
        if (c.shopId == 0 || shopOrCompany == 0 || c.shopId == shopOrCompany) return true;
        Shop s = shop(c.shopId);
        return s != null && s.companyId == shopOrCompany;
    }

    /**
     * Validates and creates one order with server prices; reserves stock, uses the coupons and
     * drops the cart lines. way 0 = express with template tid, 2 = pick-up.
     */
    Order createOrder(Member m, List<Item> items, int way, int tid, long addressId, String contact, String contactNo,
                      String extract, String dzq, long id) {
        if (m == null) throw new Fail("請先登錄");
        if (items.isEmpty()) throw new Fail("請選擇要購買的商品");
        double goods = 0;
        int qty = 0;
        for (Item it : items) {
            if (it.p == null || it.s == null) throw new Fail("商品不存在");
            if (it.p.onSale != 1) throw new Fail("商品已下架：" + it.p.name);
            if (it.n < 1) throw new Fail("購買數量錯誤");
            if (it.s.storage < it.n) throw new Fail("庫存不足：" + it.p.name + " " + property(it.s));
            if (!offers(it.p, way)) throw new Fail("商品不支持所選配送方式：" + it.p.name);
            if (way == 0 && !it.p.templates.contains(tid)) throw new Fail("商品不支持所選運費模板：" + it.p.name);
            goods += price(it.p, it.s) * it.n;
            qty += it.n;
        }
        goods = J.r2(goods);
        Address a = null;
        if (way == 0) {
            a = address(m.id, addressId);
            if (a == null) throw new Fail("請選擇收貨地址");
        } else if (way == 2) {
            if (contact == null || contact.isEmpty() || contactNo == null || contactNo.isEmpty()) throw new Fail("請填寫提貨人及聯繫電話");
        } else throw new Fail("請選擇配送方式");
        Shop shop = shop(items.get(0).p.shopId);
        Order o = new Order();
        o.freight = way == 0 ? freight(tid, qty, goods) : 0;
        o.tariff = way == 0 ? tariff(a, goods) : 0;
        List<Coupon> used = new ArrayList<>();
        double vt = 0;
        for (String cid : (dzq == null ? "" : dzq).split(",")) {
            long c = (long) J.num(cid);
            if (c == 0) continue;
            Coupon cp = null;
            for (Coupon x : d.coupons) if (x.id == c && x.mid == m.id) cp = x;
            if (cp == null || cp.used != 0 || expired(cp)) throw new Fail("優惠券不可用");
            if (!couponFits(cp, shop.id) || goods < cp.minAmount) throw new Fail("訂單不滿足優惠券使用條件");
            used.add(cp);
            vt += cp.price;
        }
        o.id = id != 0 ? id : nextId();
        o.mid = m.id;
        o.shopId = shop.id;
        o.companyId = shop.companyId;
        o.shopName = shop.name;
        o.postTime = now();
        o.code = orderCode(o);
        o.logisticsType = way;
        o.tid = way == 0 ? tid : 0;
        o.productAmout = goods;
        o.vtPay = J.r2(Math.min(vt, goods + o.freight));
        o.actPay = J.r2(Math.max(0, goods + o.freight - o.vtPay) + o.tariff);
        if (a != null) {
            o.addressId = a.id;
            o.receiveName = a.name;
            o.receiveMobile = a.mobile;
            o.receiveAddress = a.address;
            o.provinceName = areaTitle(a.province);
            o.cityName = areaTitle(a.city);
            o.countyName = areaTitle(a.county);
        } else {
            o.receiveName = contact;
            o.receiveMobile = contactNo;
            o.takeDeliveryAddress = extract == null || extract.isEmpty()
                    ? (shop.pickup.isEmpty() ? shop.address : shop.pickup.get(0)) : extract;
        }
        for (Item it : items) {
            Line l = new Line();
            l.productId = it.p.id;
            l.skuId = it.s.id;
            l.pName = it.p.name;
            l.property = property(it.s);
            l.img = it.p.logo;
            l.pPrice = J.r2(price(it.p, it.s));
            l.pCount = it.n;
            o.lines.add(l);
            it.s.storage -= it.n;
            if (it.cart != null) d.carts.remove(it.cart);
        }
        for (Coupon c : used) {
            c.used = 1;
            c.orderId = o.id;
            o.coupons.add(c.id);
        }
        o.logs.add(new Log("訂單已提交，等待付款"));
        orders.add(o);
        return o;
    }

    static String orderCode(Order o) {
        return o.postTime.substring(0, 10).replace("-", "") + String.format("%06d", o.id);
    }

    /** Cancels an unpaid order: gives back stock and coupons. */
    void cancel(Order o) {
        for (Line l : o.lines) {
            Product p = product(l.productId);
            Sku s = sku(p, l.skuId);
            if (s != null) s.storage += l.pCount;
        }
        for (Coupon c : d.coupons) if (o.coupons.contains(c.id)) {
            c.used = 0;
            c.orderId = 0;
        }
        o.status = 100;
        o.logs.add(new Log("訂單已取消"));
    }

    void updateEvaluated(Order o) {
        boolean all = true;
        for (Line l : o.lines) all &= l.isEvaluate == 1;
        o.isAllEvaluate = all ? 1 : 0;
    }

    Ret addReturn(Order o, long id, String description, String dName, String dMobile, List<String> imgs) {
        Ret r = new Ret();
        r.id = id != 0 ? id : nextId();
        r.oId = o.id;
        r.mid = o.mid;
        r.postTime = now();
        r.code = "R" + o.code + r.id;
        r.description = description;
        r.dName = dName;
        r.dMobile = dMobile;
        r.imgs = imgs;
        r.logs.add(new Log("退貨申請已提交，等待商家審核"));
        returns.add(r);
        o.status = 5;
        o.rejectStatus = 0;
        o.rejectedId = r.id;
        return r;
    }

    /** The billing stand-in's hook: marks the order (by order code = the SDK's orderId) paid. */
    public synchronized boolean markPaidByBilling(String orderNo) {
        Order o = orderByCode(orderNo);
        if (o == null || o.status != 0 || o.payStatus != 0) return false;
        o.payStatus = 1;
        o.status = 1;
        o.payTime = now();
        for (Line l : o.lines) {
            Product p = product(l.productId);
            if (p != null) p.buys += l.pCount;
        }
        if (o.logisticsType == 2) o.takeDeliveryCode = String.valueOf(10000000 + rnd.nextInt(90000000));
        o.logs.add(new Log("訂單已付款"));
        return true;
    }

    // ---- back-office transitions (admin calls and tests) ----
    Order need(long oId, int... from) {
        Order o = order(oId);
        if (o == null || o.deleted) throw new Fail("訂單不存在");
        for (int f : from) if (o.status == f) return o;
        throw new Fail("訂單狀態不允許此操作");
    }

    Ret needRet(long id, int from) {
        Ret r = returnRecord(id);
        if (r == null) throw new Fail("退貨記錄不存在");
        if (r.status != from) throw new Fail("退貨記錄狀態不允許此操作");
        return r;
    }

    /** Paid order: express → shipped (2) with firm/code; pick-up → collected (3). */
    public synchronized Order shipOrder(long oId, String firm, String code) {
        Order o = need(oId, 1);
        if (o.refundStatus == 0) throw new Fail("訂單退款處理中");
        if (o.logisticsType == 2) {
            o.status = 3;
            o.logs.add(new Log("已到店提貨"));
            return o;
        }
        o.status = 2;
        o.logisticFirm = firm == null || firm.isEmpty() ? "順豐速運" : firm;
        o.logisticCode = code == null || code.isEmpty() ? "SF" + (1000000000L + o.id) : code;
        o.logs.add(new Log("商家已發貨，" + o.logisticFirm + " " + o.logisticCode));
        return o;
    }

    /** Received order (3) → closed (4). */
    public synchronized Order closeOrder(long oId) {
        Order o = need(oId, 3);
        o.status = 4;
        o.logs.add(new Log("交易完成"));
        return o;
    }

    public synchronized Ret approveReturn(long id) {
        Ret r = needRet(id, 0);
        r.status = 1;
        r.logs.add(new Log("商家已同意退貨，請寄回商品並填寫物流信息"));
        order(r.oId).rejectStatus = 1;
        return r;
    }

    public synchronized Ret refuseReturn(long id) {
        Ret r = needRet(id, 0);
        r.status = 3;
        r.logs.add(new Log("商家已拒絕退貨"));
        Order o = order(r.oId);
        o.status = 3;
        o.rejectStatus = 3;
        return r;
    }

    /** Approved return whose goods came back → done (4); order 7. */
    public synchronized Ret finishReturn(long id) {
        Ret r = needRet(id, 1);
        r.status = 4;
        r.logs.add(new Log("退貨完成，款項已退回"));
        Order o = order(r.oId);
        o.status = 7;
        o.rejectStatus = 4;
        o.logs.add(new Log("退貨完成"));
        return r;
    }

    /** Refund request (refundStatus 0) → done: refundStatus 4, order 7. */
    public synchronized Order approveRefund(long oId) {
        Order o = need(oId, 6);
        if (o.refundStatus != 0) throw new Fail("沒有待處理的退款");
        o.refundStatus = 4;
        o.status = 7;
        o.logs.add(new Log("退款完成"));
        return o;
    }

    public synchronized Order refuseRefund(long oId) {
        Order o = need(oId, 6);
        if (o.refundStatus != 0) throw new Fail("沒有待處理的退款");
        o.refundStatus = 3;
        o.status = 1;
        o.logs.add(new Log("退款申請被拒絕"));
        return o;
    }

    public synchronized Coupon addCoupon(long mid, double price, double minAmount, long shopId, int days) {
        if (member(mid) == null) throw new Fail("會員不存在");
        Coupon c = new Coupon();
        c.id = nextId();
        c.mid = mid;
        c.price = price;
        c.minAmount = minAmount;
        c.shopId = shopId;
        c.createTime = today();
        c.endTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + Math.max(1, days) * 86400000L));
        d.coupons.add(c);
        return c;
    }

    // ---- small utilities ----
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    static String md5(String s) {
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, h));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
