package stubs.server;

import com.google.gson.JsonObject;

import java.util.List;

/** Test-side read of the server's package-private state (feedback, uploaded images). */
public final class Peek {
    private Peek() {
    }

    public static List<JsonObject> feedback(State st) {
        return st.feedback;
    }

    /** How many products (type 1) or shops (type 2) the member has collected. */
    public static int collects(State st, long mid, int type) {
        int n = 0;
        for (State.Collect c : st.d.collects) {
            if (c.mid == mid && c.type == type) {
                n++;
            }
        }
        return n;
    }

    /** The member collects these products, as the detail's collect button does. */
    public static void collect(State st, long mid, long... pIds) {
        for (long pId : pIds) {
            State.Collect c = new State.Collect();
            c.id = st.nextId();
            c.mid = mid;
            c.type = 1;
            c.pId = pId;
            st.d.collects.add(c);
        }
    }

    public static String shopName(State st, long id) {
        return st.shop(id).name;
    }

    public static byte[] upload(State st, String name) {
        return st.uploads.get(name);
    }
}
