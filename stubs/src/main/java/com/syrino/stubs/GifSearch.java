package com.syrino.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Locale;

/**
 * Stand-in for the Tenor GIF service's API (v2), served by {@link ApiServer} under `/tenor/`:
 * `GET /tenor/v2/search?q=` answers the store's `gifs` whose description or tags hold the term,
 * `GET /tenor/v2/featured` all of them, as Tenor does: {"results": [...], "next": ""}.
 */
final class GifSearch implements HttpHandler
{
    private final Store store;

    GifSearch(Store store)
    {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        boolean featured = path.equals("/tenor/v2/featured");
        if (!featured && !path.equals("/tenor/v2/search"))
        {
            ApiServer.reply(exchange, 404, new JsonObject());
            return;
        }
        String term = ApiServer.query(exchange).getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        JsonArray results = new JsonArray();
        for (JsonObject gif : store.list("gifs"))
        {
            String words = (gif.get("content_description").getAsString() + " " + gif.get("tags")).toLowerCase(Locale.ROOT);
            if (featured || (!term.isEmpty() && words.contains(term))) results.add(gif);
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        answer.addProperty("next", "");
        ApiServer.reply(exchange, 200, answer);
    }
}
