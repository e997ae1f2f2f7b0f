package com.syrino.stubs;

import com.google.gson.JsonArray;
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
 * writes the {@link Store} (GET, a list filtered by its query's `field=value` pairs, POST, PUT/PATCH,
 * DELETE), a change to a network is announced as "updated" on its realtime channel,
 * `POST /api/notifications/read_all` marks every notification read, `POST /api/users/{id}/mobile_access_token` issues a web UI token to a known user,
 * `POST /api/live_meetings` starts a livestream within the network's allowance (else 402), making a new one's live space,
 * `POST /api/live_attendees` joins a live space's latest meeting (else 404), as a speaker only with its accepted invite,
 * `POST /api/event_messages` messages an event's attendees only while the store holds the event (else 404),
 * `POST /api/video_assets` stores an upload that holds bytes (else 422), `POST /api/images` an image, each with the address
 * that serves its bytes (`asset_url`, `/api/{collection}/{id}/{name}`),
 * `GET /api/video_assets/{id}` gives its streaming URI (`/media/{id}.wav`, its `duration` in seconds of silence),
 * `video_progress` sent with a user token names that member,
 * an image message shows its `asset_url`,
 * `GET /api/referral_links/{space_id}` makes the signed-in member's invite link to a space of a network,
 * `GET /api/courses/{id}/content` lists a course space's lesson posts (with the member's completion), `course_progress` marks made with a user token name that member, `GET /api/courses/{id}/next_lesson?from=` its next lesson not completed,
 * `/api/quizzes/{post id}[/attempts[/latest]]` serves a lesson's quiz and scores and records the member's attempts, `GET /api/users/{id}/personal_links` a user's saved links,
 * `GET /api/search?network_id=&space_id=&term=` finds the spaces and posts holding a term of 2 characters or more (else 422),
 * `POST /api/purchases` grants only
 * purchases that need no payment (billing answers unpaid; a granted one makes the token's user a member), `GET /api/cheers?post_id=`
 * pages through a post's cheers (a cheer given or taken back recounts the post's cheer_count), `GET /api/posts?space_id=` of a network answers its own feed (its spaces' posts),
 * a post or comment made with a user token has that member as its creator (a chat message as its `user`), a chat's
 * first message (`POST /api/conversations/{id}/messages`, id 0 or less, with `user_ids`) makes the sender's private conversation with
 * those users, and, the way Pusher's HTTP API
 * does, `POST /apps/{app}/events` triggers a realtime event and `GET /apps/{app}/channels/{channel}`
 * tells whether it is occupied. A request naming an `X-User-Token` the store does not hold in
 * `user_tokens` is refused (401); `POST user_tokens` (sign-in) and `POST users` (sign-up) issue
 * user tokens, `POST app_tokens` an app token for a device. Every answer is computed from the request and the store.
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
        server.createContext("/tenor/", new GifSearch(store));
        server.createContext("/linkedin/", this::linkedInToken);
        server.createContext("/media/", this::media);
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
        if (method.equals("POST") && collection.equals("app_tokens"))
        {
            JsonObject token = new JsonObject();
            String value = "app-" + java.util.UUID.randomUUID();
            token.addProperty("id", value);
            token.addProperty("token", value);
            token.add("uuid", body(exchange).getAsJsonObject().get("uuid"));
            reply(exchange, 201, store.put("app_tokens", token));
            return;
        }
        if (method.equals("POST") && collection.equals("purchases"))
        {
            purchase(exchange, body(exchange).getAsJsonObject());
            return;
        }
        String userToken = exchange.getRequestHeaders().getFirst("X-User-Token");
        if (userToken != null && store.get("user_tokens", userToken) == null)
        {
            reply(exchange, 401, error("Unknown user token"));
            return;
        }
        if (method.equals("POST") && collection.equals("notifications") && "read_all".equals(id))
        {
            reply(exchange, 200, readAllNotifications());
            return;
        }
        if (method.equals("POST") && collection.equals("network_registrations"))
        {
            JsonObject request = body(exchange).getAsJsonObject();
            // The owner signs in with the registration's email and password later, so both are required.
            boolean owner = request.has("email") && !request.get("email").getAsString().isBlank() && request.has("password") && !request.get("password").getAsString().isEmpty();
            JsonObject created = owner ? registerNetwork(request) : null;
            if (!owner) reply(exchange, 422, error("The network's owner needs an email and a password"));
            else if (created == null) reply(exchange, 422, error("Network name or owner refused"));
            else reply(exchange, 201, created);
            return;
        }
        if (method.equals("POST") && id == null && (collection.equals("user_tokens") || collection.equals("users")))
        {
            JsonObject token = collection.equals("users") ? register(exchange) : signIn(exchange);
            if (token == null) reply(exchange, collection.equals("users") ? 422 : 401, error("Credentials refused"));
            else reply(exchange, 201, token);
            return;
        }
        JsonElement answer;
        if (collection.equals("conversations") && path.length == 3 && path[2].equals("messages"))
        {
            answer = method.equals("POST") ? postMessage(id, body(exchange).getAsJsonObject(), userToken) : messagePage(id, query(exchange));
            if (answer == null) reply(exchange, 404, error("Not found: " + exchange.getRequestURI().getPath()));
            else reply(exchange, method.equals("POST") ? 201 : 200, answer);
            return;
        }
        if (method.equals("POST") && collection.equals("users") && path.length == 3 && path[2].equals("mobile_access_token"))
        {
            JsonObject token = mobileAccessToken(id);
            if (token == null) reply(exchange, 404, error("Not found: " + exchange.getRequestURI().getPath()));
            else reply(exchange, 201, token);
            return;
        }
        if (method.equals("POST") && collection.equals("live_meetings"))
        {
            startLiveMeeting(exchange, body(exchange).getAsJsonObject());
            return;
        }
        if (method.equals("POST") && collection.equals("live_attendees"))
        {
            joinLiveMeeting(exchange, body(exchange).getAsJsonObject(), userToken);
            return;
        }
        if (method.equals("POST") && collection.equals("event_messages"))
        {
            JsonObject message = body(exchange).getAsJsonObject();
            if (store.get("events", message.get("event_id").getAsString()) == null) reply(exchange, 404, error("No such event"));
            else reply(exchange, 201, store.put("event_messages", message));
            return;
        }
        if (method.equals("POST") && collection.equals("password_resets"))
        {
            // The reset link goes only to an address the server holds a member for.
            String email = body(exchange).getAsJsonObject().get("email").getAsString();
            if (store.list("users").stream().noneMatch(u -> u.has("email") && u.get("email").getAsString().equalsIgnoreCase(email)))
                reply(exchange, 404, error("No member has that email address"));
            else
            {
                JsonObject reset = new JsonObject();
                reset.addProperty("email", email);
                reply(exchange, 201, store.put(collection, reset));
            }
            return;
        }
        if (method.equals("POST") && collection.equals("chat_completions"))
        {
            JsonObject completion = chatCompletion(body(exchange).getAsJsonObject());
            if (completion == null) reply(exchange, 422, error("Nothing in the community matches the prompt"));
            else reply(exchange, 201, completion);
            return;
        }
        if (method.equals("POST") && collection.equals("video_assets"))
        {
            JsonObject video = body(exchange).getAsJsonObject();
            if (video.has("data") && video.get("data").getAsString().isEmpty()) reply(exchange, 422, error("The upload is empty"));
            else reply(exchange, 201, storeUpload(exchange, collection, video));
            return;
        }
        if (method.equals("POST") && collection.equals("images"))
        {
            JsonObject image = body(exchange).getAsJsonObject();
            if (!image.has("data") || image.get("data").getAsString().isEmpty()) reply(exchange, 422, error("The upload holds no image"));
            else reply(exchange, 201, storeUpload(exchange, collection, image));
            return;
        }
        if (method.equals("GET") && (collection.equals("video_assets") || collection.equals("images")) && path.length == 3 && store.get(collection, id) != null)
        {
            byte[] bytes = java.util.Base64.getDecoder().decode(store.get(collection, id).get("data").getAsString());
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
            return;
        }
        if (method.equals("GET") && collection.equals("video_assets") && id != null && store.get(collection, id) != null)
        {
            JsonObject video = store.get(collection, id);
            video.addProperty("streaming_uri", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/media/" + id + ".wav");
            video.addProperty("streaming_mime_type", "audio/wav");
            reply(exchange, 200, video);
            return;
        }
        if (method.equals("POST") && collection.equals("text_enhancements"))
        {
            reply(exchange, 201, enhanceText(body(exchange).getAsJsonObject()));
            return;
        }
        if (method.equals("GET") && collection.equals("generated_segments"))
        {
            reply(exchange, 200, segmentPage(query(exchange)));
            return;
        }
        if (method.equals("GET") && collection.equals("network_search"))
        {
            String term = query(exchange).getOrDefault("query", "").toLowerCase(java.util.Locale.ROOT);
            List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonObject network : store.list("networks"))
                if (network.has("name") && network.get("name").getAsString().toLowerCase(java.util.Locale.ROOT).contains(term)) found.add(network);
            reply(exchange, 200, Store.array(found));
            return;
        }
        if (method.equals("GET") && collection.equals("spaces") && id == null && query(exchange).containsKey("search"))
        {
            Map<String, String> q = query(exchange);
            String term = q.get("search").toLowerCase(java.util.Locale.ROOT);
            List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonObject space : store.list("spaces"))
                if (space.get("network_id").getAsString().equals(q.get("network_id"))
                    && space.get("name").getAsString().toLowerCase(java.util.Locale.ROOT).contains(term)) found.add(space);
            reply(exchange, 200, Store.array(found));
            return;
        }
        if (method.equals("GET") && collection.equals("search"))
        {
            Map<String, String> q = query(exchange);
            String term = q.getOrDefault("term", "").trim().toLowerCase(java.util.Locale.ROOT);
            if (term.length() < 2) reply(exchange, 422, error("A search needs at least 2 characters"));
            else reply(exchange, 200, search(term, q.get("network_id"), q.get("space_id")));
            return;
        }
        if (method.equals("GET") && collection.equals("location_suggestions"))
        {
            reply(exchange, 200, locationSuggestions(query(exchange)));
            return;
        }
        if (method.equals("GET") && collection.equals("courses") && path.length == 3 && path[2].equals("progress"))
        {
            reply(exchange, 200, courseProgress(id, userToken));
            return;
        }
        if (method.equals("GET") && collection.equals("courses") && path.length == 3 && path[2].equals("content"))
        {
            reply(exchange, 200, courseContent(id, userToken));
            return;
        }
        if (method.equals("GET") && collection.equals("courses") && path.length == 3 && path[2].equals("next_lesson"))
        {
            reply(exchange, 200, nextLesson(id, query(exchange).get("from"), userToken));
            return;
        }
        if (collection.equals("quizzes") && id != null)
        {
            quiz(exchange, method, path, userToken);
            return;
        }
        if (method.equals("GET") && collection.equals("users") && path.length == 3 && path[2].equals("personal_links"))
        {
            answer = personalLinks(id);
            if (answer == null) reply(exchange, 404, error("No such user"));
            else reply(exchange, 200, answer);
            return;
        }
        if (method.equals("GET") && collection.equals("members") && path.length == 3 && path[2].equals("referred_members"))
        {
            reply(exchange, 200, referredMembers(id, query(exchange)));
            return;
        }
        if (method.equals("GET") && collection.equals("members") && path.length == 3 && path[2].equals("similar"))
        {
            reply(exchange, 200, similarMembers(id, query(exchange)));
            return;
        }
        if (method.equals("GET") && collection.equals("referral_links") && id != null)
        {
            answer = referralLink(id, userToken);
            if (answer == null) reply(exchange, 404, error("No invite link for this space"));
            else reply(exchange, 200, answer);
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
                if (id != null) answer = store.get(collection, id);
                else if (collection.equals("events")) answer = Store.array(events(query(exchange)));
                else if (collection.equals("cheers")) answer = Store.array(cheers(query(exchange)));
                else if (collection.equals("posts") && store.get("networks", query(exchange).getOrDefault("space_id", "")) != null)
                    answer = Store.array(networkPosts(query(exchange).get("space_id")));
                else answer = Store.array(matching(store.list(collection), exchange.getRequestURI().getRawQuery()));
                break;
            case "POST":
                JsonObject item = body(exchange).getAsJsonObject();
                if (userToken != null && (collection.equals("comments") || collection.equals("posts"))) item.add("creator", author(userToken));
                if (userToken != null && (collection.equals("course_progress") || collection.equals("video_progress"))) item.add("user_id", store.get("user_tokens", userToken).get("user_id"));
                answer = store.put(collection, item);
                if (collection.equals("cheers") && item.has("post_id")) countCheers(item.get("post_id").getAsString(), true);
                break;
            case "PUT":
            case "PATCH":
                JsonObject fields = body(exchange).getAsJsonObject();
                if (collection.equals("users") && fields.has("avatar") && store.get(collection, id) != null) storeAvatar(exchange, fields);
                answer = store.update(collection, id, fields);
                if (answer != null && collection.equals("networks"))
                {
                    JsonObject data = new JsonObject();
                    data.addProperty("space_id", Long.parseLong(id));
                    realtime.trigger("network-" + id, "updated", data.toString());
                }
                break;
            case "DELETE":
                JsonObject cheer = collection.equals("cheers") ? store.get(collection, id) : null;
                answer = store.remove(collection, id) ? new JsonObject() : null;
                if (cheer != null && cheer.has("post_id")) countCheers(cheer.get("post_id").getAsString(), false);
                break;
            default:
                reply(exchange, 405, error("Method not allowed"));
                return;
        }
        if (answer == null) reply(exchange, 404, error("Not found: " + exchange.getRequestURI().getPath()));
        else reply(exchange, method.equals("POST") ? 201 : 200, answer);
    }

    /** A video asset's stream, `/media/{id}.wav`: its `duration` (seconds) of silence, 8 kHz 16-bit mono (404 for an unknown asset). */
    private void media(HttpExchange exchange) throws IOException
    {
        JsonObject video = store.get("video_assets", exchange.getRequestURI().getPath().replaceAll(".*/|\\.wav$", ""));
        if (video == null)
        {
            reply(exchange, 404, error("No such video"));
            return;
        }
        int size = (int) (8000 * video.get("duration").getAsDouble()) * 2;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + size).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
            .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(size);
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, wav.capacity());
        try (OutputStream out = exchange.getResponseBody()) { out.write(wav.array()); }
    }

    /**
     * A new web UI access token for a user the store holds (null for any other), recorded in
     * `mobile_access_tokens`.
     */
    /**
     * Starts a livestream meeting of a live space: refused (402) once the network has used its
     * livestream allowance (`live_usages/{network_id}`), else the meeting is kept with its ids and
     * counted against the allowance. A host's new livestream (live space 0) gets its live space in
     * the request's space, not on air, with three speaker invites to send; the meeting brings it.
     */
    private void startLiveMeeting(HttpExchange exchange, JsonObject request) throws IOException
    {
        JsonObject usage = store.get("live_usages", request.get("network_id").getAsString());
        if (usage != null && usage.get("used").getAsInt() >= usage.get("limit").getAsInt())
        {
            reply(exchange, 402, error("The network has used all its engagement boosts"));
            return;
        }
        if (usage != null)
        {
            JsonObject used = new JsonObject();
            used.addProperty("used", usage.get("used").getAsInt() + 1);
            store.update("live_usages", usage.get("id").getAsString(), used);
        }
        if (request.get("live_space_id").getAsLong() == 0)
        {
            JsonObject liveSpace = new JsonObject();
            liveSpace.add("space_id", request.get("space_id"));
            liveSpace.add("is_recording", request.get("is_recording"));
            liveSpace.addProperty("is_transmitting", false);
            liveSpace.addProperty("remaining_invites_count", 3);
            request.add("live_space", store.put("live_spaces", liveSpace));
            request.add("live_space_id", liveSpace.get("id"));
        }
        JsonObject meeting = store.put("live_meetings", request);
        meeting.addProperty("meeting_id", "meeting-" + meeting.get("id").getAsString());
        meeting.addProperty("attendee_id", "host-" + request.get("live_space_id").getAsString());
        reply(exchange, 201, store.update("live_meetings", meeting.get("id").getAsString(), meeting));
    }

    /**
     * Joins the latest meeting of the request's live space; an attendee speaks when the request
     * names a speaker invite that the member accepted, else views; with a user token that member is its user.
     */
    private void joinLiveMeeting(HttpExchange exchange, JsonObject request, String userToken) throws IOException
    {
        String space = request.get("live_space_id").getAsString();
        JsonObject meeting = null;
        for (JsonObject m : store.list("live_meetings")) if (m.get("live_space_id").getAsString().equals(space)) meeting = m;
        if (meeting == null)
        {
            reply(exchange, 404, error("The livestream has not started"));
            return;
        }
        JsonObject invite = request.has("speaker_invite_id") ? store.get("speaker_invites", request.get("speaker_invite_id").getAsString()) : null;
        JsonObject attendee = store.put("live_attendees", request);
        attendee.add("meeting_id", meeting.get("meeting_id"));
        if (userToken != null) attendee.add("user", author(userToken));
        attendee.addProperty("attendee_id", "attendee-" + attendee.get("id").getAsString());
        attendee.addProperty("is_speaker", "attendee".equals(request.get("role").getAsString()) && invite != null
                && invite.has("status") && "accepted".equals(invite.get("status").getAsString()));
        reply(exchange, 201, store.update("live_attendees", attendee.get("id").getAsString(), attendee));
    }

    private JsonObject mobileAccessToken(String userId)
    {
        if (store.get("users", userId) == null) return null;
        JsonObject token = new JsonObject();
        token.addProperty("user_id", Long.parseLong(userId));
        token.addProperty("token", java.util.UUID.randomUUID().toString());
        return store.put("mobile_access_tokens", token);
    }

    /**
     * A purchase of a bundle's plan. The billing side is a stand-in that takes no money: a plan with
     * a price is refused as unpaid (402), whatever token or wallet comes with it; a non-paid bundle
     * or a free plan is granted and recorded in `purchased_bundles` (a held one is renewed), and the
     * user of the request's user token, if any, becomes a member.
     */
    private void purchase(HttpExchange exchange, JsonObject request) throws IOException
    {
        JsonObject bundle = request.has("bundle_id") ? store.get("bundles", request.get("bundle_id").getAsString()) : null;
        JsonObject plan = null;
        if (bundle != null && bundle.has("plans") && request.has("plan_id"))
            for (JsonElement candidate : bundle.getAsJsonArray("plans"))
                if (candidate.getAsJsonObject().get("id").getAsString().equals(request.get("plan_id").getAsString()))
                    plan = candidate.getAsJsonObject();
        if (plan == null)
        {
            reply(exchange, 404, error("No such bundle plan"));
            return;
        }
        boolean nonpaid = bundle.has("is_nonpaid") && bundle.get("is_nonpaid").getAsBoolean();
        if (!nonpaid && plan.has("amount") && plan.get("amount").getAsLong() > 0)
        {
            reply(exchange, 402, error("Payment not completed: the purchase is unpaid"));
            return;
        }
        JsonObject token = store.get("user_tokens", String.valueOf(exchange.getRequestHeaders().getFirst("X-User-Token")));
        if (token != null) store.update("users", token.get("user_id").getAsString(), JsonParser.parseString("{\"membership\": {\"role\": \"member\"}}").getAsJsonObject());
        bundle.remove("plans");
        bundle.addProperty("plan_id", plan.get("id").getAsLong());
        bundle.addProperty("is_pending_cancellation", false);
        reply(exchange, 201, store.put("purchased_bundles", bundle));
    }

    /**
     * Sign-in: a new user token for the network (`network_id` query) of the member whose email and
     * password the body gives; null when none matches.
     */
    /**
     * The AI assistant's stand-in: it answers from the community's own texts in the store (post
     * bodies, event titles, message texts), ranked by how many of the prompt's words (3+ letters)
     * each holds. "format" picks the answer: "text" (the best match, cut to "max_tokens" words),
     * "items" (the best "count" matches) or "yes_no" (whether anything matches). Null when a text
     * or item answer finds no match.
     */
    private JsonObject chatCompletion(JsonObject request)
    {
        java.util.Set<String> words = new java.util.HashSet<>();
        for (String w : request.get("prompt").getAsString().toLowerCase(java.util.Locale.ROOT).split("[^\\p{L}\\p{N}]+"))
            if (w.length() >= 3) words.add(w);
        List<String> texts = new ArrayList<>();
        store.list("posts").forEach(p -> { if (p.has("body")) texts.add(p.get("body").getAsString()); });
        store.list("events").forEach(e -> { if (e.has("title")) texts.add(e.get("title").getAsString()); });
        store.list("messages").forEach(m -> { if (m.has("html_text")) texts.add(m.get("html_text").getAsString().replaceAll("<[^>]*>", "")); });
        Map<String, Integer> scores = new java.util.LinkedHashMap<>();
        for (String text : texts)
        {
            int score = 0;
            for (String w : text.toLowerCase(java.util.Locale.ROOT).split("[^\\p{L}\\p{N}]+")) if (words.contains(w)) score++;
            if (score > 0) scores.merge(text, score, Math::max);
        }
        List<String> ranked = new ArrayList<>(scores.keySet());
        ranked.sort((a, b) -> scores.get(b) - scores.get(a));
        String format = request.has("format") ? request.get("format").getAsString() : "text";
        JsonObject answer = new JsonObject();
        if (format.equals("yes_no"))
        {
            answer.addProperty("answer", !ranked.isEmpty());
            return answer;
        }
        if (ranked.isEmpty()) return null;
        if (format.equals("items"))
        {
            JsonArray items = new JsonArray();
            ranked.stream().limit(request.get("count").getAsInt()).forEach(items::add);
            answer.add("items", items);
            return answer;
        }
        String[] tokens = ranked.get(0).split("\\s+");
        int max = request.has("max_tokens") && !request.get("max_tokens").isJsonNull() ? request.get("max_tokens").getAsInt() : tokens.length;
        answer.addProperty("text", String.join(" ", java.util.Arrays.copyOf(tokens, Math.min(max, tokens.length))));
        // Each completion is recorded as an AI interaction, which the member may rate later.
        answer.add("ai_interaction_id", store.put("ai_interactions", request.deepCopy()).get("id"));
        return answer;
    }

    /**
     * Stores an upload (a video, a comment's file, a chat's image) in {@code collection} with the address that serves its
     * bytes (`asset_url`): `/api/{collection}/{id}/{name}`.
     */
    private JsonObject storeUpload(HttpExchange exchange, String collection, JsonObject upload)
    {
        String id = store.put(collection, upload).get("id").getAsString();
        JsonObject url = new JsonObject();
        url.addProperty("asset_url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api/" + collection + "/" + id + "/" + (upload.has("name") ? upload.get("name").getAsString() : ""));
        return store.update(collection, id, url);
    }

    /** A user's new avatar (base64 JPEG) is kept as an image whose address becomes their avatar_url; an empty one removes it. */
    private void storeAvatar(HttpExchange exchange, JsonObject fields)
    {
        String data = fields.remove("avatar").getAsString();
        if (data.isEmpty())
        {
            fields.addProperty("avatar_url", "");
            return;
        }
        JsonObject image = new JsonObject();
        image.addProperty("data", data);
        image.addProperty("name", "avatar.jpg");
        fields.add("avatar_url", storeUpload(exchange, "images", image).get("asset_url"));
    }

    /**
     * The writing helper's stand-in: tidies the request's "text" (single spaces, each sentence
     * starting with a capital, a full stop at the end) and answers {"text": ...}.
     */
    private static JsonObject enhanceText(JsonObject request)
    {
        String text = request.get("text").getAsString().trim().replaceAll("\\s+", " ");
        StringBuilder out = new StringBuilder(text);
        boolean sentenceStart = true;
        for (int i = 0; i < out.length(); i++)
        {
            char c = out.charAt(i);
            if (sentenceStart && Character.isLetter(c)) out.setCharAt(i, Character.toUpperCase(c));
            if (Character.isLetter(c)) sentenceStart = false;
            if (c == '.' || c == '!' || c == '?') sentenceStart = true;
        }
        if (out.length() > 0 && ".!?".indexOf(out.charAt(out.length() - 1)) < 0) out.append('.');
        JsonObject answer = new JsonObject();
        answer.addProperty("text", out.toString());
        return answer;
    }

    private JsonObject signIn(HttpExchange exchange) throws IOException
    {
        JsonObject credentials = body(exchange).getAsJsonObject();
        String vouched = providerEmail(credentials);
        for (JsonObject user : store.list("users"))
        {
            if (user.get("email").getAsString().equals(vouched)) return issueToken(query(exchange).get("network_id"), user);
            if (credentials.has("email") && credentials.has("password")
                && user.get("email").getAsString().equals(credentials.get("email").getAsString())
                && user.get("password").getAsString().equals(credentials.get("password").getAsString()))
            {
                return issueToken(query(exchange).get("network_id"), user);
            }
        }
        return null;
    }

    /**
     * The email a sign-in provider's credential (`google_credential`, `facebook_token`, `linkedin_token`) carries in
     * its JWT payload, as the provider stand-ins make them ({@link #providerToken}); null when none.
     */
    private static String providerEmail(JsonObject credentials)
    {
        for (String key : new String[] {"google_credential", "facebook_token", "linkedin_token"})
        {
            if (!credentials.has(key)) continue;
            try
            {
                String payload = credentials.get(key).getAsString().split("\\.")[1];
                return JsonParser.parseString(new String(java.util.Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8)).getAsJsonObject().get("email").getAsString();
            }
            catch (RuntimeException e)
            {
                return null;
            }
        }
        return null;
    }

    /** A sign-in provider's token for the account with {@code email}, as the provider stand-ins answer: an unsigned JWT naming the email. */
    public static String providerToken(String email)
    {
        JsonObject payload = new JsonObject();
        payload.addProperty("email", email);
        java.util.Base64.Encoder base64 = java.util.Base64.getUrlEncoder().withoutPadding();
        return base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "." + base64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }

    /**
     * LinkedIn's OAuth token endpoint (`POST /linkedin/oauth/v2/accessToken`, a form): the authorization code (the
     * LinkedIn account's email, as the app's stand-in of LinkedIn's sign-in page gives it) for an access token
     * carrying that email; a missing code is refused (400).
     */
    private void linkedInToken(HttpExchange exchange) throws IOException
    {
        String code = "";
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
            if (pair.startsWith("code=")) code = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
        if (code.isBlank())
        {
            reply(exchange, 400, error("The authorization code is missing"));
            return;
        }
        JsonObject token = new JsonObject();
        token.addProperty("access_token", providerToken(code));
        token.addProperty("expires_in", 5184000);
        reply(exchange, 200, token);
    }

    /** Sign-up: stores a new member (email not yet taken) and gives them a user token; null when taken. */
    private JsonObject register(HttpExchange exchange) throws IOException
    {
        JsonObject user = body(exchange).getAsJsonObject();
        for (JsonObject known : store.list("users"))
        {
            if (known.get("email").getAsString().equals(user.get("email").getAsString())) return null;
        }
        return issueToken(query(exchange).get("network_id"), store.put("users", user));
    }

    /**
     * A new network (named by "network_name", with its "network_categories") and its owner (the
     * body's email and password, a new user unless one has that email): the network, and the owner
     * with a new user token for it. Null for a blank name or a known email with another password.
     */
    private JsonObject registerNetwork(JsonObject request)
    {
        String name = request.has("network_name") && !request.get("network_name").isJsonNull() ? request.get("network_name").getAsString().trim() : "";
        if (name.isEmpty()) return null;
        JsonObject owner = null;
        for (JsonObject known : store.list("users"))
            if (known.get("email").getAsString().equals(request.get("email").getAsString())) owner = known;
        if (owner != null && !owner.get("password").getAsString().equals(request.get("password").getAsString())) return null;
        if (owner == null)
        {
            owner = new JsonObject();
            owner.add("email", request.get("email"));
            owner.add("password", request.get("password"));
            owner = store.put("users", owner);
        }
        JsonObject network = new JsonObject();
        network.addProperty("name", name);
        if (request.has("network_categories")) network.add("categories", request.get("network_categories"));
        network.addProperty("host_id", owner.get("id").getAsLong());
        network = store.put("networks", network);
        JsonObject user = owner.deepCopy();
        user.remove("password");
        user.addProperty("new_user_token", issueToken(network.get("id").getAsString(), owner).get("token").getAsString());
        JsonObject answer = new JsonObject();
        answer.add("community", network);
        answer.add("user", user);
        return answer;
    }

    private JsonObject issueToken(String networkId, JsonObject user)
    {
        JsonObject token = new JsonObject();
        String value = "tok-" + java.util.UUID.randomUUID();
        token.addProperty("id", value);
        token.addProperty("token", value);
        token.addProperty("network_id", Long.parseLong(networkId));
        token.addProperty("user_id", user.get("id").getAsLong());
        return store.put("user_tokens", token);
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

    /** A network's own feed: the posts of the network and of its spaces. */
    private List<JsonObject> networkPosts(String networkId)
    {
        java.util.Set<String> spaces = new java.util.HashSet<>(List.of(networkId));
        for (JsonObject space : store.list("spaces"))
            if (space.has("network_id") && space.get("network_id").getAsString().equals(networkId)) spaces.add(space.get("id").getAsString());
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject post : store.list("posts"))
            if (post.has("space_id") && spaces.contains(post.get("space_id").getAsString())) posts.add(post);
        return posts;
    }

    /** A post's cheer count follows its cheers; the cheer just given ({@code cheered}) or taken back sets has_current_user_cheered. */
    private void countCheers(String postId, boolean cheered)
    {
        if (store.get("posts", postId) == null) return;
        JsonObject fields = new JsonObject();
        fields.addProperty("cheer_count", store.list("cheers").stream().filter(c -> c.has("post_id") && c.get("post_id").getAsString().equals(postId)).count());
        fields.addProperty("has_current_user_cheered", cheered);
        store.update("posts", postId, fields);
    }

    /**
     * The signed-in member's invite link to a space of a network, or to the network itself: the network's
     * address, the space (when not the network) and the member's code (the name of their email and their id).
     * Null for a space the store does not hold or a request without a member.
     */
    private JsonObject referralLink(String spaceId, String userToken)
    {
        JsonObject space = store.get("spaces", spaceId);
        JsonObject network = store.get("networks", space == null ? spaceId : space.get("network_id").getAsString());
        JsonObject token = userToken == null ? null : store.get("user_tokens", userToken);
        JsonObject user = token == null ? null : store.get("users", token.get("user_id").getAsString());
        if (network == null || user == null) return null;
        String host = network.has("slug") ? network.get("slug").getAsString() : "network-" + network.get("id").getAsString();
        String code = user.get("email").getAsString().replaceAll("@.*", "") + "-" + user.get("id").getAsString();
        JsonObject link = new JsonObject();
        link.addProperty("id", Long.parseLong(spaceId));
        link.addProperty("url", "https://" + host + ".example.com" + (space == null ? "" : "/spaces/" + spaceId) + "/join/" + code);
        return link;
    }

    /** The member signed in with {@code userToken}, as a post or comment names its creator (id, names, avatar). */
    private JsonObject author(String userToken)
    {
        JsonObject token = store.get("user_tokens", userToken);
        return person(store.get("users", token.get("user_id").getAsString()), token.get("user_id"));
    }

    /** A member as others see them (id, names, avatar) from a stored user or member; just the id when none is stored. */
    private static JsonObject person(JsonObject user, JsonElement id)
    {
        JsonObject person = new JsonObject();
        person.add("id", id);
        if (user != null)
            for (String field : List.of("id", "first_name", "last_name", "avatar_url")) if (user.has(field)) person.add(field, user.get(field));
        return person;
    }

    /** A post's cheers (`post_id`), oldest first, one page (`page` from 1, `per_page`) at a time. */
    private List<JsonObject> cheers(Map<String, String> query)
    {
        List<JsonObject> cheers = new ArrayList<>();
        for (JsonObject cheer : store.list("cheers"))
        {
            if (cheer.get("post_id").getAsString().equals(query.get("post_id"))) cheers.add(cheer);
        }
        cheers.sort((a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()));
        int perPage = Integer.parseInt(query.getOrDefault("per_page", "20"));
        int from = Math.min(cheers.size(), (Integer.parseInt(query.getOrDefault("page", "1")) - 1) * perPage);
        return cheers.subList(from, Math.min(cheers.size(), from + perPage));
    }

    static Map<String, String> query(HttpExchange exchange)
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

    /**
     * Stores a message sent to a conversation, makes it the conversation's last one and pushes it on its channel;
     * a reply (`reply_to_id`) counts on the message it answers (`reply_count`, `last_reply_at`).
     * Sent with a user token, the message has that member as its `user`; to a conversation not
     * made yet (no id above 0), with `user_ids`, it goes to the private conversation of the sender and those
     * users (made when new; titled with their first names when they are more than one).
     */
    private JsonObject postMessage(String conversationId, JsonObject message, String userToken)
    {
        JsonObject conversation = store.get("conversations", conversationId);
        if (userToken != null) message.add("user", author(userToken));
        if (message.has("asset_url")) message.add("thumbnail_url", message.get("asset_url"));
        if (conversation == null && Long.parseLong(conversationId) <= 0 && userToken != null && message.has("user_ids") && message.getAsJsonArray("user_ids").size() > 0)
        {
            JsonArray users = new JsonArray();
            users.add(message.get("user"));
            List<String> others = new ArrayList<>();
            message.getAsJsonArray("user_ids").forEach(id -> {
                others.add(id.getAsString());
                users.add(person(memberOrUser(id.getAsString()), id));
            });
            List<String> ids = new ArrayList<>();
            users.forEach(u -> ids.add(u.getAsJsonObject().get("id").getAsString()));
            conversation = memberConversation(String.join(",", ids));
            if (!conversation.has("id"))
            {
                conversation = new JsonObject();
                conversation.addProperty("type", "private");
                conversation.add("users", users);
                conversation.addProperty("member_count", users.size());
                if (others.size() > 1) conversation.addProperty("title", groupTitle(others));
                conversation = store.put("conversations", conversation);
                conversation.addProperty("channel_name", "conversation-" + conversation.get("id").getAsString());
                store.update("conversations", conversation.get("id").getAsString(), conversation);
            }
            conversationId = conversation.get("id").getAsString();
        }
        if (conversation == null) return null;
        message.addProperty("conversation_id", Long.parseLong(conversationId));
        message.addProperty("created_at", java.time.Instant.now().toString());
        JsonObject stored = store.put("messages", message);
        JsonObject fields = new JsonObject();
        fields.add("last_message", stored);
        fields.add("last_message_at", stored.get("created_at"));
        store.update("conversations", conversationId, fields);
        JsonObject parent = message.has("reply_to_id") ? store.get("messages", message.get("reply_to_id").getAsString()) : null;
        if (parent != null)
        {
            JsonObject replies = new JsonObject();
            replies.addProperty("reply_count", (parent.has("reply_count") ? parent.get("reply_count").getAsInt() : 0) + 1);
            replies.add("last_reply_at", stored.get("created_at"));
            store.update("messages", parent.get("id").getAsString(), replies);
        }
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

    /** Items [from, to) of a list, for page `page` of `per_page` items (1-based), clipped to the list. */
    private static List<JsonObject> page(List<JsonObject> items, Map<String, String> query, String pageKey, String perPageKey)
    {
        int page = Integer.parseInt(query.getOrDefault(pageKey, "1"));
        int perPage = Integer.parseInt(query.getOrDefault(perPageKey, String.valueOf(Math.max(items.size(), 1))));
        int from = Math.min(items.size(), (page - 1) * perPage);
        return items.subList(from, Math.min(items.size(), from + perPage));
    }

    /** A ListData page of the generated segments, each holding only its requested page of members. */
    private JsonObject segmentPage(Map<String, String> query)
    {
        JsonArray items = new JsonArray();
        for (JsonObject segment : page(store.list("generated_segments"), query, "page", "per_page"))
        {
            JsonObject copy = segment.deepCopy();
            List<JsonObject> members = new java.util.ArrayList<>();
            if (segment.has("members")) segment.getAsJsonArray("members").forEach(m -> members.add(m.getAsJsonObject()));
            copy.add("members", Store.array(page(members, query, "members_page", "members_per_page")));
            items.add(copy);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return answer;
    }

    /** A page of the space's stored locations whose name contains the query, ignoring case. */
    private JsonArray locationSuggestions(Map<String, String> query)
    {
        String term = query.getOrDefault("query", "").toLowerCase(java.util.Locale.ROOT);
        List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonObject location : store.list("locations"))
            if (location.get("location").getAsString().toLowerCase(java.util.Locale.ROOT).contains(term)) found.add(location);
        return Store.array(page(found, query, "page", "per_page"));
    }

    /** A ListData page of the other members living where the given member lives. */
    private JsonObject similarMembers(String memberId, Map<String, String> query)
    {
        JsonObject member = store.get("members", memberId);
        List<JsonObject> similar = new java.util.ArrayList<>();
        for (JsonObject other : store.list("members"))
            if (member != null && !other.get("id").equals(member.get("id")) && other.has("location") && other.get("location").equals(member.get("location"))) similar.add(other);
        JsonObject answer = new JsonObject();
        answer.add("items", Store.array(page(similar, query, "page", "per_page")));
        return answer;
    }

    /** The course's lessons the member of {@code userToken} completed out of its `lesson_count`, else out of its lesson posts. */
    private JsonObject courseProgress(String courseId, String userToken)
    {
        JsonObject course = store.get("courses", courseId);
        JsonObject answer = new JsonObject();
        answer.addProperty("completed_count", completedLessons(courseId, userToken).size());
        answer.addProperty("total_count", course != null && course.has("lesson_count") ? course.get("lesson_count").getAsInt() : courseContent(courseId, userToken).getAsJsonArray("items").size());
        return answer;
    }

    /**
     * The posts of the course marked completed (`course_progress`) by the member of {@code userToken}, or with no
     * member named (a mark made without a user token).
     */
    private java.util.Set<String> completedLessons(String courseId, String userToken)
    {
        JsonObject token = userToken == null ? null : store.get("user_tokens", userToken);
        java.util.Set<String> completed = new java.util.HashSet<>();
        for (JsonObject mark : store.list("course_progress"))
            if (mark.has("course_id") && mark.get("course_id").getAsString().equals(courseId) && mark.has("status")
                && mark.get("status").getAsString().equals("completed") && (!mark.has("user_id") || token != null && mark.get("user_id").equals(token.get("user_id"))))
                completed.add(mark.get("post_id").getAsString());
        return completed;
    }

    /**
     * The user's personal links: the `embedded_links` their `personal_embedded_link_ids` name (as a
     * save sends them), else the `personal_links` they hold; null for a user the store does not hold.
     */
    private JsonObject personalLinks(String userId)
    {
        JsonObject user = store.get("users", userId);
        if (user == null) return null;
        JsonArray links = user.has("personal_links") ? user.getAsJsonArray("personal_links") : new JsonArray();
        if (user.has("personal_embedded_link_ids"))
        {
            links = new JsonArray();
            for (JsonElement linkId : user.getAsJsonArray("personal_embedded_link_ids"))
            {
                JsonObject link = store.get("embedded_links", linkId.getAsString());
                if (link != null) links.add(link);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("items", links);
        return answer;
    }

    /**
     * The course's content: the lesson posts of its space (`posts` whose `space_id` is the course's id), in order,
     * each with its prompt type and whether the member of {@code userToken} completed it.
     */
    private JsonObject courseContent(String courseId, String userToken)
    {
        java.util.Set<String> completed = completedLessons(courseId, userToken);
        JsonArray lessons = new JsonArray();
        for (JsonObject post : store.list("posts"))
            if (post.has("space_id") && post.get("space_id").getAsString().equals(courseId))
            {
                JsonObject lesson = new JsonObject();
                lesson.add("id", post.get("id"));
                lesson.add("title", post.get("title"));
                lesson.add("prompt_type", post.get("prompt_type"));
                lesson.addProperty("completed", completed.contains(post.get("id").getAsString()));
                lessons.add(lesson);
            }
        JsonObject answer = new JsonObject();
        answer.add("items", lessons);
        return answer;
    }

    /**
     * The member's next lesson of the course from lesson {@code fromId} on (that lesson included): the first lesson post
     * of the course's space that the member of {@code userToken} has not completed, as `next` (absent when none is left).
     */
    private JsonObject nextLesson(String courseId, String fromId, String userToken)
    {
        java.util.Set<String> completed = completedLessons(courseId, userToken);
        boolean from = fromId == null;
        JsonObject answer = new JsonObject();
        for (JsonObject post : store.list("posts"))
        {
            if (!post.has("space_id") || !post.get("space_id").getAsString().equals(courseId)) continue;
            from = from || post.get("id").getAsString().equals(fromId);
            if (from && !completed.contains(post.get("id").getAsString())) { answer.add("next", post); break; }
        }
        return answer;
    }

    /**
     * The quiz of the lesson post `quizzes/{post id}` (the `quizzes` whose `post_id` it is), for the signed-in member:
     * GET its questions with their choices (not which is correct) and pass mark; GET `attempts/latest` the member's
     * unfinished attempt (404 when none); POST `attempts` scores the member's `answers` (a choice index per question,
     * null when unanswered) into the unfinished attempt `attempt_id` names unless it was force-cancelled, else into a
     * new attempt: how many are right of how many, and each question's correct answer.
     */
    private void quiz(HttpExchange exchange, String method, String[] path, String userToken) throws IOException
    {
        JsonObject quiz = null;
        for (JsonObject q : store.list("quizzes")) if (q.has("post_id") && q.get("post_id").getAsString().equals(path[1])) quiz = q;
        JsonObject token = userToken == null ? null : store.get("user_tokens", userToken);
        if (quiz == null || token == null)
        {
            reply(exchange, 404, error("No quiz for this lesson"));
            return;
        }
        JsonArray questions = quiz.getAsJsonArray("questions");
        if (path.length == 2)
        {
            for (JsonElement q : questions) q.getAsJsonObject().remove("correct");
            reply(exchange, 200, quiz);
            return;
        }
        JsonObject open = null;
        for (JsonObject a : store.list("quiz_attempts"))
            if (a.get("quiz_id").getAsString().equals(quiz.get("id").getAsString())
                && a.get("user_id").getAsString().equals(token.get("user_id").getAsString()) && !a.has("correct_count")) open = a;
        if (method.equals("GET"))
        {
            if (open == null) reply(exchange, 404, error("No unfinished attempt"));
            else reply(exchange, 200, open);
            return;
        }
        JsonObject request = body(exchange).getAsJsonObject();
        boolean resume = open != null && open.get("id").equals(request.get("attempt_id"))
            && !(open.has("is_force_canceled") && open.get("is_force_canceled").getAsBoolean());
        JsonObject attempt = resume ? open : new JsonObject();
        JsonArray answers = request.getAsJsonArray("answers");
        JsonArray results = new JsonArray();
        int correct = 0;
        for (int i = 0; i < questions.size(); i++)
        {
            JsonObject q = questions.get(i).getAsJsonObject();
            JsonElement right = q.getAsJsonArray("choices").get(q.get("correct").getAsInt());
            boolean ok = i < answers.size() && q.get("correct").equals(answers.get(i));
            correct += ok ? 1 : 0;
            JsonObject result = new JsonObject();
            result.add("question", q.get("text"));
            result.add("correct_answer", right);
            result.addProperty("answered_correctly", ok);
            results.add(result);
        }
        attempt.add("quiz_id", quiz.get("id"));
        attempt.add("user_id", token.get("user_id"));
        attempt.add("answers", answers);
        attempt.addProperty("correct_count", correct);
        attempt.addProperty("question_count", questions.size());
        attempt.add("results", results);
        reply(exchange, 201, store.put("quiz_attempts", attempt));
    }

    /** A page of the members that member {@code memberId} referred (their `referred_by`). */
    private JsonObject referredMembers(String memberId, Map<String, String> query)
    {
        List<JsonObject> referred = new java.util.ArrayList<>();
        for (JsonObject other : store.list("members"))
            if (other.has("referred_by") && other.get("referred_by").getAsString().equals(memberId)) referred.add(other);
        JsonObject answer = new JsonObject();
        answer.add("items", Store.array(page(referred, query, "page", "per_page")));
        return answer;
    }

    /** The private conversation of exactly these members (the caller may be one more), or one not made yet (type, and a group's title) when none. */
    private JsonObject memberConversation(String userIds)
    {
        List<String> asked = java.util.Arrays.asList(userIds == null ? new String[0] : userIds.split(","));
        java.util.Set<String> wanted = new java.util.HashSet<>(asked);
        for (JsonObject c : store.list("conversations"))
        {
            java.util.Set<String> members = new java.util.HashSet<>();
            if (c.has("users")) c.getAsJsonArray("users").forEach(u -> members.add(u.getAsJsonObject().get("id").getAsString()));
            if (members.containsAll(wanted) && members.size() <= wanted.size() + 1 && "private".equals(c.has("type") ? c.get("type").getAsString() : null)) return c;
        }
        JsonObject none = new JsonObject();
        none.addProperty("type", "private");
        if (asked.size() > 1) none.addProperty("title", groupTitle(asked));
        return none;
    }

    /** A group chat's title: the first names of the members it is started with, in order. */
    private String groupTitle(List<String> ids)
    {
        List<String> names = new ArrayList<>();
        for (String id : ids)
        {
            JsonObject member = memberOrUser(id);
            if (member != null && member.has("first_name")) names.add(member.get("first_name").getAsString());
        }
        return String.join(", ", names);
    }

    /** The stored member of this id, else the stored user (null when neither is stored). */
    private JsonObject memberOrUser(String id)
    {
        JsonObject member = store.get("members", id);
        return member != null ? member : store.get("users", id);
    }

    /**
     * The items whose fields equal every `field=value` of the query (a list's filter); the paging
     * parameters `page` and `per_page` are not fields and filter nothing.
     */
    /**
     * The hits of a search for [term] in a network, or in one of its spaces when [spaceId] names
     * another id: the spaces whose name holds it and the posts whose title or body does.
     */
    private JsonArray search(String term, String networkId, String spaceId)
    {
        boolean inSpace = spaceId != null && !spaceId.equals(networkId);
        JsonArray hits = new JsonArray();
        for (JsonObject space : store.list("spaces"))
            if (space.get("network_id").getAsString().equals(networkId) && (!inSpace || space.get("id").getAsString().equals(spaceId))
                && space.get("name").getAsString().toLowerCase(java.util.Locale.ROOT).contains(term)) hits.add(hit("solme_bex", space));
        for (JsonObject post : store.list("posts"))
        {
            String text = ((post.has("title") ? post.get("title").getAsString() : "") + " " + (post.has("body") ? post.get("body").getAsString() : "")).toLowerCase(java.util.Locale.ROOT);
            if (text.contains(term) && (!inSpace || (post.has("space_tag") && post.getAsJsonObject("space_tag").get("id").getAsString().equals(spaceId))))
                hits.add(hit("post", post));
        }
        return hits;
    }

    private static JsonObject hit(String type, JsonObject item)
    {
        JsonObject hit = new JsonObject();
        hit.addProperty("type", type);
        hit.add(type, item);
        return hit;
    }

    private static java.util.List<JsonObject> matching(java.util.List<JsonObject> items, String query)
    {
        if (query == null || query.isEmpty()) return items;
        for (String pair : query.split("&"))
        {
            String[] kv = pair.split("=", 2);
            String field = java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
            String value = kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            if (field.equals("page") || field.equals("per_page") || field.equals("sort")) continue;
            items.removeIf(item -> !item.has(field) || !item.get(field).getAsString().equals(value));
        }
        return items;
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

    static void reply(HttpExchange exchange, int status, JsonElement body) throws IOException
    {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // One request a connection: a kept-alive connection sometimes lost a body for the app's client.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }
}
