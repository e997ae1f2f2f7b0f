/*
 * Keeps, for each open socket, the set of channels it subscribed to: onOpen creates the set,
 * subscribe and unsubscribe messages edit it, onClose drops it, and trigger and isSubscribed read
 * it to deliver events.
 */
package com.syrino.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's realtime server: speaks the Pusher WebSocket protocol (connection
 * established, subscribe/unsubscribe, ping/pong) on 127.0.0.1 and delivers triggered events to the
 * sockets subscribed to their channel.
 */
public final class RealtimeServer extends WebSocketServer
{
    private final Map<WebSocket, Set<String>> subscriptions = new ConcurrentHashMap<>();
    private final AtomicInteger sockets = new AtomicInteger();

    public RealtimeServer(int port)
    {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    /** Sends an event to every socket subscribed to the channel; returns how many got it. */
    public int trigger(String channel, String event, String data)
    {
        JsonObject message = new JsonObject();
        message.addProperty("event", event);
        message.addProperty("channel", channel);
        message.addProperty("data", data);
        int sent = 0;
        for (Map.Entry<WebSocket, Set<String>> entry : subscriptions.entrySet())
        {
            if (entry.getValue().contains(channel) && entry.getKey().isOpen())
            {
                entry.getKey().send(message.toString());
                sent++;
            }
        }
        return sent;
    }

    public boolean isSubscribed(String channel)
    {
        return subscriptions.values().stream().anyMatch(channels -> channels.contains(channel));
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake)
    {
        subscriptions.put(socket, ConcurrentHashMap.newKeySet());
        JsonObject data = new JsonObject();
        data.addProperty("socket_id", sockets.incrementAndGet() + "." + socket.hashCode());
        data.addProperty("activity_timeout", 120);
        send(socket, "pusher:connection_established", null, data.toString());
    }

    @Override
    public void onMessage(WebSocket socket, String text)
    {
        JsonObject message = JsonParser.parseString(text).getAsJsonObject();
        String event = message.get("event").getAsString();
        JsonObject data = message.has("data") && message.get("data").isJsonObject()
            ? message.getAsJsonObject("data") : new JsonObject();
        switch (event)
        {
            case "pusher:subscribe":
                // Any channel is joined without checking an auth field, unlike Pusher, which
                // requires a signature before a socket may subscribe to private or presence
                // channels.
                String channel = data.get("channel").getAsString();
                subscriptions.get(socket).add(channel);
                send(socket, "pusher_internal:subscription_succeeded", channel, "{}");
                break;
            case "pusher:unsubscribe":
                subscriptions.get(socket).remove(data.get("channel").getAsString());
                break;
            case "pusher:ping":
                send(socket, "pusher:pong", null, "{}");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote)
    {
        subscriptions.remove(socket);
    }

    @Override
    public void onError(WebSocket socket, Exception e)
    {
        System.err.println("Realtime stand-in: " + e);
    }

    @Override
    public void onStart()
    {
    }

    private static void send(WebSocket socket, String event, String channel, String data)
    {
        JsonObject message = new JsonObject();
        message.addProperty("event", event);
        if (channel != null) message.addProperty("channel", channel);
        message.addProperty("data", data);
        socket.send(message.toString());
    }
}
