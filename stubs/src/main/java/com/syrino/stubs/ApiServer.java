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
import java.nio.charset.StandardCharsets;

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
        if (collection.equals("conversations") && path.length == 3 && path[2].equals("messages"))
        {
            answer = method.equals("POST") ? postMessage(id, body(exchange).getAsJsonObject()) : messagePage(id, query(exchange));
            if (answer == null) reply(exchange, 404, error("Not found: " + exchange.getRequestURI().getPath()));
            else reply(exchange, method.equals("POST") ? 201 : 200, answer);
            return;
        }
        if (collection.equals("member_conversation"))
        {
            reply(exchange, 200, memberConversation(query(exchange).get("user_ids")));
            return;
        }
        switch (method)
        {
            case "GET":
                answer = id == null ? Store.array(store.list(collection)) : store.get(collection, id);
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

    /** Stores a message sent to a conversation, makes it the conversation's last one and pushes it on its channel. */
    private JsonObject postMessage(String conversationId, JsonObject message)
    {
        JsonObject conversation = store.get("conversations", conversationId);
        if (conversation == null) return null;
        message.addProperty("conversation_id", Long.parseLong(conversationId));
        message.addProperty("created_at", java.time.Instant.now().toString());
        JsonObject stored = store.put("messages", message);
        JsonObject fields = new JsonObject();
        fields.add("last_message", stored);
        fields.add("last_message_at", stored.get("created_at"));
        store.update("conversations", conversationId, fields);
        if (conversation.has("channel_name"))
        {
            JsonObject event = new JsonObject();
            event.add("message", stored);
            realtime.trigger(conversation.get("channel_name").getAsString(), "new_message", event.toString());
        }
        return stored;
    }

    /**
     * A page of a conversation's messages in id order, as ListData: after `after`, before `before`,
     * from `since` on, around `go_to`, or the latest; `root_id` gives one thread's replies.
     */
    private JsonObject messagePage(String conversationId, java.util.Map<String, String> query)
    {
        if (store.get("conversations", conversationId) == null) return null;
        String root = query.get("root_id");
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonObject m : store.list("messages"))
        {
            boolean inThread = root == null ? !m.has("reply_to_id") : m.has("reply_to_id") && m.get("reply_to_id").getAsString().equals(root);
            if (m.get("conversation_id").getAsString().equals(conversationId) && inThread) all.add(m);
        }
        all.sort(java.util.Comparator.comparingLong(m -> m.get("id").getAsLong()));
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 25;
        int start = Math.max(0, all.size() - limit);
        if (query.containsKey("go_to")) start = Math.max(0, indexFrom(all, Long.parseLong(query.get("go_to"))) - limit / 2);
        else if (query.containsKey("after")) start = indexFrom(all, Long.parseLong(query.get("after")) + 1);
        else if (query.containsKey("since")) start = indexFrom(all, Long.parseLong(query.get("since")));
        else if (query.containsKey("before")) start = Math.max(0, indexFrom(all, Long.parseLong(query.get("before"))) - limit);
        int end = Math.min(all.size(), start + limit);
        if (query.containsKey("before")) end = Math.min(end, indexFrom(all, Long.parseLong(query.get("before"))));
        JsonObject page = new JsonObject();
        page.add("items", Store.array(all.subList(start, end)));
        page.addProperty("total_count_before", start);
        page.addProperty("total_count_after", all.size() - end);
        return page;
    }

    private static int indexFrom(java.util.List<JsonObject> sorted, long id)
    {
        int i = 0;
        while (i < sorted.size() && sorted.get(i).get("id").getAsLong() < id) i++;
        return i;
    }

    /** The private conversation of exactly these members (the caller may be one more), or {} when none. */
    private JsonObject memberConversation(String userIds)
    {
        java.util.Set<String> wanted = new java.util.HashSet<>(java.util.Arrays.asList(userIds == null ? new String[0] : userIds.split(",")));
        for (JsonObject c : store.list("conversations"))
        {
            java.util.Set<String> members = new java.util.HashSet<>();
            if (c.has("users")) c.getAsJsonArray("users").forEach(u -> members.add(u.getAsJsonObject().get("id").getAsString()));
            if (members.containsAll(wanted) && members.size() <= wanted.size() + 1 && "private".equals(c.has("type") ? c.get("type").getAsString() : null)) return c;
        }
        return new JsonObject();
    }

    private static java.util.Map<String, String> query(HttpExchange exchange)
    {
        java.util.Map<String, String> query = new java.util.HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return query;
        for (String pair : raw.split("&"))
        {
            String[] kv = pair.split("=", 2);
            query.put(java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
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
