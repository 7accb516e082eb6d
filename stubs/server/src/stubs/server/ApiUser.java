// Stand-in backend for the shopping app (stubs/server): member, SMS code, address/area, favourite, coupon and image-upload calls (api.md A, J, K, L, P).
package stubs.server;

import com.google.gson.JsonObject;
import stubs.server.Server.H;
import stubs.server.Server.Req;
import stubs.server.State.Address;
import stubs.server.State.Area;
import stubs.server.State.Collect;
import stubs.server.State.Coupon;
import stubs.server.State.Member;
import stubs.server.State.Order;
import stubs.server.State.Product;
import stubs.server.State.Shop;
import stubs.server.State.Sms;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubs.server.Server.ok;

final class ApiUser {
    private ApiUser() {
    }

    static void register(Map<String, H> m) {
        m.put("validateAccount", ApiUser::validateAccount);
        m.put("getMobilePhoneCode", ApiUser::getMobilePhoneCode);
        m.put("register", ApiUser::register);
        m.put("login", ApiUser::login);
        m.put("memberInfo", ApiUser::memberInfo);
        m.put("findPwd", ApiUser::findPwd);
        m.put("modInfo", ApiUser::modInfo);
        m.put("modPwd", ApiUser::modPwd);
        m.put("updateMemberMobile", ApiUser::updateMemberMobile);
        m.put("getRegisterMsg", ApiUser::getRegisterMsg);
        m.put("mpMemberRegister", ApiUser::mpMemberRegister);
        m.put("coupleBack", ApiUser::coupleBack);
        m.put("address/list", ApiUser::addressList);
        m.put("address/opt", ApiUser::addressOpt);
        m.put("area/list", ApiUser::areaList);
        m.put("collect", ApiUser::collect);
        m.put("collectList", ApiUser::collectList);
        m.put("listAccountVolume", ApiUser::listAccountVolume);
        m.put("uploadImg", ApiUser::uploadImg);
    }

    // ---- A. members ----
    static JsonObject validateAccount(Req r) {
        String acc = r.s("account", "mobile");
        if (acc.isEmpty()) throw new Fail("請輸入手機號碼");
        if (r.st.memberByAccount(acc) != null) throw new Fail("該手機號碼已註冊");
        return ok("該手機號碼可以註冊");
    }

    /** type 1 register, 2 find password, 4 check own phone, 5 new phone. The code is returned (the app compares it locally). */
    static JsonObject getMobilePhoneCode(Req r) {
        String mobile = r.s("mobile", "account");
        int type = r.i("type");
        try {
            if (mobile.isEmpty()) throw new Fail("請輸入手機號碼");
            Member owner = r.st.memberByAccount(mobile);
            long mid = 0;
            if (type == 1 && owner != null) throw new Fail("該手機號碼已註冊");
            if (type == 2 && owner == null) throw new Fail("該手機號碼尚未註冊");
            if (type == 4 || type == 5) {
                Member me = r.member();
                mid = me.id;
                if (type == 4 && !mobile.equals(me.mobile)) throw new Fail("手機號碼與綁定的號碼不一致");
                if (type == 5 && owner != null && owner != me) throw new Fail("該手機號碼已被其他帳號使用");
            } else if (type != 1 && type != 2) throw new Fail("驗證碼類型錯誤");
            Sms s = r.st.newSms(mobile, type, mid);
            System.err.println("[stubs/server] SMS code for " + mobile + " (type " + type + "): " + s.code);
            return ok("驗證碼已發送", "code", s.code, "md5Code", s.md5Code, "paramIlle", "");
        } catch (Fail f) {
            return J.o("state", f.state, "msg", f.getMessage(), "paramIlle", f.getMessage(), "code", "", "md5Code", "");
        }
    }

    static void checkPwd(String pwd, String repwd) {
        if (pwd.length() < 6 || pwd.length() > 32) throw new Fail("密碼長度須為6-32位");
        if (!pwd.equals(repwd)) throw new Fail("兩次輸入的密碼不一致");
    }

    static JsonObject register(Req r) {
        String acc = r.s("account", "mobile");
        if (acc.isEmpty()) throw new Fail("請輸入手機號碼");
        if (r.st.memberByAccount(acc) != null) throw new Fail("該手機號碼已註冊");
        checkPwd(r.s("pwd", "password"), r.s("repwd"));
        r.st.checkSms(acc, 1, r.s("code"), r.s("md5Code"));
        Member m = new Member();
        m.id = r.st.nextId();
        m.account = acc;
        m.mobile = acc;
        m.password = r.s("pwd", "password");
        r.st.d.members.add(m);
        return ok("註冊成功", "memberInfo", memberInfo(r, m));
    }

    static JsonObject login(Req r) {
        Member m = r.st.memberByAccount(r.s("account", "mobile"));
        if (m == null || !m.password.equals(r.s("password", "pwd"))) throw new Fail("帳號或密碼錯誤");
        return ok("登錄成功", "memberInfo", memberInfo(r, m));
    }

    static JsonObject memberInfo(Req r) {
        Member m = r.st.member((long) J.num(r.arg.isEmpty() ? r.s("mid") : r.arg));
        if (m == null) return J.o("state", "1", "msg", "會員不存在", "message", "會員不存在");
        return ok("", "memberInfo", memberInfo(r, m));
    }

    /** The memberInfo object of login/register/memberInfo, with computed counts. */
    static JsonObject memberInfo(Req r, Member m) {
        int fp = 0, fs = 0, unpaid = 0, toSend = 0, toReceive = 0, toComment = 0, orders = 0;
        for (Collect c : r.st.d.collects) if (c.mid == m.id) {
            if (c.type == 1) fp++;
            else fs++;
        }
        for (Order o : r.st.ordersOf(m.id)) {
            if (o.deleted) continue;
            orders++;
            if (o.status == 0) unpaid++;
            if (o.status == 1) toSend++;
            if (o.status == 2) toReceive++;
            if (o.status == 3 && o.isAllEvaluate == 0) toComment++;
        }
        return J.o("mid", m.id, "account", m.account, "mobile", m.mobile, "nickName", m.nickName, "img", r.img(m.img),
                "sex", m.sex, "cartCount", r.st.cartOf(m.id).size(), "orderCount", orders, "fpcount", fp, "fscount", fs,
                "memLevel", m.memLevel, "isMobvalid", m.mobile.isEmpty() ? 0 : m.isMobvalid,
                "capital", String.valueOf(J.r2(m.capital)), "isEmailvalid", "0", "memLevelLogo", "",
                "waiEvaluateCount", "" + toComment, "unPayCount", "" + unpaid, "waitTripCount", "" + toSend,
                "waiReceiveCount", "" + toReceive);
    }

    static JsonObject findPwd(Req r) {
        String acc = r.s("account", "mobile");
        Member m = r.st.memberByAccount(acc);
        if (m == null) throw new Fail("該手機號碼尚未註冊");
        checkPwd(r.s("pwd"), r.s("repwd"));
        r.st.checkSms(acc, 2, r.s("code"), r.s("md5Code"));
        m.password = r.s("pwd");
        return ok("密碼已重設，請重新登錄");
    }

    static JsonObject modInfo(Req r) {
        Member m = r.member();
        int flag = r.i("flag");
        if (flag == 1) {
            String n = r.s("nickName");
            if (n.isEmpty() || n.length() > 20) throw new Fail("暱稱長度須為1-20個字");
            m.nickName = n;
        } else if (flag == 2) {
            int sex = r.i("sex");
            if (sex < 1 || sex > 3) throw new Fail("性別錯誤");
            m.sex = sex;
        } else throw new Fail("參數錯誤");
        return ok("修改成功");
    }

    static JsonObject modPwd(Req r) {
        Member m = r.member();
        if (!m.password.equals(r.s("oldPwd"))) throw new Fail("原密碼錯誤");
        checkPwd(r.s("pwd"), r.s("repwd"));
        m.password = r.s("pwd");
        return ok("密碼已修改，請重新登錄");
    }

    static JsonObject updateMemberMobile(Req r) {
        Member m = r.member();
        String mobile = r.s("mobile");
        Member owner = r.st.memberByAccount(mobile);
        if (mobile.isEmpty()) throw new Fail("請輸入手機號碼");
        if (owner != null && owner != m) throw new Fail("該手機號碼已被其他帳號使用");
        r.st.checkSms(mobile, r.st.sms.containsKey(mobile + "#5") ? 5 : 4, r.s("code"), r.s("md5Code"));
        m.mobile = mobile;
        m.isMobvalid = 1;
        return ok("手機號碼已更新");
    }

    /** Macau Pass binding step 1: the code is sent (kept as type 9), never returned; success is "0001". */
    static JsonObject getRegisterMsg(Req r) {
        Member m = r.st.member(r.l("userId", "mid"));
        String phone = r.s("bindPhone");
        if (m == null || phone.isEmpty()) return J.o("state", "1", "msg", "參數錯誤", "reMsg", "參數錯誤");
        Sms s = r.st.newSms(phone, 9, m.id);
        System.err.println("[stubs/server] Macau Pass SMS code for " + phone + ": " + s.code);
        return J.o("state", "0001", "msg", "驗證碼已發送", "reMsg", "驗證碼已發送");
    }

    /** Macau Pass binding step 2: success is state "1"; a failure is state "2" with reMsg. */
    static JsonObject mpMemberRegister(Req r) {
        Member m = r.st.member(r.l("userId", "mid"));
        String phone = r.s("bindPhone");
        try {
            if (m == null) throw new Fail("會員不存在");
            Sms s = r.st.sms.get(phone + "#9");
            if (s != null && s.mid != m.id) throw new Fail("驗證碼錯誤");
            r.st.checkSms(phone, 9, r.s("smInfo", "code"), null);
        } catch (Fail f) {
            return J.o("state", "2", "msg", f.getMessage(), "reMsg", f.getMessage());
        }
        m.mpPhone = phone;
        m.mpArea = r.i("area");
        return J.o("state", "1", "msg", "開通成功", "reMsg", "澳門通帳戶開通成功");
    }

    static JsonObject coupleBack(Req r) {
        Member m = r.member();
        if (r.s("contents", "advice").isEmpty()) throw new Fail("請填寫反饋內容");
        JsonObject f = r.p.deepCopy();
        f.addProperty("mid", m.id);
        f.addProperty("time", State.now());
        r.st.feedback.add(f);
        return ok("感謝您的反饋");
    }

    // ---- J. addresses and areas ----
    static JsonObject address(Req r, Address a) {
        return J.o("id", a.id, "name", a.name, "mobile", a.mobile, "idcard", a.idcard, "postcode", a.postcode,
                "address", a.address, "province", a.province, "city", a.city, "county", a.county,
                "province_text", r.st.areaTitle(a.province), "city_text", r.st.areaTitle(a.city),
                "county_text", r.st.areaTitle(a.county), "isdefault", a.isdefault);
    }

    static JsonObject addressList(Req r) {
        Member m = r.member();
        List<Address> all = r.st.addressesOf(m.id);
        all.sort(Comparator.comparingInt((Address a) -> -a.isdefault).thenComparing(a -> -a.id));
        List<JsonObject> out = new ArrayList<>();
        for (Address a : Server.page(all, r, 0)) out.add(address(r, a));
        return ok("", "addrList", out, "total", all.size());
    }

    /** type 1 add, 2 modify, 3 make default, 4 delete (caId). */
    static JsonObject addressOpt(Req r) {
        Member m = r.member();
        int type = r.i("type");
        List<Address> mine = r.st.addressesOf(m.id);
        Address a = r.st.address(m.id, r.l("caId", "id"));
        if (type != 1 && a == null) throw new Fail("地址不存在");
        if (type == 1 || type == 2) {
            int prov = r.i("province"), city = r.i("city"), county = r.i("county");
            Area p = r.st.area(prov), c = r.st.area(city), k = r.st.area(county);
            if (r.s("name").isEmpty() || r.s("mobile").isEmpty() || r.s("address").isEmpty()) throw new Fail("請填寫完整的收貨信息");
            if (p == null || p.pid != 0 || c == null || c.pid != prov || (county != 0 && (k == null || k.pid != city)))
                throw new Fail("請選擇正確的地區");
            if (prov != State.MACAU && r.s("idcard").isEmpty()) throw new Fail("請填寫身份證號碼");
            if (a == null) {
                a = new Address();
                a.id = r.st.nextId();
                a.mid = m.id;
                a.isdefault = mine.isEmpty() ? 1 : 0;
                r.st.d.addresses.add(a);
            }
            a.name = r.s("name");
            a.mobile = r.s("mobile");
            a.idcard = prov == State.MACAU ? "" : r.s("idcard");
            a.postcode = r.s("postcode");
            a.address = r.s("address");
            a.province = prov;
            a.city = city;
            a.county = county;
        } else if (type == 3) {
            for (Address x : mine) x.isdefault = x == a ? 1 : 0;
        } else if (type == 4) {
            r.st.d.addresses.remove(a);
            mine.remove(a);
            if (a.isdefault == 1 && !mine.isEmpty()) mine.get(mine.size() - 1).isdefault = 1;
        } else throw new Fail("參數錯誤");
        return ok(type == 4 ? "地址已刪除" : "保存成功", "address", address(r, a));
    }

    static JsonObject areaList(Req r) {
        int pid = r.i("pid");
        List<JsonObject> out = new ArrayList<>();
        for (Area a : r.st.d.areas) if (a.pid == pid) out.add(J.o("id", a.id, "title", a.title));
        return ok("", "areaList", out);
    }

    // ---- K. favourites ----
    static JsonObject collect(Req r) {
        Member m = r.member();
        int type = r.i("type") == 2 ? 2 : 1;
        long pId = r.l("pId", "pid", "shopId");
        List<Collect> all = r.st.d.collects;
        Collect found = null;
        for (Collect c : all)
            if (c.mid == m.id && (r.l("collectId") != 0 ? c.id == r.l("collectId") : c.type == type && c.pId == pId)) found = c;
        if (r.i("collectType") == 2) {
            all.remove(found);
            return ok("已取消收藏");
        }
        if (type == 1 ? r.st.product(pId) == null : r.st.shop(pId) == null) throw new Fail(type == 1 ? "商品不存在" : "店鋪不存在");
        if (found == null) {
            Collect c = new Collect();
            c.id = r.st.nextId();
            c.mid = m.id;
            c.type = type;
            c.pId = pId;
            all.add(c);
        }
        return ok("收藏成功");
    }

    static int followers(State st, long shopId) {
        int n = 0;
        for (Collect c : st.d.collects) if (c.type == 2 && c.pId == shopId) n++;
        return n;
    }

    static JsonObject collectList(Req r) {
        Member m = r.member();
        int type = r.i("type") == 2 ? 2 : 1;
        List<JsonObject> rows = new ArrayList<>();
        for (Collect c : r.st.d.collects) {
            if (c.mid != m.id || c.type != type) continue;
            if (type == 1) {
                Product p = r.st.product(c.pId);
                if (p != null) rows.add(0, J.o("id", c.id, "pId", p.id, "shopId", p.shopId, "pName", p.name,
                        "imgUrl", r.img(p.logo), "pPrice", r.st.minPrice(p)));
            } else {
                Shop s = r.st.shop(c.pId);
                if (s != null) rows.add(0, J.o("id", c.id, "pId", s.id, "shopId", s.id, "pName", s.name,
                        "imgUrl", r.img(s.logo), "fcount", followers(r.st, s.id)));
            }
        }
        return ok("", "total", rows.size(), "rowCount", rows.size(), "collects", Server.page(rows, r, 10));
    }

    // ---- L. coupons ----
    /** onState 0/"00" usable (optionally for companyId = shop or company id), 1/"01" used, "02" expired, "03" shop coupons. */
    static JsonObject listAccountVolume(Req r) {
        Member m = r.member();
        int on = (int) J.num(r.s("onState"));
        long company = r.l("companyId");
        List<JsonObject> rows = new ArrayList<>();
        for (Coupon c : r.st.couponsOf(m.id)) {
            boolean usable = c.used == 0 && !r.st.expired(c);
            boolean pick = on == 1 ? c.used == 1 : on == 2 ? c.used == 0 && r.st.expired(c)
                    : on == 3 ? usable && c.shopId != 0 : usable && r.st.couponFits(c, company);
            if (!pick) continue;
            Shop s = r.st.shop(c.shopId);
            rows.add(J.o("id", c.id, "price", c.price, "salesPrice", c.salesPrice, "minAmount", c.minAmount,
                    "createTime", c.createTime, "endTime", c.endTime, "shopId", c.shopId,
                    "companyName", s == null ? "全場通用" : s.name, "onState", c.used == 1 ? 1 : r.st.expired(c) ? 2 : 0));
        }
        return ok("", "rowCount", rows.size(), "total", rows.size(), "volumeList", Server.page(rows, r, 10));
    }

    // ---- P. image upload ----
    static JsonObject uploadImg(Req r) {
        Member m = r.member();
        byte[] img;
        try {
            String b64 = r.s("imgData").replaceAll("\\s", "");
            if (b64.startsWith("data:")) b64 = b64.substring(b64.indexOf(',') + 1);
            img = Base64.getDecoder().decode(b64.replace('-', '+').replace('_', '/'));
        } catch (IllegalArgumentException e) {
            img = new byte[0];
        }
        if (img.length < 4) return J.o("state", "1", "msg", "圖片數據錯誤", "message", "圖片數據錯誤");
        String ext = (img[0] & 0xff) == 0x89 && img[1] == 'P' ? ".png" : img[0] == 'G' && img[1] == 'I' ? ".gif" : ".jpg";
        String name = "u" + r.st.nextId() + ext;
        r.st.uploads.put(name, img);
        String url = r.img("upload/" + name);
        if ("memLogo".equals(r.s("type"))) m.img = "upload/" + name;
        return ok("上傳成功", "message", "上傳成功", "savename", name, "fullURL", url);
    }
}
