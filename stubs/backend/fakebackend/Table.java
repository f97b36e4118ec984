/* Part of the fake backend (stand-in for the app's own server): one kind of record it keeps. */
package fakebackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Records as JSON objects, each with a numeric string "id"; their keys are the reply keys. */
public class Table {

    private final List<JsonObject> rows = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(1);

    /** Adds the record, giving it the next id when it has none; returns it. */
    public synchronized JsonObject add(JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", String.valueOf(ids.getAndIncrement()));
        }
        rows.add(row);
        return row;
    }

    /** The records whose key holds the value, oldest first. */
    public synchronized List<JsonObject> where(String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonElement v = row.get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    /** The first record whose key holds the value, or null. */
    public JsonObject first(String key, String value) {
        List<JsonObject> found = where(key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public JsonObject byId(String id) {
        return first("id", id);
    }

    /** A record's value as text: "" when the record, the key or a plain value is missing. */
    public static String text(JsonObject row, String key) {
        JsonElement v = row == null ? null : row.get(key);
        return v == null || !v.isJsonPrimitive() ? "" : v.getAsString();
    }

    public synchronized boolean remove(JsonObject row) {
        return rows.remove(row);
    }

    public synchronized List<JsonObject> all() {
        return new ArrayList<>(rows);
    }
}
