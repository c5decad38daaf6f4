package com.priberix.gastorage;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.priberix.gastorage.kv.IGAStorageKV;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * The app's key-value storage. A key is a dotted path: its first part names a stored value, the
 * rest walks into that value as JSON, so after set("user", json) get("user.userInfo.userId") reads
 * the id, and set("lighthouse.venderId", v) writes into the JSON object kept under "lighthouse".
 * get(key) never returns null: a missing value reads as "".
 */
public class GAStorage {
    private static final GAStorage INSTANCE = new GAStorage();
    private final Gson gson = new Gson();
    private IGAStorageKV kv;

    public static GAStorage getInstance() {
        return INSTANCE;
    }

    public void init(IGAStorageKV kv) {
        this.kv = kv;
    }

    public synchronized String get(String key) {
        if (kv == null || key == null) {
            return "";
        }
        String[] path = key.split("\\.");
        String raw = kv.get(path[0], null);
        if (path.length == 1 || raw == null) {
            return raw == null ? "" : raw;
        }
        JsonElement el = parse(raw);
        for (int i = 1; i < path.length && el != null; i++) {
            el = el.isJsonObject() ? el.getAsJsonObject().get(path[i]) : null;
        }
        if (el == null || el.isJsonNull()) {
            return "";
        }
        return el.isJsonPrimitive() ? el.getAsString() : el.toString();
    }

    /** The value read as JSON into the type, or null when there is none. */
    public <T> T get(String key, Type type) {
        String value = get(key);
        if (value.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(value, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public <T> T get(String key, Class<T> clazz) {
        return get(key, (Type) clazz);
    }

    public synchronized void set(String key, String value) {
        if (kv == null || key == null) {
            return;
        }
        String[] path = key.split("\\.");
        if (path.length == 1) {
            if (value == null) {
                kv.remove(key);
            } else {
                kv.put(key, value);
            }
            return;
        }
        JsonElement root = parse(kv.get(path[0], null));
        JsonObject obj = root != null && root.isJsonObject() ? root.getAsJsonObject() : new JsonObject();
        JsonObject cur = obj;
        for (int i = 1; i < path.length - 1; i++) {
            JsonElement next = cur.get(path[i]);
            if (next == null || !next.isJsonObject()) {
                next = new JsonObject();
                cur.add(path[i], next);
            }
            cur = next.getAsJsonObject();
        }
        cur.add(path[path.length - 1], toElement(value));
        kv.put(path[0], obj.toString());
    }

    public void put(String key, String value) {
        set(key, value);
    }

    public synchronized void remove(String key) {
        if (kv == null || key == null) {
            return;
        }
        String[] path = key.split("\\.");
        if (path.length == 1) {
            kv.remove(key);
            return;
        }
        JsonElement root = parse(kv.get(path[0], null));
        JsonElement cur = root;
        for (int i = 1; i < path.length - 1 && cur != null; i++) {
            cur = cur.isJsonObject() ? cur.getAsJsonObject().get(path[i]) : null;
        }
        if (cur != null && cur.isJsonObject()) {
            cur.getAsJsonObject().remove(path[path.length - 1]);
            kv.put(path[0], root.toString());
        }
    }

    /** Applies a JSON object of key paths and values, as the server sends them: each is set. */
    public void actionJson(String json) {
        JsonElement el = parse(json);
        if (el == null || !el.isJsonObject()) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            set(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private static JsonElement parse(String raw) {
        if (raw == null) {
            return null;
        }
        try {
            return JsonParser.parseString(raw);
        } catch (RuntimeException e) {
            return new JsonPrimitive(raw);
        }
    }

    /** A value that is a JSON object or array is kept as such, so paths can walk into it. */
    private static JsonElement toElement(String value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        JsonElement el = parse(value);
        return el != null && (el.isJsonObject() || el.isJsonArray()) ? el : new JsonPrimitive(value);
    }
}
