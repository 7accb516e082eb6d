// Stand-in backend for the shopping app (stubs/server): the older product and shop screens' own calls (design/api.md M giveCapital, D6 pricerange/list) and the older product page's "see more" row.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.Server.ok;

final class ApiOldShop {
    private ApiOldShop() {
    }

    static void register(Map<String, Server.H> m) {
        m.put("giveCapital", ApiOldShop::giveCapital);
        m.put("pricerange/list", ApiOldShop::priceRanges);
    }

    /** B1 groupRelProduct: the shop's other products on sale (at most four), for the older page's "see more" grid. */
    static List<JsonObject> related(Server.Req r, State.Product p) {
        List<JsonObject> rows = new ArrayList<>();
        for (State.Product o : r.st.d.products)
            if (o.shopId == p.shopId && o.id != p.id && o.onSale == 1 && rows.size() < 4) rows.add(ApiShop.row(r, o));
        return rows;
    }

    /** M giveCapital: the back office's reward of this type (1 share, 2 shake) goes to the member's points, at most its daily count a day. */
    static JsonObject giveCapital(Server.Req r) {
        State.Member m = r.member();
        State.Reward reward = null;
        for (State.Reward w : r.st.d.rewards) if (w.type == r.i("type")) reward = w;
        if (reward == null) throw new Fail("沒有這種獎勵");
        int today = 0;
        for (State.CapitalLog l : r.st.d.capitalLog)
            if (l.mid == m.id && l.type == reward.type && l.creattime.startsWith(State.today())) today++;
        if (today >= reward.daily) throw new Fail("今日已領取" + reward.typeText + "獎勵");
        m.capital += reward.capital;
        State.CapitalLog l = new State.CapitalLog();
        l.mid = m.id;
        l.type = reward.type;
        l.typeText = reward.typeText;
        l.capital = reward.capital;
        l.creattime = State.now();
        r.st.d.capitalLog.add(l);
        return ok("獲得" + reward.capital + "積分", "capital", "" + reward.capital);
    }

    /** D6 pricerange/list: the price ranges the shop filter offers. */
    static JsonObject priceRanges(Server.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (State.PriceRange p : r.st.d.priceRanges)
            rows.add(J.o("id", p.id, "name", p.name, "beginPrice", p.beginPrice, "endPrice", p.endPrice));
        return ok("", "priceRangeList", rows);
    }
}
