package com.syrino.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's REST API server on 127.0.0.1: `/api/{collection}[/{id}]` reads and
 * writes the {@link Store} (GET, POST, PUT/PATCH, DELETE), a change to a network is announced as
 * "updated" on its realtime channel, `POST /api/notifications/read_all` marks every notification
 * read, and, the way Pusher's HTTP API does, `POST /apps/{app}/events` triggers a realtime event and
 * `GET /apps/{app}/channels/{channel}` tells whether it is occupied. Every answer is computed from
 * the request and the store.
 */
public final class ApiServer
{
    public final Store store;
    public final RealtimeServer realtime;
    private final HttpServer server;

    public ApiServer(int port, Store store, RealtimeServer realtime) throws IOException
    {
        this.store = store;
        this.realtime = realtime;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::api);
        server.createContext("/apps/", this::trigger);
    }

    public void start()
    {
        server.start();
    }

    public void stop()
    {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException
    {
        String[] path = exchange.getRequestURI().getPath().substring("/api/".length()).split("/");
        String collection = path[0];
        String id = path.length > 1 ? path[1] : null;
        String method = exchange.getRequestMethod();
        if (method.equals("POST") && collection.equals("notifications") && "read_all".equals(id))
        {
            reply(exchange, 200, readAllNotifications());
            return;
        }
        JsonElement answer;
        switch (method)
        {
            case "GET":
                if (id != null) answer = store.get(collection, id);
                else if (collection.equals("events")) answer = Store.array(events(query(exchange)));
                else if (collection.equals("spaces")) answer = Store.array(spaces(query(exchange)));
                else answer = Store.array(store.list(collection));
                break;
            case "POST":
                answer = store.put(collection, body(exchange).getAsJsonObject());
                break;
            case "PUT":
            case "PATCH":
                answer = store.update(collection, id, body(exchange).getAsJsonObject());
                if (answer != null && collection.equals("networks"))
                {
                    JsonObject data = new JsonObject();
                    data.addProperty("space_id", Long.parseLong(id));
                    realtime.trigger("network-" + id, "updated", data.toString());
                }
                break;
            case "DELETE":
                answer = store.remove(collection, id) ? new JsonObject() : null;
                break;
            default:
                reply(exchange, 405, error("Method not allowed"));
                return;
        }
        if (answer == null) reply(exchange, 404, error("Not found: " + exchange.getRequestURI().getPath()));
        else reply(exchange, method.equals("POST") ? 201 : 200, answer);
    }

    /** Marks every stored notification read; answers how many were unread. */
    private JsonObject readAllNotifications()
    {
        JsonObject read = new JsonObject();
        read.addProperty("is_read", true);
        int marked = 0;
        for (JsonObject notification : store.list("notifications"))
        {
            if (!notification.has("is_read") || !notification.get("is_read").getAsBoolean()) marked++;
            store.update("notifications", notification.get("id").getAsString(), read);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("marked", marked);
        return answer;
    }

    /**
     * The events of a space (`space_id`) under `filter`: "upcoming" (not ended yet), "past" (ended)
     * or "live" (live now); without a filter, all of the space's events.
     */
    private List<JsonObject> events(Map<String, String> query)
    {
        long now = System.currentTimeMillis() / 1000;
        String filter = query.getOrDefault("filter", "");
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject event : store.list("events"))
        {
            if (query.containsKey("space_id") && !event.get("space_id").getAsString().equals(query.get("space_id"))) continue;
            boolean ended = event.get("ends_at").getAsLong() < now;
            boolean live = event.has("is_live") && event.get("is_live").getAsBoolean();
            if (filter.equals("upcoming") && ended || filter.equals("past") && !ended || filter.equals("live") && !live) continue;
            events.add(event);
        }
        return events;
    }

    /** The spaces of the network `network_id` (all spaces without it). */
    private List<JsonObject> spaces(Map<String, String> query)
    {
        List<JsonObject> spaces = new ArrayList<>();
        for (JsonObject space : store.list("spaces"))
        {
            if (!query.containsKey("network_id") || space.get("network_id").getAsString().equals(query.get("network_id"))) spaces.add(space);
        }
        return spaces;
    }

    private static Map<String, String> query(HttpExchange exchange)
    {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return query;
        for (String pair : raw.split("&"))
        {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private void trigger(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("GET") && path.contains("/channels/"))
        {
            JsonObject channel = new JsonObject();
            channel.addProperty("occupied", realtime.isSubscribed(path.substring(path.indexOf("/channels/") + 10)));
            reply(exchange, 200, channel);
            return;
        }
        if (!exchange.getRequestMethod().equals("POST") || !path.endsWith("/events"))
        {
            reply(exchange, 404, error("Not found"));
            return;
        }
        JsonObject event = body(exchange).getAsJsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("delivered", realtime.trigger(
            event.get("channel").getAsString(), event.get("name").getAsString(), event.get("data").getAsString()));
        reply(exchange, 200, answer);
    }

    private static JsonElement body(HttpExchange exchange) throws IOException
    {
        try (InputStream in = exchange.getRequestBody())
        {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
        }
    }

    private static JsonObject error(String message)
    {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }

    private static void reply(HttpExchange exchange, int status, JsonElement body) throws IOException
    {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }
}
