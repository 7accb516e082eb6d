// Stand-in backend for the shopping app (stubs/server): small JSON helpers (building answers, reading lenient params).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;

final class J {
    private J() {
    }

    /** Builds an object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v != null) o.add(k, el(v));
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Double || v instanceof Float) return new JsonPrimitive(r2(((Number) v).doubleValue()));
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonArray arr(Collection<?> c) {
        return (JsonArray) el(c);
    }

    static double r2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** First present key as text: numbers lose a trailing ".0", null and missing give "". */
    static String s(JsonObject p, String... keys) {
        for (String k : keys) {
            JsonElement e = p == null ? null : p.get(k);
            if (e == null || e.isJsonNull()) continue;
            if (e.isJsonPrimitive()) {
                JsonPrimitive pr = e.getAsJsonPrimitive();
                if (pr.isNumber()) {
                    double d = pr.getAsDouble();
                    return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : pr.getAsString();
                }
                return pr.getAsString().trim();
            }
            return e.toString();
        }
        return "";
    }

    static long l(JsonObject p, String... keys) {
        return (long) num(s(p, keys));
    }

    static int i(JsonObject p, String... keys) {
        return (int) num(s(p, keys));
    }

    static double d(JsonObject p, String... keys) {
        return num(s(p, keys));
    }

    static double num(String s) {
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean has(JsonObject p, String k) {
        return !s(p, k).isEmpty();
    }

    static JsonArray a(JsonObject p, String k) {
        JsonElement e = p.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
