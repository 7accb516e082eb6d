// Stand-in backend for the shopping app (stubs/server): catalogue calls — product, reviews, shops, search, categories, brands, CMS slots (api.md B, C, D, N).
package stubs.server;

import com.google.gson.JsonObject;
import stubs.server.Server.H;
import stubs.server.Server.Req;
import stubs.server.State.Brand;
import stubs.server.State.Cat;
import stubs.server.State.Cms;
import stubs.server.State.Collect;
import stubs.server.State.Comment;
import stubs.server.State.Member;
import stubs.server.State.Product;
import stubs.server.State.Shop;
import stubs.server.State.Sku;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.Server.ok;

final class ApiShop {
    private ApiShop() {
    }

    static void register(Map<String, H> m) {
        m.put("productbyid/list", ApiShop::product);
        m.put("productEvaluateList", ApiShop::evaluations);
        m.put("shop/detail", ApiShop::shopDetail);
        m.put("shopsInfo/list", ApiShop::shopsInfo);
        m.put("activity/list", ApiShop::activityList);
        m.put("searchProduct/list", ApiShop::search);
        m.put("getHotKeyWord", ApiShop::hotKeyWords);
        m.put("class/list", ApiShop::classList);
        m.put("brand/list", ApiShop::brandList);
        m.put("shop/list", ApiShop::shopList);
        m.put("cmsadList", ApiShop::cmsadList);
    }

    static boolean collected(State st, long mid, int type, long id) {
        for (Collect c : st.d.collects) if (c.mid == mid && c.type == type && c.pId == id) return true;
        return false;
    }

    /** [{id:0,"到店自提"}] if pick-up is offered, plus one entry per freight template if express is. */
    static List<JsonObject> logisticsList(State st, Product p) {
        List<JsonObject> l = new ArrayList<>();
        if (st.offers(p, 2)) l.add(J.o("id", 0, "name", "到店自提"));
        if (st.offers(p, 0)) for (int tid : p.templates) if (st.tpl(tid) != null) l.add(J.o("id", tid, "name", st.tpl(tid).name));
        return l;
    }

    static List<String> pickup(State st, Product p) {
        Shop s = st.shop(p.shopId);
        return st.offers(p, 2) && s != null ? s.pickup : new ArrayList<String>();
    }

    // ---- B. product ----
    /** No state check on the client: unknown id → {"data":null}. */
    static JsonObject product(Req r) {
        Product p = r.st.product(r.l("pid", "pId", "productId", "id"));
        if (p == null) return null;
        State st = r.st;
        Shop shop = st.shop(p.shopId);
        Brand brand = null;
        for (Brand b : st.d.brands) if (b.id == p.brandId) brand = b;
        // attributes in first-use order; the first sku's values are preselected (mainSku 1)
        Map<Long, List<JsonObject>> attrs = new LinkedHashMap<>();
        List<Long> seen = new ArrayList<>();
        List<JsonObject> skus = new ArrayList<>();
        for (Sku s : p.skus) {
            for (long v : s.vals) {
                if (seen.contains(v)) continue;
                seen.add(v);
                State.Attr av = st.attrValue(v);
                attrs.computeIfAbsent(av.attr, k -> new ArrayList<>()).add(J.o("attrValId", v, "attrValName", av.name,
                        "parentAttrId", av.attr, "mainSku", p.skus.get(0).vals.contains(v) ? 1 : 0));
            }
            JsonObject js = J.o("id", s.id, "price", s.price, "storage", s.storage, "compareIds", st.compareIds(s),
                    "compareNames", st.property(s), "imgList", J.arr(java.util.Arrays.asList(
                            J.o("imgurl", r.img(p.logo + "_" + s.id)), J.o("imgurl", r.img(p.logo)))));
            if (s.activityPrice > 0) {
                js.addProperty("activityPrice", s.activityPrice);
                js.addProperty("activityStock", s.activityStock);
            }
            skus.add(js);
        }
        List<JsonObject> skuAttrs = new ArrayList<>();
        attrs.forEach((id, vals) -> skuAttrs.add(J.o("attrId", id, "attrName", st.attrName(id), "attrValNames", vals)));
        return J.o("state", "0", "msg", "0", "productId", p.id, "name", p.name, "product_logo", r.img(p.logo),
                "shortDesc", p.desc, "brandname", brand == null ? "" : brand.name, "companyId", shop.companyId,
                "memberId", shop.companyId, "shopId", shop.id, "shopName", shop.name, "shopTel", shop.tel,
                "onSale", p.onSale, "activeType", p.activeType,
                "collectType", collected(st, r.l("mid"), 1, p.id) ? 1 : 0, "logisticsType", p.logistics,
                "logisticsList", logisticsList(st, p), "takeDeliveryAddress", pickup(st, p),
                "evaluate_map", evaluateMap(st, p.id), "skuAttrs", skuAttrs, "newSkuList", skus, "buys", p.buys,
                "groupRelProduct", ApiOldShop.related(r, p));
    }

    /** Stars 4-5 good, 3 medium, 1-2 bad; rates are whole percentages. */
    static int level(int stars) {
        return stars >= 4 ? 3 : stars == 3 ? 2 : 1;
    }

    static JsonObject evaluateMap(State st, long pid) {
        int[] n = new int[4];
        for (Comment c : st.d.comments) if (c.pid == pid) n[level(c.pelevel)]++;
        int all = n[1] + n[2] + n[3];
        return J.o("productGoodRate", pct(n[3], all), "productMediumRate", pct(n[2], all), "productPoorRate", pct(n[1], all),
                "productGoodRate_count", n[3], "productMediumRate_count", n[2], "productPoorRate_count", n[1],
                "evaluates_count", all);
    }

    static int pct(int n, int all) {
        return all == 0 ? 0 : Math.round(100f * n / all);
    }

    /** pelevel filter: 0 all, 3 good, 2 medium, 1 bad. Note the double "data". */
    static JsonObject evaluations(Req r) {
        long pid = r.l("pid", "pId");
        int filter = r.i("pelevel");
        List<JsonObject> rows = new ArrayList<>();
        for (Comment c : r.st.d.comments) {
            if (c.pid != pid || (filter != 0 && level(c.pelevel) != filter)) continue;
            Member m = r.st.member(c.mid);
            rows.add(0, J.o("contents", c.contents, "nikeName", nick(m), "pelevel", c.pelevel, "pTime", c.postTime,
                    "logoImg", m == null ? "" : r.img(m.img), "skuId", c.skuId, "reply", c.reply));
        }
        rows.sort(Comparator.comparing((JsonObject o) -> o.get("pTime").getAsString()).reversed());
        return ok("", "total", rows.size(), "data", J.o("evaluateList", Server.page(rows, r, 10)));
    }

    static String nick(Member m) {
        if (m == null) return "匿名";
        if (!m.nickName.isEmpty()) return m.nickName;
        return m.mobile.length() >= 7 ? m.mobile.substring(0, 3) + "****" + m.mobile.substring(m.mobile.length() - 2) : "會員" + m.id;
    }

    // ---- C. shops ----
    static Shop needShop(Req r) {
        Shop s = r.st.shop(r.l("shopId", "sid", "id"));
        if (s == null) throw new Fail("店鋪不存在");
        return s;
    }

    static JsonObject shopDetail(Req r) {
        Shop s = needShop(r);
        return ok("", "fcount", ApiUser.followers(r.st, s.id), "shop", J.o("id", s.id, "name", s.name,
                "companyId", s.companyId, "logoimgUrl", r.img(s.logo), "scrolimgUrl", r.img(s.banner), "shopTel", s.tel,
                "isCollect", collected(r.st, r.l("mid"), 2, s.id) ? 1 : 0));
    }

    /** Triple "data"; creattime is {"time": epoch ms}. */
    static JsonObject shopsInfo(Req r) {
        Shop s = needShop(r);
        long t;
        try {
            t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s.created).getTime();
        } catch (Exception e) {
            t = 0;
        }
        JsonObject info = J.o("name", s.name, "address", s.address, "shopDesc", s.desc, "tel", s.tel,
                "creattime", J.o("time", t));
        return ok("", "data", ok("", "data", info));
    }

    static JsonObject row(Req r, Product p) {
        double price = r.st.minPrice(p), act = 0;
        for (Sku s : p.skus) if (s.activityPrice > 0) act = act == 0 ? s.activityPrice : Math.min(act, s.activityPrice);
        return J.o("pid", p.id, "Pid", "" + p.id, "id", p.id, "pimgUrl", r.img(p.logo), "adimgUrl", r.img(p.logo + "_ad"),
                "imgUrl", r.img(p.logo), "pName", p.name, "name", p.name, "price", price,
                "activityPrice", act > 0 ? act : price, "buys", p.buys, "shopId", p.shopId);
    }

    /** The shop's featured products (fallback: its newest six). List key unknown: sent under four names. */
    static JsonObject activityList(Req r) {
        Shop s = needShop(r);
        List<Product> featured = new ArrayList<>(), all = new ArrayList<>();
        for (Product p : r.st.d.products)
            if (p.shopId == s.id && p.onSale == 1) (p.featured ? featured : all).add(p);
        if (featured.isEmpty()) {
            all.sort(Comparator.comparing((Product p) -> p.created).reversed());
            featured = all.subList(0, Math.min(6, all.size()));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Product p : featured) rows.add(row(r, p));
        return ok("", "total", rows.size(), "activityList", rows, "activitList", rows, "products", rows, "list", rows);
    }

    // ---- D. search and lists ----
    static boolean inCat(State st, long catId, long productCat) {
        Cat c = st.cat(st.d.classes, catId);
        return c != null && (c.id == productCat || st.cat(c.children, productCat) != null);
    }

    /** Filters shopId, keyWord, brandId, classId (with sub-categories), price range, type 1 banner / 2 promotion; showSort 1/2 sales ↓↑, 3/4 price ↓↑, 5 newest. */
    static JsonObject search(Req r) {
        State st = r.st;
        long shopId = r.l("shopId"), brandId = r.l("brandId"), classId = r.l("classId");
        String kw = r.s("keyWord").toLowerCase();
        double lo = r.d("beginPrice"), hi = r.d("endPrice");
        int type = r.i("type");
        List<Product> hits = new ArrayList<>();
        for (Product p : st.d.products) {
            Brand b = null;
            for (Brand x : st.d.brands) if (x.id == p.brandId) b = x;
            double price = st.minPrice(p);
            boolean promo = p.activeType != 0;
            for (Sku s : p.skus) promo |= s.activityPrice > 0;
            if (p.onSale != 1 || (shopId != 0 && p.shopId != shopId) || (brandId != 0 && p.brandId != brandId)
                    || (classId != 0 && !inCat(st, classId, p.classId)) || (r.has("beginPrice") && price < lo)
                    || (r.has("endPrice") && hi > 0 && price > hi) || (type == 1 && !p.banner) || (type == 2 && !promo))
                continue;
            if (!kw.isEmpty() && !p.name.toLowerCase().contains(kw) && (b == null || !b.name.toLowerCase().contains(kw)))
                continue;
            hits.add(p);
        }
        if (!kw.isEmpty() && !hits.isEmpty()) st.searches.merge(r.s("keyWord"), 1, Integer::sum);
        Comparator<Product> byId = Comparator.comparingLong(p -> p.id);
        switch (r.i("showSort")) {
            case 1: hits.sort(Comparator.comparingInt((Product p) -> -p.buys).thenComparing(byId)); break;
            case 2: hits.sort(Comparator.comparingInt((Product p) -> p.buys).thenComparing(byId)); break;
            case 3: hits.sort(Comparator.comparingDouble((Product p) -> -st.minPrice(p)).thenComparing(byId)); break;
            case 4: hits.sort(Comparator.comparingDouble((Product p) -> st.minPrice(p)).thenComparing(byId)); break;
            case 5: hits.sort(Comparator.comparing((Product p) -> p.created).thenComparing(byId).reversed()); break;
            default: hits.sort(byId);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Product p : Server.page(hits, r, 10)) rows.add(row(r, p));
        return ok("", "total", hits.size(), "products", rows);
    }

    /** Seeded keywords ranked by how often they were searched, then the other searched words. */
    static JsonObject hotKeyWords(Req r) {
        List<String> words = new ArrayList<>(r.st.d.hotKeywords);
        for (String w : r.st.searches.keySet()) if (!words.contains(w)) words.add(w);
        List<String> order = new ArrayList<>(words);
        order.sort(Comparator.comparingInt((String w) -> -r.st.searches.getOrDefault(w, 0)).thenComparingInt(words::indexOf));
        List<JsonObject> out = new ArrayList<>();
        for (String w : order.subList(0, Math.min(10, order.size()))) out.add(J.o("name", w));
        return ok("", "keywords", out);
    }

    /** Category tree; imgUrl uses the same path the category menu composes ("/27/cimg/<id>/c1_200_200.png"). */
    static List<JsonObject> cats(Req r, List<Cat> in) {
        List<JsonObject> out = new ArrayList<>();
        for (Cat c : in)
            out.add(J.o("id", c.id, "name", c.name, "description", c.description,
                    "imgUrl", r.base + "/27/cimg/" + c.id + "/c1_200_200.png", "classList", cats(r, c.children)));
        return out;
    }

    static JsonObject classList(Req r) {
        return ok("", "classList", cats(r, r.st.d.classes));
    }

    /** keyWord / shopId filters; paging only when pageSize is sent. Sent as brandlist, brandList and list. */
    static JsonObject brandList(Req r) {
        String kw = r.s("keyWord");
        long shopId = r.l("shopId");
        List<JsonObject> rows = new ArrayList<>();
        for (Brand b : r.st.d.brands) {
            boolean inShop = shopId == 0;
            for (Product p : r.st.d.products) inShop |= p.brandId == b.id && p.shopId == shopId && p.onSale == 1;
            if (inShop && b.name.contains(kw)) rows.add(J.o("id", b.id, "name", b.name, "imgUrl", r.img(b.img)));
        }
        List<JsonObject> pg = Server.page(rows, r, 0);
        return ok("", "total", rows.size(), "brandlist", pg, "brandList", pg, "list", pg);
    }

    static JsonObject shopList(Req r) {
        String kw = r.s("keyWord");
        long shopId = r.l("shopId");
        List<JsonObject> rows = new ArrayList<>();
        for (Shop s : r.st.d.shops)
            if ((shopId == 0 || s.id == shopId) && s.name.contains(kw))
                rows.add(J.o("shopId", s.id, "id", s.id, "sid", "" + s.id, "aid", "" + s.companyId, "companyId", s.companyId,
                        "name", s.name, "shopName", s.name, "imgUrl", r.img(s.logo), "fcount", ApiUser.followers(r.st, s.id)));
        List<JsonObject> pg = Server.page(rows, r, 0);
        return ok("", "total", rows.size(), "shopList", pg, "shoplist", pg, "list", pg);
    }

    // ---- N. CMS slots ----
    /** Entries of a slot; product (2) and shop (4) entries take missing titles, prices and images from the current catalogue. */
    static JsonObject cmsadList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (Cms c : r.st.d.cms.getOrDefault(r.s("key"), new ArrayList<Cms>())) {
            String full = c.adFullTitle, img = c.img, desc = c.adDesc;
            double price = c.adPrice;
            if (c.adLinkType == 2) {
                Product p = r.st.product((long) J.num(c.adLink));
                if (p != null) {
                    full = full.isEmpty() ? p.name : full;
                    img = img.isEmpty() ? p.logo : img;
                    desc = desc.isEmpty() ? r.st.shop(p.shopId).name : desc;
                    price = r.st.minPrice(p);
                }
            } else if (c.adLinkType == 4) {
                Shop s = r.st.shop((long) J.num(desc));
                if (s != null) {
                    full = full.isEmpty() ? s.name : full;
                    img = img.isEmpty() ? s.banner : img;
                }
            }
            out.add(J.o("id", c.id, "adShortTitle", c.adShortTitle.isEmpty() ? full : c.adShortTitle, "adFullTitle", full,
                    "adDesc", desc, "adPrice", price, "adLink", c.adLinkType == 1 && c.adLink.startsWith("/") ? r.base + c.adLink : c.adLink, "adLinkType", c.adLinkType, "imgUrl", r.img(img)));
        }
        return ok("", "cmsdateList", out);
    }
}
