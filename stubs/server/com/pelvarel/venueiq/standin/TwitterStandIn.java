// Stand-in for the Twitter REST API v1.1 (an outside service that can't be had here), as BuzzActivity's twitter4j calls it.
package com.pelvarel.venueiq.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves, under {@link #CONTEXT_PATH} of the API stand-in's server (the app's twitter_rest_base_url setting), the three
 * calls BuzzActivity makes: GET search/tweets.json?q=&lt;tags&gt;, POST favorites/create.json?id=&lt;id&gt; and POST
 * statuses/retweet/&lt;id&gt;.json, in the JSON twitter4j parses. The tweets are the seed's "tweets"; favourites and
 * retweets are remembered per OAuth access token (the seed tweet's favorited_by / retweeted_by) while it runs.
 */
class TwitterStandIn implements HttpHandler {

    static final String CONTEXT_PATH = "/twitter/1.1/";
    private static final Pattern ACCESS_TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");
    private static final Pattern RETWEET = Pattern.compile("statuses/retweet/(\\d+)\\.json");

    private final ApiStandIn api;

    TwitterStandIn(ApiStandIn api) {
        this.api = api;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(CONTEXT_PATH.length());
        Map<String, String> query = Call.parseQuery(exchange.getRequestURI().getRawQuery());
        query.putAll(Call.parseQuery(Call.readText(exchange.getRequestBody())));
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Matcher token = ACCESS_TOKEN.matcher(authorization == null ? "" : authorization);
        Matcher retweet = RETWEET.matcher(path);
        String method = exchange.getRequestMethod().toUpperCase();
        int code = 200;
        JsonElement reply;
        synchronized (api) {
            if (!token.find() || token.group(1).isEmpty()) {
                code = 401;
                reply = error(215, "Bad Authentication data.");
            } else if (method.equals("GET") && path.equals("search/tweets.json")) {
                reply = search(query.get("q"), token.group(1));
            } else if (method.equals("POST") && path.equals("favorites/create.json")) {
                JsonObject tweet = api.find("tweets", "id", query.get("id"));
                code = tweet == null ? 404 : has(tweet, "favorited_by", token.group(1)) ? 403 : 200;
                reply = code == 404 ? error(144, "No status found with that ID.")
                        : code == 403 ? error(139, "You have already favorited this status.")
                        : mark(tweet, "favorited_by", token.group(1));
            } else if (method.equals("POST") && retweet.matches()) {
                JsonObject tweet = api.find("tweets", "id", retweet.group(1));
                code = tweet == null ? 404 : has(tweet, "retweeted_by", token.group(1)) ? 403 : 200;
                reply = code == 404 ? error(144, "No status found with that ID.")
                        : code == 403 ? error(327, "You have already retweeted this Tweet.")
                        : retweetOf(mark(tweet, "retweeted_by", token.group(1)), token.group(1));
            } else {
                code = 404;
                reply = error(34, "Sorry, that page does not exist.");
            }
        }
        ApiStandIn.send(exchange, code, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The tweets whose text carries any of the query's tags or words (case-insensitive), newest first. */
    private JsonObject search(String q, String token) {
        List<JsonObject> found = new ArrayList<>();
        String[] words = (q == null ? "" : q.trim().toLowerCase()).split("[\\s,]+");
        for (JsonElement element : api.list("tweets")) {
            JsonObject tweet = element.getAsJsonObject();
            String text = tweet.get("text").getAsString().toLowerCase();
            for (String word : words) {
                if (!word.isEmpty() && !word.equals("or") && text.contains(word)) {
                    found.add(tweet);
                    break;
                }
            }
        }
        // newest first: Twitter's ids grow with time
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong());
            }
        });
        JsonArray statuses = new JsonArray();
        for (JsonObject tweet : found) {
            statuses.add(status(tweet, token));
        }
        JsonObject metadata = new JsonObject();
        metadata.addProperty("completed_in", 0.01);
        metadata.addProperty("count", statuses.size());
        metadata.addProperty("max_id", statuses.size() == 0 ? 0 : statuses.get(0).getAsJsonObject().get("id").getAsLong());
        metadata.addProperty("since_id", 0);
        metadata.addProperty("query", q == null ? "" : q);
        metadata.addProperty("refresh_url", "?since_id=0&q=" + (q == null ? "" : q));
        JsonObject result = new JsonObject();
        result.add("statuses", statuses);
        result.add("search_metadata", metadata);
        return result;
    }

    /** A seed tweet as the token's user sees it (favorited, retweeted and current_user_retweet filled in). */
    private JsonObject status(JsonObject tweet, String token) {
        JsonObject status = tweet.deepCopy();
        status.remove("favorited_by");
        status.remove("retweeted_by");
        status.addProperty("id_str", tweet.get("id").getAsString());
        status.addProperty("favorited", has(tweet, "favorited_by", token));
        status.addProperty("retweeted", has(tweet, "retweeted_by", token));
        status.addProperty("favorite_count", tweet.getAsJsonArray("favorited_by").size());
        status.addProperty("retweet_count", tweet.getAsJsonArray("retweeted_by").size());
        if (has(tweet, "retweeted_by", token)) {
            JsonObject mine = new JsonObject();
            mine.addProperty("id", retweetId(tweet, token));
            status.add("current_user_retweet", mine);
        }
        return status;
    }

    private JsonObject mark(JsonObject tweet, String list, String token) {
        tweet.getAsJsonArray(list).add(token);
        return status(tweet, token);
    }

    /** The retweet twitter4j gets back: a new status by the token's user around the original. */
    private JsonObject retweetOf(JsonObject original, String token) {
        JsonObject user = new JsonObject();
        user.addProperty("id", Math.abs(token.hashCode()));
        user.addProperty("name", token);
        user.addProperty("screen_name", token);
        user.addProperty("profile_image_url", "");
        user.add("created_at", original.get("created_at"));
        JsonObject retweet = new JsonObject();
        retweet.addProperty("id", retweetId(original, token));
        retweet.add("created_at", original.get("created_at"));
        retweet.addProperty("text", "RT @" + original.getAsJsonObject("user").get("screen_name").getAsString() + ": "
                + original.get("text").getAsString());
        retweet.addProperty("retweeted", true);
        retweet.add("user", user);
        retweet.add("retweeted_status", original);
        return retweet;
    }

    private static long retweetId(JsonObject tweet, String token) {
        return tweet.get("id").getAsLong() * 1000 + Math.abs(token.hashCode() % 1000);
    }

    private static boolean has(JsonObject tweet, String list, String token) {
        return tweet.getAsJsonArray(list).contains(new JsonPrimitive(token));
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject reply = new JsonObject();
        reply.add("errors", errors);
        return reply;
    }
}
