// Stand-in backend for the shopping app (stubs/server): the older version's themes, brand picks, industries, e-coupons, promotion details, bookings and ximi points (design/api.md C4, D6, F6, L2, M).
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubs.server.Server.ok;
import static stubs.server.Server.page;

final class ApiOldMisc {
    private ApiOldMisc() {
    }

    static void register(Map<String, Server.H> m) {
        m.put("combinationList", ApiOldMisc::combinationList);
        m.put("combination/shop", ApiOldMisc::combinationShops);
        m.put("volume/list", ApiOldMisc::volumeList);
        m.put("getActivityId", ApiOldMisc::activity);
        m.put("getActivity/productList", ApiOldMisc::activityProducts);
        m.put("shop/booking/product", ApiOldMisc::bookingProducts);
        m.put("giveCapital", ApiOldMisc::giveCapital);
        m.put("capitaldetail/list", ApiOldMisc::capitalDetails);
        m.put("getLockPay", ApiOldMisc::lockPay);
    }

    /** Popularity of a combination: what its shops' goods sold. */
    static int sold(State st, State.Combination c) {
        int n = 0;
        for (State.Product p : st.d.products) if (c.shops.contains(p.shopId)) n += p.buys;
        return n;
    }

    /** D6: the combinations of a type, sortype 1 by popularity, else in their order; paged. */
    static JsonObject combinationList(Server.Req r) {
        State st = r.st;
        List<State.Combination> hits = new ArrayList<>();
        for (State.Combination c : st.d.combinations) if (c.type == r.i("type")) hits.add(c);
        if (r.i("sortype") == 1) hits.sort(Comparator.comparingInt((State.Combination c) -> -sold(st, c)));
        List<JsonObject> rows = new ArrayList<>();
        for (State.Combination c : page(hits, r, 10))
            rows.add(J.o("id", c.id, "name", c.name, "imgUrl", r.img(c.img), "detailDesc", c.detailDesc, "colour", c.colour,
                    "type", c.type, "sold", sold(st, c)));
        return ok("", "total", hits.size(), "combinationList", rows);
    }

    /** C4: the shops of combination cid, in the row shape of the shop lists. */
    static JsonObject combinationShops(Server.Req r) {
        State.Combination c = null;
        for (State.Combination x : r.st.d.combinations) if (x.id == r.l("cid")) c = x;
        if (c == null) throw new Fail("專題不存在");
        List<JsonObject> rows = new ArrayList<>();
        for (long id : c.shops) {
            State.Shop s = r.st.shop(id);
            if (s != null)
                rows.add(J.o("shopId", s.id, "id", s.id, "sid", "" + s.id, "aid", "" + s.companyId, "name", s.name,
                        "shopName", s.name, "imgUrl", r.img(s.logo)));
        }
        return ok("", "total", rows.size(), "shopList", page(rows, r, 10));
    }

    /** L2: e-coupons on sale, of one type if asked; showSort 1/2 sales ↓↑, 3/4 price ↓↑. */
    static JsonObject volumeList(Server.Req r) {
        State st = r.st;
        List<State.EVolume> hits = new ArrayList<>();
        for (State.EVolume v : st.d.eVolumes) if (!r.has("type") || v.type == r.i("type")) hits.add(v);
        Comparator<State.EVolume> byId = Comparator.comparingLong(v -> v.id);
        switch (r.i("showSort")) {
            case 1: hits.sort(Comparator.comparingInt((State.EVolume v) -> -v.sales).thenComparing(byId)); break;
            case 2: hits.sort(Comparator.comparingInt((State.EVolume v) -> v.sales).thenComparing(byId)); break;
            case 3: hits.sort(Comparator.comparingDouble((State.EVolume v) -> -v.salesPrice).thenComparing(byId)); break;
            case 4: hits.sort(Comparator.comparingDouble((State.EVolume v) -> v.salesPrice).thenComparing(byId)); break;
            default: hits.sort(byId);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (State.EVolume v : page(hits, r, 10)) {
            State.Shop s = st.shop(v.shopId);
            rows.add(J.o("id", v.id, "name", v.name, "type", v.type, "price", v.price, "salesPrice", v.salesPrice,
                    "stock", v.stock, "sales", v.sales, "companyName", s.name, "describes", v.describes,
                    "detailDesc", v.detailDesc, "imgUrl", r.img(v.img), "shopId", s.id, "companyId", s.companyId));
        }
        return ok("", "rowCount", hits.size(), "volumeList", rows);
    }

    static State.Activity needActivity(Server.Req r, long aid) {
        for (State.Activity a : r.st.d.activities) if (a.id == aid) return a;
        throw new Fail("活動不存在");
    }

    /** D6: one promotion, its id in the path. */
    static JsonObject activity(Server.Req r) {
        State.Activity a = needActivity(r, (long) J.num(r.arg));
        return ok("", "activit", ApiOld.activityRow(r, a));
    }

    /** The rows of these products that are on sale, in their order. */
    static List<JsonObject> onSale(Server.Req r, List<Long> ids) {
        List<JsonObject> rows = new ArrayList<>();
        for (long id : ids) {
            State.Product p = r.st.product(id);
            if (p != null && p.onSale == 1) rows.add(ApiShop.row(r, p));
        }
        return rows;
    }

    /** D6: the promotion's products on sale, paged. */
    static JsonObject activityProducts(Server.Req r) {
        List<JsonObject> rows = onSale(r, needActivity(r, r.l("aid")).products);
        return ok("", "total", rows.size(), "activitProductList", page(rows, r, 10));
    }

    /** C4: the bookable products on sale, paged. */
    static JsonObject bookingProducts(Server.Req r) {
        List<JsonObject> rows = onSale(r, r.st.d.bookingProducts);
        return ok("", "total", rows.size(), "shopBproductList", page(rows, r, 10));
    }

    /** M: a reward of the type's rules (1 share, 2 shake), at most perDay a day; the points go to the member. */
    static JsonObject giveCapital(Server.Req r) {
        State.Member m = r.member();
        State.Reward rule = r.st.d.ximi.rewards.get(r.s("type"));
        if (rule == null) throw new Fail("參數錯誤");
        String today = State.today();
        int done = 0;
        for (State.CapitalDetail c : r.st.d.capitalDetails)
            if (c.mid == m.id && c.type == 1 && c.typeText.equals(rule.name) && c.creattime.startsWith(today)) done++;
        if (done >= rule.perDay) throw new Fail("今天的" + rule.name + "次數已用完，明天再來吧");
        State.CapitalDetail c = new State.CapitalDetail();
        c.mid = m.id;
        c.type = 1;
        c.typeText = rule.name;
        c.creattime = State.now();
        c.capital = rule.min + r.st.rnd.nextInt(rule.max - rule.min + 1);
        r.st.d.capitalDetails.add(c);
        m.capital += c.capital;
        return ok("恭喜獲得" + (int) c.capital + "西米", "capital", String.valueOf((int) c.capital));
    }

    /** M: the member's points history, newest first; type 1 earned, 2 spent, absent all. */
    static JsonObject capitalDetails(Server.Req r) {
        State.Member m = r.member();
        List<State.CapitalDetail> hits = new ArrayList<>();
        for (State.CapitalDetail c : r.st.d.capitalDetails)
            if (c.mid == m.id && (!r.has("type") || c.type == r.i("type"))) hits.add(0, c);
        hits.sort(Comparator.comparing((State.CapitalDetail c) -> c.creattime).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (State.CapitalDetail c : page(hits, r, 10))
            rows.add(J.o("typeText", c.typeText, "creattime", c.creattime, "type", c.type,
                    "capital", (c.type == 1 ? "+" : "-") + (int) c.capital));
        return ok("", "total", hits.size(), "capitaList", rows);
    }

    /** F6: the points rates and the points held by the member's unpaid orders. */
    static JsonObject lockPay(Server.Req r) {
        State.Member m = r.member();
        double locked = 0;
        for (State.CapitalDetail c : r.st.d.capitalDetails) {
            State.Order o = r.st.order(c.orderId);
            if (c.mid == m.id && c.type == 2 && o != null && o.status == 0) locked += c.capital;
        }
        return ok("", "XimiRate", r.st.d.ximi.ximiRate, "GoodsRate", r.st.d.ximi.goodsRate, "totalCapital", locked);
    }
}
