package com.syrino.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server's data: named collections of JSON objects keyed by their "id", loaded from a
 * JSON seed file ({"collection": [{...}, ...], ...}) and changed by the app's writes.
 */
public final class Store
{
    private final Map<String, Map<String, JsonObject>> collections = new LinkedHashMap<>();

    public static Store load(Path seed) throws IOException
    {
        Store store = new Store();
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8))
        {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet())
            {
                for (JsonElement item : entry.getValue().getAsJsonArray())
                {
                    store.put(entry.getKey(), item.getAsJsonObject());
                }
            }
        }
        return store;
    }

    public synchronized JsonObject get(String collection, String id)
    {
        JsonObject item = collection(collection).get(id);
        return item == null ? null : item.deepCopy();
    }

    public synchronized List<JsonObject> list(String collection)
    {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : collection(collection).values()) items.add(item.deepCopy());
        return items;
    }

    /** Stores the object under its id, giving it the next free number when it has none. */
    public synchronized JsonObject put(String collection, JsonObject item)
    {
        Map<String, JsonObject> items = collection(collection);
        if (!item.has("id"))
        {
            long next = 1;
            for (String id : items.keySet())
            {
                try { next = Math.max(next, Long.parseLong(id) + 1); } catch (NumberFormatException ignored) { }
            }
            item.addProperty("id", next);
        }
        items.put(item.get("id").getAsString(), item.deepCopy());
        return item;
    }

    /** Sets the given fields on a stored object; null when there is none. */
    public synchronized JsonObject update(String collection, String id, JsonObject fields)
    {
        JsonObject item = collection(collection).get(id);
        if (item == null) return null;
        for (Map.Entry<String, JsonElement> field : fields.entrySet())
        {
            if (!field.getKey().equals("id")) item.add(field.getKey(), field.getValue().deepCopy());
        }
        return item.deepCopy();
    }

    public synchronized boolean remove(String collection, String id)
    {
        return collection(collection).remove(id) != null;
    }

    public static JsonArray array(List<JsonObject> items)
    {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private Map<String, JsonObject> collection(String name)
    {
        return collections.computeIfAbsent(name, key -> new LinkedHashMap<>());
    }
}
