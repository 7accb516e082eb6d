// Stand-in backend for the shopping app (stubs/server): the older version's order calls (design/api.md G1, OLD): the orders a return may be applied for.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.Server.ok;

final class ApiOldOrder {
    private ApiOldOrder() {
    }

    static void register(Map<String, Server.H> m) {
        final Server.H list = m.get("orderList");
        m.put("orderList", r -> "N".equals(r.s("returnApplyFor")) ? returnable(r) : list.run(r));
    }

    /** G1 with returnApplyFor "N" (the older return screen): received orders with no return yet, as addReturnGoodsRecord takes them. */
    static JsonObject returnable(Server.Req r) {
        State.Member m = r.member();
        List<State.Order> hits = new ArrayList<>();
        for (State.Order o : r.st.ordersOf(m.id)) if (!o.deleted && o.status == 3 && o.rejectStatus == 5) hits.add(o);
        List<JsonObject> rows = new ArrayList<>();
        for (State.Order o : Server.page(hits, r, 10)) rows.add(ApiOrder.orderRow(r, o));
        return ok("", "rowCount", hits.size(), "orderList", rows);
    }
}
