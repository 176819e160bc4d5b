// Stand-in for the VenueIQ REST API (the real service can't be had here): the Information tab's endpoints.
package com.pelvarel.venueiq.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The scavenger hunt: the conference's hunt with its clues (answers stay here), the check of one answer (a right one
 * raises the delegate's level and records the elapsed time) and the leaderboard from what was recorded. The tab's
 * configuration re-fetch is the existing confConfiguration. Also puts the Twitter stand-in on the same server, and
 * serves under {@link #STATIC} the seed's "static_files" that the configuration, speakers, sponsors and tweets point
 * to: a name ending in .png is a picture drawn with its caption, any other name a page held as its text.
 */
class InformationEndpoints {

    static final String STATIC = "/static/";
    private final ApiStandIn api;

    InformationEndpoints(final ApiStandIn api, HttpServer server) {
        this.api = api;
        server.createContext(TwitterStandIn.CONTEXT_PATH, new TwitterStandIn(api));
        server.createContext(STATIC, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring(STATIC.length());
                JsonElement file;
                synchronized (api) {
                    file = api.getSeed().getAsJsonObject("static_files").get(name);
                }
                if (file == null) {
                    ApiStandIn.send(exchange, 404, "", null);
                } else if (name.endsWith(".png")) {
                    ApiStandIn.send(exchange, 200, "image/png", ApiStandIn.picture(file.getAsString()));
                } else {
                    ApiStandIn.send(exchange, 200, "text/html; charset=utf-8",
                            file.getAsString().getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        api.get("scavenger-hunt", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                if (api.conference(call.param("conference_id")) == null) {
                    return ApiStandIn.fail("Conference not found");
                }
                JsonObject hunt = api.find("scavenger_hunts", "conference_id", call.param("conference_id"));
                if (hunt == null) {
                    return ApiStandIn.fail("No scavenger hunt is running");
                }
                JsonObject data = hunt.deepCopy();
                data.remove("conference_id");
                data.remove("updated_at");
                for (JsonElement question : data.getAsJsonArray("questions")) {
                    question.getAsJsonObject().remove("answer");
                }
                return ApiStandIn.ok(data);
            }
        });
        api.post("store-scavenger-hunt-result", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                JsonObject hunt = api.find("scavenger_hunts", "scavenger_hunt_id", call.param("scavenger_hunt_id"));
                if (hunt == null) {
                    return ApiStandIn.fail("Scavenger hunt not found");
                }
                JsonArray questions = hunt.getAsJsonArray("questions");
                int index = -1;
                for (int i = 0; i < questions.size(); i++) {
                    if (call.text("question_id").equals(questions.get(i).getAsJsonObject().get("question_id").getAsString())) {
                        index = i;
                    }
                }
                if (index < 0) {
                    return ApiStandIn.fail("Clue not found");
                }
                if (call.text("answer").isEmpty() || call.number("elapsed_time", -1) < 0) {
                    return ApiStandIn.fail("Answer and elapsed time are required");
                }
                JsonObject result = result(hunt, call.delegate);
                int level = result == null ? 0 : result.get("level").getAsInt();
                if (index > level) {
                    return ApiStandIn.fail("Solve the earlier clues first");
                }
                JsonObject status = new JsonObject();
                String answer = questions.get(index).getAsJsonObject().get("answer").getAsString();
                if (!answer.equalsIgnoreCase(call.text("answer"))) {
                    status.addProperty("status", 0);
                    status.addProperty("message", "That is not the answer. Look again!");
                    return ApiStandIn.ok(status);
                }
                if (result == null) {
                    result = new JsonObject();
                    result.add("scavenger_hunt_id", hunt.get("scavenger_hunt_id"));
                    result.add("delegate_id", call.delegate.get("id"));
                    api.list("scavenger_hunt_results").add(result);
                }
                if (index + 1 > level) {
                    result.addProperty("level", index + 1);
                    result.addProperty("elapsed_time", call.number("elapsed_time", 0));
                    hunt.addProperty("updated_at", hunt.get("updated_at").getAsInt() + 1);
                    result.add("updated_at", hunt.get("updated_at"));
                }
                status.addProperty("status", 1);
                status.addProperty("message", index + 1 == questions.size() ? "Well done, you solved the last clue!"
                        : "Right! On to the next clue.");
                return ApiStandIn.ok(status);
            }
        });
        api.post("scavenger-hunt-result", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                JsonObject hunt = api.find("scavenger_hunts", "scavenger_hunt_id", call.param("scavenger_hunt_id"));
                if (hunt == null || call.number("scavenger_hunt_id", 0) == 0) {
                    return ApiStandIn.fail("Scavenger hunt not found");
                }
                List<JsonObject> results = new ArrayList<>();
                for (JsonElement element : api.list("scavenger_hunt_results")) {
                    JsonObject result = element.getAsJsonObject();
                    if (result.get("scavenger_hunt_id").equals(hunt.get("scavenger_hunt_id"))) {
                        results.add(result);
                    }
                }
                Collections.sort(results, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        int byLevel = b.get("level").getAsInt() - a.get("level").getAsInt();
                        return byLevel != 0 ? byLevel : a.get("elapsed_time").getAsInt() - b.get("elapsed_time").getAsInt();
                    }
                });
                JsonArray entries = new JsonArray();
                for (JsonObject result : results) {
                    JsonObject delegate = api.find("delegates", "id", result.get("delegate_id").getAsString());
                    JsonObject entry = new JsonObject();
                    entry.addProperty("name", delegate.get("first_name").getAsString() + " "
                            + delegate.get("last_name").getAsString());
                    entry.add("level", result.get("level"));
                    entry.add("elapsed_time", result.get("elapsed_time"));
                    entry.add("image", delegate.get("image"));
                    entry.add("linkedin_profile_image", delegate.get("linkedin_profile_image"));
                    entries.add(entry);
                }
                return ApiStandIn.ok(entries);
            }
        });
    }

    /** The delegate's recorded result in the hunt, or null before a first right answer. */
    private JsonObject result(JsonObject hunt, JsonObject delegate) {
        for (JsonElement element : api.list("scavenger_hunt_results")) {
            JsonObject result = element.getAsJsonObject();
            if (result.get("scavenger_hunt_id").equals(hunt.get("scavenger_hunt_id"))
                    && result.get("delegate_id").equals(delegate.get("id"))) {
                return result;
            }
        }
        return null;
    }
}
