// The backend stand-in's kept data (part of the stand-in for the app's HTTP and IM servers): one
// in-memory store shared by BackendServer and ImServer in one process.
//
// TABLES
//   A table is a list of JSON rows under a name ("users", "friends", "groups", "cart" …). On first
//   use it is seeded from stubs/standin/seed/<name>.json (a JSON array), so every screen starts
//   with the data it showed from the fixed reply files; reset() forgets every change and seeds again.
//   Rows carry their id in "id" unless a table keeps another id field (its readers' own name).
//
// HANDLERS
//   BackendServer.on(key, handler) answers a key (the reply-file key: "api/user/getPersonalSettings",
//   "rpc/1008_2_7") from the store. A handler gets the request and the reply file's answer (cases
//   resolved, placeholders filled; null when there is no file) and returns the answer to send. A
//   reply a test sets with putReply() still answers first. The generic handlers below cover a table
//   written and read by plain keys: create() keeps the request's params as a new row, update() and
//   delete() find the row by id, list() and get() put the matching rows at a path of the reply
//   file's answer (its envelope and static fields stay). The parts' own code is in *State.java.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {
    public static final String DEFAULT_SEEDS = "stubs/standin/seed";
    private static final Store SHARED = new Store(Paths.get(DEFAULT_SEEDS));

    /** Answers one key from the store: the reply to send, given the reply file's (null when none). */
    public interface Handler {
        Object answer(BackendServer.Received r, Object fileReply) throws Exception;
    }

    private final Path seedDir;
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(5000);

    public Store(Path seedDir) {
        this.seedDir = seedDir;
    }

    /** The store of this process (the stand-ins read and write it). */
    public static Store shared() {
        return SHARED;
    }

    /** Forgets every change: each table is seeded again at its next use. */
    public synchronized void reset() {
        tables.clear();
        ids.set(5000);
    }

    /** A new id, unique in this store. */
    public long nextId() {
        return ids.incrementAndGet();
    }

    /** The rows of a table (live: change them while holding the store's lock). */
    public synchronized List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            Path f = seedDir.resolve(name + ".json");
            try {
                if (Files.isRegularFile(f)) {
                    JSONArray seed = (JSONArray) JSON.parse(new String(Files.readAllBytes(f), StandardCharsets.UTF_8), Feature.OrderedField);
                    for (Object o : seed) rows.add((JSONObject) o);
                }
            } catch (Exception e) {
                throw new IllegalStateException("bad seed " + f, e);
            }
            tables.put(name, rows);
        }
        return rows;
    }

    /** Adds a row first in its table (lists show the newest first); it gets a new id under idField when it has none. */
    public synchronized JSONObject insert(String name, String idField, Map<String, ?> fields) {
        JSONObject row = new JSONObject(true);
        row.putAll(fields);
        if (isEmpty(row.getString(idField))) row.put(idField, nextId());
        table(name).add(0, row);
        return row;
    }

    /** The rows whose field equals the value (compared as text). */
    public synchronized List<JSONObject> where(String name, String field, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(name)) {
            if (String.valueOf(value).equals(String.valueOf(row.get(field)))) out.add(row);
        }
        return out;
    }

    /** The first row whose field equals the value, or null. */
    public synchronized JSONObject first(String name, String field, Object value) {
        List<JSONObject> rows = where(name, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Removes the rows whose field equals the value; false when none. */
    public synchronized boolean delete(String name, String field, Object value) {
        return table(name).removeAll(where(name, field, value));
    }

    /** The user row of the request's token (its Authorization header), or null. */
    public synchronized JSONObject caller(BackendServer.Received r) {
        String token = r.param("header.authorization");
        return isEmpty(token) ? null : first("users", "token", token);
    }

    // ---- the pay password (kept on the user's row in "users", field payKey; md5 or plain accepted)

    /** True when the given pay password (plain or its md5) is the user's. */
    public synchronized boolean payKeyOk(String userId, String given) {
        JSONObject user = first("users", "user_uid", userId);
        String key = user == null ? null : user.getString("payKey");
        return !isEmpty(key) && !isEmpty(given) && (given.equals(key) || given.equalsIgnoreCase(md5(key)));
    }

    public static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- answers ---------------------------------------------------------------------------------

    /** The HttpClient envelope with errno 0. */
    public static JSONObject ok(Object data) {
        JSONObject out = new JSONObject(true);
        out.put("errno", 0);
        out.put("errmsg", "成功");
        out.put("data", data);
        return out;
    }

    /** The HttpClient envelope of a refusal: the app shows errmsg. */
    public static JSONObject fail(String errmsg) {
        JSONObject out = new JSONObject(true);
        out.put("errno", 1);
        out.put("errmsg", errmsg);
        out.put("data", null);
        return out;
    }

    /** A rest_post answer. */
    public static JSONObject rpc(boolean success, Object returnValue) {
        JSONObject out = new JSONObject(true);
        out.put("success", success);
        out.put("returnValue", returnValue);
        return out;
    }

    /** Sets value at a dotted path ("data", "data.list", "returnValue") of a reply, creating objects on the way. */
    public static JSONObject put(Object reply, String path, Object value) {
        JSONObject root = reply instanceof JSONObject ? (JSONObject) reply : ok(null);
        JSONObject o = root;
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length - 1; i++) {
            JSONObject next = o.getJSONObject(names[i]);
            if (next == null) o.put(names[i], next = new JSONObject(true));
            o = next;
        }
        o.put(names[names.length - 1], value);
        return root;
    }

    // ---- generic handlers for a table --------------------------------------------------------------

    /** Keeps the request's params (less headers and the raw body) as a new row; answers the reply file. */
    public Handler create(String table, String idField) {
        return (r, reply) -> {
            JSONObject row = insert(table, idField, params(r));
            return reply != null ? reply : ok(row);
        };
    }

    /** Changes the row whose idField equals the request's idParam to the request's params. */
    public Handler update(String table, String idField, String idParam) {
        return (r, reply) -> {
            synchronized (this) {
                JSONObject row = first(table, idField, r.param(idParam));
                if (row == null) return fail("记录不存在");
                Map<String, Object> p = params(r);
                p.remove(idParam);
                row.putAll(p);
            }
            return reply != null ? reply : ok(null);
        };
    }

    /** Removes the rows whose idField is one of the request's idParam values (comma separated). */
    public Handler delete(String table, String idField, String idParam) {
        return (r, reply) -> {
            for (String id : String.valueOf(r.param(idParam)).split(",")) delete(table, idField, (Object) id.trim());
            return reply != null ? reply : ok(null);
        };
    }

    /** Puts at path the rows whose field equals the request's param (all rows when field is null). */
    public Handler list(String table, String field, String param, String path) {
        return (r, reply) -> {
            List<JSONObject> rows;
            synchronized (this) {
                rows = field == null ? new ArrayList<>(table(table)) : where(table, field, r.param(param));
            }
            return put(reply, path, new JSONArray(new ArrayList<>(rows)));
        };
    }

    /** Puts at path the row whose field equals the request's param (null when none). */
    public Handler get(String table, String field, String param, String path) {
        return (r, reply) -> put(reply, path, first(table, field, r.param(param)));
    }

    /** The request's own params: form, query and JSON fields, less headers, the raw body and the rpc envelope. */
    public static Map<String, Object> params(BackendServer.Received r) {
        Map<String, Object> out = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            String k = e.getKey();
            if (k.startsWith("header.") || k.equals("body") || k.equals("newData") || k.equals("doInput")
                    || k.equals("processorId") || k.equals("jobDispatchId") || k.equals("actionId")) continue;
            out.put(k, e.getValue());
        }
        return out;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
