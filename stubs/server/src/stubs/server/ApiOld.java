// Stand-in backend for the shopping app (stubs/server): the calls only the app's older version makes (design/api.md, marked OLD).
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.Server.ok;
import static stubs.server.Server.page;

final class ApiOld {
    private ApiOld() {
    }

    static void register(Map<String, Server.H> m) {
        m.put("activityList", ApiOld::activityList);
        ApiOldShop.register(m);
        ApiOldMisc.register(m);
        ApiOldOrder.register(m);
    }

    /** O1: the published version, a flat object (no "data"). */
    static JsonObject upgrade(State st, String base) {
        synchronized (st) {
            State.App a = st.app();
            return J.o("editionNo", a.editionNo, "upType", a.upType, "upIllustrates", a.upIllustrates,
                    "upDate", a.upDate, "upUrl", base + "/download/app-" + a.editionNo + ".apk", "date", a.date, "phoneType", 1);
        }
    }

    /** The web page of the cms entry of adLinkType 1 linking to this path, or null. */
    static String webPage(State st, String path) {
        synchronized (st) {
            for (List<State.Cms> slot : st.d.cms.values())
                for (State.Cms c : slot)
                    if (c.adLinkType == 1 && c.adLink.equals(path))
                        return "<html><head><meta charset=\"utf-8\"><title>" + c.adFullTitle + "</title></head><body><h3>"
                                + c.adFullTitle + "</h3>" + c.adDesc + "</body></html>";
            return null;
        }
    }

    static JsonObject activityRow(Server.Req r, State.Activity a) {
        return J.o("id", a.id, "name", a.name, "imgUrl", r.img(a.logo), "detailDesc", a.desc);
    }

    /** S activityList: the promotions, paged. */
    static JsonObject activityList(Server.Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (State.Activity a : page(r.st.d.activities, r, 10)) rows.add(activityRow(r, a));
        return ok("", "total", r.st.d.activities.size(), "activitList", rows);
    }
}
