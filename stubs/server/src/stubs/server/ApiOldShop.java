// Stand-in backend for the shopping app (stubs/server): the older product and shop screens' own calls (design/api.md D6 pricerange/list; the share reward giveCapital is ApiOldMisc's) and the older product page's "see more" row.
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
        m.put("pricerange/list", ApiOldShop::priceRanges);
    }

    /** B1 groupRelProduct: the shop's other products on sale (at most four), for the older page's "see more" grid. */
    static List<JsonObject> related(Server.Req r, State.Product p) {
        List<JsonObject> rows = new ArrayList<>();
        for (State.Product o : r.st.d.products)
            if (o.shopId == p.shopId && o.id != p.id && o.onSale == 1 && rows.size() < 4) rows.add(ApiShop.row(r, o));
        return rows;
    }

    /** D6 pricerange/list: the price ranges the shop filter offers. */
    static JsonObject priceRanges(Server.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (State.PriceRange p : r.st.d.priceRanges)
            rows.add(J.o("id", p.id, "name", p.name, "beginPrice", p.beginPrice, "endPrice", p.endPrice));
        return ok("", "priceRangeList", rows);
    }
}
