// Stand-in backend for the shopping app (stubs/server): cart, checkout, payment hand-off, orders, returns/refunds, comments, tracking (api.md E, F, G, H, I).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.Server.H;
import stubs.server.Server.Req;
import stubs.server.State.CartLine;
import stubs.server.State.Comment;
import stubs.server.State.Item;
import stubs.server.State.Line;
import stubs.server.State.Log;
import stubs.server.State.Member;
import stubs.server.State.Order;
import stubs.server.State.Product;
import stubs.server.State.Ret;
import stubs.server.State.Shop;
import stubs.server.State.Sku;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.Server.ok;

final class ApiOrder {
    private ApiOrder() {
    }

    static void register(Map<String, H> m) {
        m.put("getCartProductList", ApiOrder::cartList);
        m.put("productCart", ApiOrder::productCart);
        m.put("getLogcTemplate", ApiOrder::logcTemplate);
        m.put("getLogistics", ApiOrder::logistics);
        m.put("order/buy", ApiOrder::orderBuy);
        m.put("submitOrder", ApiOrder::submitOrder);
        m.put("order/payOrder", ApiOrder::payOrder);
        m.put("orderList", ApiOrder::orderList);
        m.put("orderDetail", ApiOrder::orderDetail);
        m.put("updateOrder", ApiOrder::updateOrder);
        m.put("getExpress", ApiOrder::express);
        m.put("addReturnGoodsRecord", ApiOrder::addReturn);
        m.put("listReturnGoodsRecord", ApiOrder::listReturns);
        m.put("detailReturnGoodsRecord", ApiOrder::returnDetail);
        m.put("cancelReturnGoodsRecord", ApiOrder::cancelReturn);
        m.put("writeLogisticsInformation", ApiOrder::returnLogistics);
        m.put("addReturnMoney", ApiOrder::addReturnMoney);
        m.put("commentList", ApiOrder::commentList);
        m.put("submitComment", ApiOrder::submitComment);
    }

    // ---- E. cart ----
    /** Lines grouped by company, with current price, stock, sale flag and logistics. */
    static JsonObject cartList(Req r) {
        Member m = r.member();
        Map<Long, JsonObject> groups = new LinkedHashMap<>();
        for (CartLine c : r.st.cartOf(m.id)) {
            Product p = r.st.product(c.pId);
            Sku s = r.st.sku(p, c.skuId);
            if (s == null) continue;
            Shop shop = r.st.shop(p.shopId);
            JsonObject g = groups.computeIfAbsent(shop.companyId, k -> J.o("companyId", shop.companyId,
                    "companyName", shop.name, "shopId", shop.id, "logisticsType", "", "takeDeliveryAddressList", shop.pickup,
                    "cartList", new ArrayList<>()));
            String lt = g.get("logisticsType").getAsString();
            for (String w : p.logistics.split(","))
                if (!("," + lt + ",").contains("," + w + ",")) lt = lt.isEmpty() ? w : lt + "," + w;
            g.addProperty("logisticsType", lt);
            List<JsonObject> ll = ApiShop.logisticsList(r.st, p);
            StringBuilder names = new StringBuilder();
            for (JsonObject x : ll) names.append(names.length() > 0 ? "," : "").append(x.get("name").getAsString());
            g.getAsJsonArray("cartList").add(J.o("id", c.id, "companyId", shop.companyId, "pId", p.id, "skuId", s.id,
                    "shopId", shop.id, "shopName", shop.name, "pName", p.name, "pCount", c.pCount, "imgUrl", r.img(p.logo),
                    "property", r.st.property(s), "skuStock", s.storage, "skuPrice", r.st.price(p, s),
                    "logisticsType", p.logistics, "logisticsStr", names.toString(), "onSale", p.onSale,
                    "activeType", p.activeType, "logisticsList", ll));
        }
        return ok("", "cartList", new ArrayList<>(groups.values()));
    }

    /** type 1 add, 2 set count, 3 delete (cartId, may be a comma list), 4 sync guest cart; inferred when type is missing. */
    static JsonObject productCart(Req r) {
        Member m = r.member();
        int type = r.i("type");
        if (type == 0) type = r.p.has("cartList") ? 4 : r.has("cartId") ? (r.has("pCount") ? 2 : 3) : 1;
        String msg;
        if (type == 1) {
            add(r, m, r.l("pId", "pid", "productId"), r.l("skuId"), r.i("pCount", "count"), false);
            msg = "已加入購物車";
        } else if (type == 2) {
            CartLine c = line(r, m, r.l("cartId"));
            Sku s = r.st.sku(r.st.product(c.pId), c.skuId);
            int n = r.i("pCount");
            if (n < 1) throw new Fail("數量錯誤");
            if (s == null || n > s.storage) throw new Fail("庫存不足");
            c.pCount = n;
            msg = "已修改數量";
        } else if (type == 3) {
            List<CartLine> del = new ArrayList<>();
            for (String id : r.s("cartId").split(",")) if (J.num(id) != 0) del.add(line(r, m, (long) J.num(id)));
            if (del.isEmpty()) throw new Fail("請選擇要刪除的商品");
            r.st.d.carts.removeAll(del);
            msg = "已刪除";
        } else if (type == 4) {
            for (JsonElement e : J.a(r.p, "cartList")) {
                JsonObject x = e.getAsJsonObject();
                add(r, m, J.l(x, "pId", "pid"), J.l(x, "skuId"), J.i(x, "pCount"), true);
            }
            msg = "購物車已同步";
        } else throw new Fail("參數錯誤");
        return ok(msg, "cartCount", r.st.cartOf(m.id).size());
    }

    /** Adds to the line of the same sku; over stock fails (sync: capped, unusable rows skipped). */
    static void add(Req r, Member m, long pId, long skuId, int n, boolean lenient) {
        Product p = r.st.product(pId);
        if (p == null) p = r.st.productOfSku(skuId);
        Sku s = r.st.sku(p, skuId);
        if (s == null || p.onSale != 1 || n < 1) {
            if (lenient) return;
            throw new Fail(s == null ? "商品不存在" : p.onSale != 1 ? "商品已下架" : "數量錯誤");
        }
        CartLine line = null;
        for (CartLine c : r.st.cartOf(m.id)) if (c.skuId == skuId) line = c;
        int total = n + (line == null ? 0 : line.pCount);
        if (total > s.storage) {
            if (!lenient || s.storage == 0) {
                if (lenient) return;
                throw new Fail("庫存不足，最多可購買" + s.storage + "件");
            }
            total = s.storage;
        }
        if (line == null) {
            line = new CartLine();
            line.id = r.st.nextId();
            line.mid = m.id;
            line.pId = p.id;
            line.skuId = skuId;
            r.st.d.carts.add(line);
        }
        line.pCount = total;
    }

    static CartLine line(Req r, Member m, long id) {
        for (CartLine c : r.st.d.carts) if (c.id == id && c.mid == m.id) return c;
        throw new Fail("購物車中沒有該商品");
    }

    // ---- F. checkout ----
    static JsonObject logcTemplate(Req r) {
        r.member();
        Product p = r.st.product(r.l("productId", "pId"));
        List<JsonObject> out = new ArrayList<>();
        for (State.Tpl t : r.st.d.templates)
            if (p == null ? true : r.st.offers(p, 0) && p.templates.contains(t.tid)) out.add(J.o("tid", t.tid, "name", t.name));
        return ok("", "tplist", out);
    }

    /** Freight per template (summed over plInfo rows) and tariff for addresses outside Macau. */
    static JsonObject logistics(Req r) {
        Member m = r.member();
        State.Address a = r.st.address(m.id, r.l("addressId"));
        if (a == null) throw new Fail("請選擇收貨地址");
        Map<Integer, double[]> byTpl = new LinkedHashMap<>();
        double goods = 0;
        for (JsonElement e : J.a(r.p, "plInfo")) {
            JsonObject x = e.getAsJsonObject();
            Product p = r.st.goods(J.l(x, "pId", "productId"), J.l(x, "skuId"));
            Sku s = r.st.sku(p, J.l(x, "skuId"));
            if (s == null) throw new Fail("商品不存在");
            int tid = J.i(x, "tid", "freightId", "lgtid"), qty = Math.max(1, J.i(x, "qty", "shoppingCount", "pCount"));
            if (tid != 0 && !p.templates.contains(tid)) throw new Fail("商品不支持所選運費模板：" + p.name);
            double[] t = byTpl.computeIfAbsent(tid, k -> new double[2]);
            t[0] += qty;
            t[1] += r.st.price(p, s) * qty;
            goods += r.st.price(p, s) * qty;
        }
        double freight = 0;
        for (Map.Entry<Integer, double[]> t : byTpl.entrySet())
            freight += r.st.freight(t.getKey(), (int) t.getValue()[0], t.getValue()[1]);
        double tariff = r.st.tariff(a, goods);
        return ok("", "totallogc", freight + tariff, "totaltffi", tariff,
                "totalodInfo", Arrays.asList(J.o("lgprice", J.r2(freight))));
    }

    static JsonObject created(Order o) {
        return ok("訂單提交成功", "oId", o.id, "orderCode", o.code, "actPay", o.actPay, "shopName", o.shopName);
    }

    /** Buy now: one product, or an e-coupon of the older version. */
    static JsonObject orderBuy(Req r) {
        Member m = r.member();
        Product p = r.st.goods(r.l("productId", "pId"), r.l("skuId"));
        Item it = new Item(p, r.st.sku(p, r.l("skuId")), r.i("pCount"), null);
        return created(r.st.createOrder(m, Arrays.asList(it), r.i("logisticsType"), r.i("freightId"), r.l("addressId"),
                r.s("contact"), r.s("contactNumber"), r.s("extractAddress"), r.s("dzq"), 0));
    }

    /** From cart lines (odInfo[].cartId); way/template/coupon from the first row. */
    static JsonObject submitOrder(Req r) {
        Member m = r.member();
        List<Item> items = new ArrayList<>();
        JsonObject first = null;
        for (JsonElement e : J.a(r.p, "odInfo")) {
            JsonObject x = e.getAsJsonObject();
            if (first == null) first = x;
            CartLine c = line(r, m, J.l(x, "cartId"));
            Product p = r.st.product(c.pId);
            items.add(new Item(p, r.st.sku(p, c.skuId), c.pCount, c));
        }
        if (first == null) throw new Fail("購物車為空");
        return created(r.st.createOrder(m, items, J.i(first, "lgtType"), J.i(first, "lgtid"), r.l("addressId"),
                r.s("contact"), r.s("contactNumber"), r.s("extractAddress"), J.s(first, "dzq"), 0));
    }

    /** Hands the order to the payment SDK (state "2"); never settles it. payType from the query/form (10000 / 10001). */
    static JsonObject payOrder(Req r) {
        Member m = r.member();
        Order o = r.st.order(r.l("oids", "oId", "oid"));
        if (o == null || o.mid != m.id || o.deleted) throw new Fail("訂單不存在");
        if (o.status == 100) throw new Fail("訂單已取消");
        if (o.payStatus != 0 || o.status != 0) throw new Fail("訂單已支付");
        o.payType = (int) J.num(r.form.getOrDefault("payType", r.s("payType")));
        if (o.payType == 0) o.payType = 10000;
        o.tokenNo = State.md5(o.code + ":" + r.st.rnd.nextLong());
        int count = 0;
        for (Line l : o.lines) count += l.pCount;
        String name = o.lines.get(0).pName + (o.lines.size() > 1 ? " 等" + o.lines.size() + "件商品" : "");
        String date = State.now().replaceAll("[- :]", "");
        String cents = String.valueOf(Math.round(o.actPay * 100));
        JsonObject d = ok("正在調起支付", "versionId", "1.0", "merchantId", r.st.d.config.merchantId, "orderId", o.code,
                "orderAmount", cents, "orderDate", date, "orderOverDate", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() + 86400000L)),
                "currency", "MOP", "transType", "0001", "bizType", "000000", "prdName", name, "prdShortName", o.shopName,
                "prdDesc", name, "prdUnitPrice", cents, "prdDisUrl", r.img(o.lines.get(0).img),
                "buyCount", "" + count, "buyMobNo", m.mobile, "cpsFlg", "0", "merno", r.st.d.config.merno, "merRemark", "" + o.id,
                "rptType", "1", "defPayWay", "", "retUrl", r.base + "/pay/return", "returnUrl", r.base + "/pay/notify",
                "errorPage", r.base + "/pay/error", "bankCode", "", "signType", "MD5", "tokenNo", o.tokenNo,
                "transort", "" + o.payType);
        d.addProperty("state", "2");
        d.addProperty("signature", State.md5(o.code + cents + date + o.tokenNo));
        return d;
    }

    // ---- G. orders ----
    static JsonObject orderRow(Req r, Order o) {
        List<JsonObject> lines = new ArrayList<>();
        for (Line l : o.lines)
            lines.add(J.o("productId", l.productId, "skuId", l.skuId, "pName", l.pName, "imgUrl", r.img(l.img),
                    "property", l.property, "pPrice", l.pPrice, "pCount", l.pCount, "isEvaluate", l.isEvaluate));
        Ret ret = r.st.returnRecord(o.rejectedId);
        return J.o("oId", o.id, "orderCode", o.code, "postTime", o.postTime, "shopId", o.shopId, "shopName", o.shopName,
                "companyId", o.companyId, "sumAmout", o.actPay, "actPay", o.actPay, "orderType", 0,
                "isAllEvaluate", o.isAllEvaluate, "rejectedId", o.rejectedId, "logisticsType", o.logisticsType,
                "orderStatus", o.status, "refundStatus", o.refundStatus, "rejectStatus", o.rejectStatus,
                "status", ret == null ? o.rejectStatus : ret.status, "payStatus", o.payStatus, "productList", lines);
    }

    static Order mine(Req r, Member m, String... keys) {
        Order o = r.st.order(r.l(keys));
        if (o == null || o.mid != m.id || o.deleted) throw new Fail("訂單不存在");
        return o;
    }

    /** orderStatus absent/""/-1 = all; isEvaluate 0/1 filters isAllEvaluate. */
    static JsonObject orderList(Req r) {
        Member m = r.member();
        boolean byStatus = r.has("orderStatus") && r.i("orderStatus") >= 0, byEval = r.has("isEvaluate");
        List<Order> hits = new ArrayList<>();
        for (Order o : r.st.ordersOf(m.id))
            if (!o.deleted && (!byStatus || o.status == r.i("orderStatus")) && (!byEval || o.isAllEvaluate == r.i("isEvaluate")))
                hits.add(o);
        List<JsonObject> rows = new ArrayList<>();
        for (Order o : Server.page(hits, r, 10)) rows.add(orderRow(r, o));
        return ok("", "rowCount", hits.size(), "orderList", rows);
    }

    static JsonObject orderDetail(Req r) {
        Order o = mine(r, r.member(), "oId", "oid", "orderId");
        Shop s = r.st.shop(o.shopId);
        JsonObject d = orderRow(r, o);
        List<JsonObject> logs = new ArrayList<>();
        for (Log l : o.logs) logs.add(J.o("createTime", l.createTime, "remark", l.remark));
        for (Object[] kv : new Object[][]{{"shopTel", s.tel}, {"productAmout", o.productAmout}, {"freight", o.freight},
                {"freightCost", o.freight}, {"tariffCost", o.tariff}, {"vtPay", o.vtPay}, {"receiveName", o.receiveName},
                {"receiveMobile", o.receiveMobile}, {"receiveAddress", o.receiveAddress}, {"provinceName", o.provinceName},
                {"cityName", o.cityName}, {"countyName", o.countyName}, {"logisticFirm", o.logisticFirm},
                {"logisticCode", o.logisticCode}, {"takeDeliveryAddress", o.takeDeliveryAddress},
                {"takeDeliveryCode", o.takeDeliveryCode}, {"payTime", o.payTime}, {"isInvoice", "1"}, {"orderLog", logs},
                {"payInfo", o.payStatus == 1 ? Arrays.asList(J.o("paymentName", o.payType == 10001 ? "支付寶" : "澳門通",
                        "payMoney", o.actPay)) : new ArrayList<>()}})
            J.put(d, (String) kv[0], kv[1]);
        return ok("", "orderDetail", d);
    }

    /** type 1 cancel (unpaid), 3 confirm receipt (shipped), 11 or 2 delete (cancelled/finished). */
    static JsonObject updateOrder(Req r) {
        Order o = mine(r, r.member(), "oId", "oid", "orderId");
        int type = r.i("type");
        if (type == 1) {
            r.st.need(o.id, 0);
            r.st.cancel(o);
            return ok("訂單已取消");
        } else if (type == 3) {
            r.st.need(o.id, 2);
            o.status = 3;
            o.logs.add(new Log("已確認收貨"));
            return ok("已確認收貨");
        } else if (type == 11 || type == 2) {
            r.st.need(o.id, 100, 4, 7);
            o.deleted = true;
            return ok("訂單已刪除");
        }
        throw new Fail("參數錯誤");
    }

    /** dataType "url": the client POSTs to url and loads the answer (the page URL) in a WebView. */
    static JsonObject express(Req r) {
        String c = r.s("expressCode"), n = r.s("expressName");
        try {
            return ok("", "dataType", "url", "url", r.base + "/express?c=" + URLEncoder.encode(c, "UTF-8")
                    + "&n=" + URLEncoder.encode(n, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The tracking page: the order's log from shipping on, newest first. */
    static String expressPage(State st, String code, String firm) {
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>物流跟蹤</title></head><body>");
        Order found = null;
        synchronized (st) {
            for (Order o : st.orders)
                if (!code.isEmpty() && Arrays.asList(o.logisticCode.split(",")).contains(code)) found = o;
            if (found == null) return b.append("<p>暫無物流信息</p></body></html>").toString();
            b.append("<h3>").append(esc(firm.isEmpty() ? found.logisticFirm : firm)).append(" ").append(esc(code))
                    .append("</h3><p>訂單 ").append(found.code).append("，收件人 ").append(esc(found.receiveName)).append("，")
                    .append(esc(found.provinceName + found.cityName + found.countyName)).append("</p><ul>");
            List<Log> shown = new ArrayList<>();
            boolean shipped = false;
            for (Log l : found.logs) {
                shipped |= l.remark.startsWith("商家已發貨");
                if (shipped) shown.add(0, l);
            }
            for (Log l : shown) b.append("<li>").append(l.createTime).append(" ").append(esc(l.remark)).append("</li>");
        }
        return b.append("</ul></body></html>").toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- H. returns and refunds ----
    static JsonObject addReturn(Req r) {
        Member m = r.member();
        Order o = mine(r, m, "oid", "oId", "orderId");
        if (o.status != 3 || o.rejectStatus != 5) throw new Fail("該訂單不能申請退貨");
        if (r.s("description").isEmpty()) throw new Fail("請填寫退貨原因");
        List<String> imgs = new ArrayList<>();
        for (String s : r.s("savename").split(",")) if (!s.trim().isEmpty()) imgs.add(s.trim());
        Ret ret = r.st.addReturn(o, 0, r.s("description"), r.s("dName"), r.s("dMobile"), imgs);
        return ok("退貨申請已提交", "rejectedId", ret.id);
    }

    static JsonObject listReturns(Req r) {
        Member m = r.member();
        List<Ret> mine = new ArrayList<>();
        for (Ret x : r.st.returns) if (x.mid == m.id) mine.add(0, x);
        List<JsonObject> rows = new ArrayList<>();
        for (Ret x : Server.page(mine, r, 10)) {
            JsonObject row = orderRow(r, r.st.order(x.oId));
            row.addProperty("status", x.status);
            row.addProperty("rejectedId", x.id);
            rows.add(row);
        }
        return ok("", "rowCount", mine.size(), "orderList", rows);
    }

    static Ret myReturn(Req r) {
        Member m = r.member();
        Ret x = r.st.returnRecord(r.l("rejectedId"));
        if (x == null || x.mid != m.id) throw new Fail("退貨記錄不存在");
        return x;
    }

    static JsonObject returnDetail(Req r) {
        Ret x = myReturn(r);
        List<String> imgs = new ArrayList<>();
        for (String s : x.imgs) imgs.add(r.img("upload/" + s));
        List<JsonObject> logs = new ArrayList<>();
        for (Log l : x.logs) logs.add(0, J.o("createTime", l.createTime, "remark", l.remark));
        return ok("", "detail", J.o("rejectedId", x.id, "rejectedCode", x.code, "oId", x.oId,
                "orderCode", r.st.order(x.oId).code, "status", x.status, "description", x.description, "rejectImg", imgs,
                "logisCompany", x.logisCompany, "logisCompanyNo", x.logisCompanyNo, "postTime", x.postTime,
                "dName", x.dName, "dMobile", x.dMobile, "logs", logs));
    }

    static JsonObject cancelReturn(Req r) {
        Ret x = myReturn(r);
        if (x.status != 0) throw new Fail("該退貨申請不能取消");
        x.status = 2;
        x.logs.add(new Log("買家已取消退貨申請"));
        Order o = r.st.order(x.oId);
        o.status = 3;
        o.rejectStatus = 5;
        return ok("退貨申請已取消");
    }

    static JsonObject returnLogistics(Req r) {
        Ret x = myReturn(r);
        if (x.status != 1 || !x.logisCompanyNo.isEmpty()) throw new Fail("當前不能填寫物流信息");
        if (r.s("logisCompany").isEmpty() || r.s("logisCompanyNo").isEmpty()) throw new Fail("請填寫物流公司及單號");
        x.logisCompany = r.s("logisCompany");
        x.logisCompanyNo = r.s("logisCompanyNo");
        x.logs.add(new Log("買家已寄回商品：" + x.logisCompany + " " + x.logisCompanyNo));
        r.st.order(x.oId).status = 6;
        return ok("物流信息已提交");
    }

    /** Refund of a paid, not yet shipped order. */
    static JsonObject addReturnMoney(Req r) {
        Member m = r.member("meberId", "memberId", "mid");
        Order o = r.st.order(r.l("orderId", "oId"));
        if (o == null && r.has("orderCode")) o = r.st.orderByCode(r.s("orderCode"));
        if (o == null || o.mid != m.id || o.deleted) throw new Fail("訂單不存在");
        if (o.status != 1 || o.refundStatus != 5) throw new Fail("該訂單不能申請退款");
        o.status = 6;
        o.refundStatus = 0;
        o.logs.add(new Log("已申請退款"));
        return ok("退款申請已提交");
    }

    // ---- I. comments ----
    static Comment commentOf(State st, Order o, Line l) {
        for (Comment c : st.d.comments) if (c.orderId == o.id && c.pid == l.productId && (c.skuId == 0 || c.skuId == l.skuId)) return c;
        return null;
    }

    static JsonObject commentList(Req r) {
        Order o = mine(r, r.member(), "orderId", "oId");
        List<JsonObject> rows = new ArrayList<>();
        for (Line l : o.lines) {
            Comment c = commentOf(r.st, o, l);
            JsonObject row = J.o("orderId", o.id, "companyId", o.companyId, "pId", l.productId, "skuId", l.skuId,
                    "pName", l.pName, "imgUrl", r.img(l.img), "property", l.property, "pPrice", l.pPrice, "pCount", l.pCount,
                    "isCommented", c == null ? 0 : 1);
            if (c != null) row.add("commentMap", J.o("pelevel", c.pelevel, "contents", c.contents, "postTime", c.postTime,
                    "commentReplayList", c.reply.isEmpty() ? new ArrayList<>()
                            : Arrays.asList(J.o("contents", c.reply, "replayTime", c.postTime))));
            rows.add(row);
        }
        return ok("", "cocomments", rows);
    }

    /** One line per call; a line already commented keeps its first comment (answer still "0"). */
    static JsonObject submitComment(Req r) {
        Member m = r.member();
        Order o = mine(r, m, "orderId", "oId");
        if (o.status != 3 && o.status != 4) throw new Fail("該訂單暫不能評價");
        Line line = null;
        for (Line l : o.lines) if (l.productId == r.l("pId", "pid") && (r.l("skuId") == 0 || l.skuId == r.l("skuId"))) line = l;
        if (line == null) throw new Fail("訂單中沒有該商品");
        if (commentOf(r.st, o, line) != null) return ok("已評價");
        if (r.s("contents").isEmpty()) throw new Fail("請填寫評價內容");
        Comment c = new Comment();
        c.id = r.st.nextId();
        c.mid = m.id;
        c.orderId = o.id;
        c.pid = line.productId;
        c.skuId = line.skuId;
        c.pelevel = Math.max(1, Math.min(5, r.i("pelevel")));
        c.contents = r.s("contents");
        c.postTime = State.now();
        r.st.d.comments.add(c);
        line.isEvaluate = 1;
        r.st.updateEvaluated(o);
        return ok("評價成功");
    }
}
