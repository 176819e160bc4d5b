// Stand-in for the VenueIQ REST API (the real service can't be had here): connect's endpoints:
// delegates list, search, favourites, delegate detail, participation, grip matches, home team.
package com.pelvarel.venueiq.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Delegates as the connect screens see them, from the seed's "delegates" (their profile fields, "last_location" hall
 * title, "favourites" ids, "participation" session ids, "home_team"), "match_interests" (the master list) and
 * "grip_actions" ({delegate_id, match_delegate_id, status}). Rows carry the requester's is_favourite and
 * grip_match_status (1 when both liked each other). Serves each hall's map picture at {@code /maps/<hall id>.png}.
 */
class ConnectEndpoints {

    static final int RECORD_PER_PAGE = 10;
    static final String MAPS = "/maps/";
    private final ApiStandIn api;

    ConnectEndpoints(final ApiStandIn api) {
        this.api = api;
        // each hall's map picture, for the location_map's map_url
        api.server.createContext(MAPS, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String hallId = exchange.getRequestURI().getPath().substring(MAPS.length()).replace(".png", "");
                JsonObject hall;
                synchronized (api) {
                    hall = hall("id", hallId);
                }
                ApiStandIn.send(exchange, 200, "image/png",
                        hall == null ? null : ApiStandIn.picture(hall.get("title").getAsString()));
            }
        });
        ApiStandIn.Endpoint list = new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                if (api.conference(call.param("conference_id")) == null) {
                    return ApiStandIn.fail("Conference not found");
                }
                List<JsonObject> listed = listed();
                int page = Math.max(1, call.number("page", 1));
                // page 2 holds the first two pages (the app replaces its list with it), later pages their own slice
                int from = page == 2 ? 0 : (page - 1) * RECORD_PER_PAGE;
                int to = Math.min(listed.size(), page * RECORD_PER_PAGE);
                JsonArray rows = new JsonArray();
                for (int i = from; i < to; i++) {
                    rows.add(row(listed.get(i), call.delegate));
                }
                return page(rows, listed.size());
            }
        };
        api.get("conferenceDelegate", list);
        api.post("conferenceDelegate", list);

        api.get("searchDelegate", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                JsonArray rows = new JsonArray();
                for (JsonObject delegate : listed()) {
                    if (contains(delegate.get("first_name").getAsString() + " " + delegate.get("last_name").getAsString(), call.text("name"))
                            && contains(text(delegate, "designation"), call.text("designation"))
                            && contains(text(delegate, "company"), call.text("company"))
                            && (call.number("favourite", 0) != 1 || isFavourite(call.delegate, delegate))
                            && (call.number("grip_match", 0) != 1 || isGripMatch(call.delegate, delegate))
                            && inHalls(delegate, call.text("last_location"))) {
                        rows.add(row(delegate, call.delegate));
                    }
                }
                return page(rows, rows.size());
            }
        });

        api.get("showFavourite", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                JsonArray rows = new JsonArray();
                for (JsonObject delegate : listed()) {
                    if (isFavourite(call.delegate, delegate)) {
                        rows.add(row(delegate, call.delegate));
                    }
                }
                JsonObject reply = page(rows, rows.size());
                if (rows.size() == 0) {
                    reply.getAsJsonObject("response").addProperty("message", "No favourites yet");
                }
                return reply;
            }
        });

        api.get("delegateDetail", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                JsonObject delegate = api.find("delegates", "id", call.text("delegate_id"));
                if (delegate == null) {
                    return ApiStandIn.fail("Delegate not found");
                }
                JsonObject detail = row(delegate, call.delegate);
                JsonArray interests = new JsonArray();
                for (JsonElement id : array(delegate, "match_interest")) {
                    JsonObject interest = api.find("match_interests", "id", id.getAsString());
                    if (interest != null) {
                        interests.add(interest.deepCopy());
                    }
                }
                detail.add("match_interest", interests);
                if (detail.get("show_participation").getAsInt() == 1 && !detail.has("location_map")) {
                    detail.add("location_map", locationMap(delegate));
                }
                return ApiStandIn.ok(detail);
            }
        });

        api.post("favouriteDelegate", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                JsonObject favourite = api.find("delegates", "id", call.text("favourite_delegate_id"));
                if (favourite == null) {
                    return ApiStandIn.fail("Delegate not found");
                }
                if (favourite == call.delegate) {
                    return ApiStandIn.fail("You cannot add yourself to your favourites");
                }
                JsonArray favourites = array(call.delegate, "favourites");
                JsonPrimitive id = new JsonPrimitive(favourite.get("id").getAsInt());
                if (call.number("favourite_status", 1) == 1) {
                    if (!favourites.contains(id)) {
                        favourites.add(id);
                    }
                } else {
                    favourites.remove(id);
                }
                call.delegate.add("favourites", favourites);
                return ApiStandIn.ok(call.number("favourite_status", 1) == 1 ? "Added to favourites" : "Removed from favourites", null);
            }
        });

        api.get("attendeeParticipation", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                JsonObject delegate = api.find("delegates", "id", call.text("delegate_id"));
                if (delegate == null) {
                    return ApiStandIn.fail("Delegate not found");
                }
                JsonArray events = new JsonArray();
                if (delegate.get("show_participation").getAsInt() == 1) {
                    for (JsonElement id : array(delegate, "participation")) {
                        JsonObject session = api.find("sessions", "session_id", id.getAsString());
                        if (session != null && !(session.has("deleted") && session.get("deleted").getAsInt() == 1)) {
                            JsonObject event = new JsonObject();
                            event.addProperty("name", text(session, "name"));
                            event.addProperty("location", text(session, "location"));
                            event.add("start_date", session.get("start_date"));
                            event.add("end_date", session.get("end_date"));
                            events.add(event);
                        }
                    }
                }
                return ApiStandIn.ok(events);
            }
        });

        api.get("gripMatchMaking", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(final Call call) {
                List<JsonObject> candidates = new ArrayList<>();
                for (JsonObject delegate : listed()) {
                    if (delegate != call.delegate && array(delegate, "match_interest").size() > 0
                            && action(call.delegate, delegate) == null) {
                        candidates.add(delegate);
                    }
                }
                Collections.sort(candidates, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return shared(call.delegate, b) - shared(call.delegate, a);
                    }
                });
                JsonArray cards = new JsonArray();
                for (JsonObject delegate : candidates) {
                    JsonObject card = new JsonObject();
                    card.addProperty("name", delegate.get("first_name").getAsString() + " " + delegate.get("last_name").getAsString());
                    card.addProperty("company", text(delegate, "company"));
                    card.addProperty("designation", text(delegate, "designation"));
                    card.addProperty("image", text(delegate, "image"));
                    card.addProperty("delegate_id", delegate.get("id").getAsInt());
                    card.addProperty("match_Status", 0);
                    card.add("location_map", locationMap(delegate));
                    JsonArray subjects = new JsonArray();
                    for (String subject : text(delegate, "interests").split(",")) {
                        if (!subject.trim().isEmpty()) {
                            subjects.add(subject.trim());
                        }
                    }
                    card.add("subject_interests", subjects);
                    JsonArray matches = new JsonArray();
                    for (JsonElement id : array(delegate, "match_interest")) {
                        JsonObject interest = api.find("match_interests", "id", id.getAsString());
                        if (interest != null) {
                            matches.add(interest.get("name").getAsString());
                        }
                    }
                    card.add("match_interests", matches);
                    JsonObject theirs = action(delegate, call.delegate);
                    card.addProperty("answer", theirs != null && theirs.get("status").getAsInt() == 1 ? "yes" : "no");
                    JsonObject item = new JsonObject();
                    item.add("delegate_data", card);
                    cards.add(item);
                }
                return ApiStandIn.ok(cards);
            }
        });

        api.post("gripMatchAction", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                JsonObject match = api.find("delegates", "id", call.text("match_delegate_id"));
                if (match == null || match == call.delegate) {
                    return ApiStandIn.fail("Invalid match delegate");
                }
                int status = call.number("status", -1);
                if (status != 0 && status != 1) {
                    return ApiStandIn.fail("Invalid status");
                }
                JsonObject action = action(call.delegate, match);
                if (action == null) {
                    action = new JsonObject();
                    action.addProperty("delegate_id", call.delegate.get("id").getAsInt());
                    action.addProperty("match_delegate_id", match.get("id").getAsInt());
                    api.list("grip_actions").add(action);
                }
                action.addProperty("status", status);
                return ApiStandIn.ok(isGripMatch(call.delegate, match) ? "It's a match" : "Saved", null);
            }
        });

        api.get("homeTeamDelegate", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                if (api.conference(call.param("conference_id")) == null) {
                    return ApiStandIn.fail("Conference not found");
                }
                JsonArray rows = new JsonArray();
                for (JsonElement element : api.list("delegates")) {
                    JsonObject delegate = element.getAsJsonObject();
                    if (delegate.has("home_team") && delegate.get("home_team").getAsInt() == 1) {
                        rows.add(row(delegate, call.delegate));
                    }
                }
                return page(rows, rows.size());
            }
        });
    }

    /** The delegates the list shows, by id. */
    private List<JsonObject> listed() {
        List<JsonObject> listed = new ArrayList<>();
        for (JsonElement element : api.list("delegates")) {
            JsonObject delegate = element.getAsJsonObject();
            if (!delegate.has("show_in_list") || delegate.get("show_in_list").getAsInt() == 1) {
                listed.add(delegate);
            }
        }
        Collections.sort(listed, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return a.get("id").getAsInt() - b.get("id").getAsInt();
            }
        });
        return listed;
    }

    /** A list row (the connect_list model's keys) as the requester sees it. */
    private JsonObject row(JsonObject delegate, JsonObject requester) {
        JsonObject row = new JsonObject();
        row.addProperty("delegate_id", delegate.get("id").getAsInt());
        for (String key : new String[] {"first_name", "last_name", "email", "designation", "company", "description",
                "interests", "image", "linkedin_profile_url", "linkedin_profile_image", "last_location", "chat_login"}) {
            row.addProperty(key, text(delegate, key));
        }
        row.addProperty("chat_id", delegate.has("chat_id") && !text(delegate, "chat_id").isEmpty() ? delegate.get("chat_id").getAsInt() : 0);
        row.addProperty("can_chat", number(delegate, "can_chat"));
        row.addProperty("can_create_meeting", number(delegate, "can_create_meeting"));
        row.addProperty("show_participation", number(delegate, "show_participation"));
        row.addProperty("is_favourite", isFavourite(requester, delegate) ? 1 : 0);
        row.addProperty("grip_match_status", isGripMatch(requester, delegate) ? 1 : 0);
        row.addProperty("updated_at", number(delegate, "updated_at"));
        row.add("match_interest", array(delegate, "match_interest").deepCopy());
        if (number(delegate, "show_participation") == 1 && !text(delegate, "last_location").isEmpty()) {
            row.add("location_map", locationMap(delegate));
        }
        return row;
    }

    /** The delegate's last hall on the venue map: hall name, pin (x%, y%), map picture and its size. */
    private JsonObject locationMap(JsonObject delegate) {
        JsonObject map = new JsonObject();
        String hall = text(delegate, "last_location");
        map.addProperty("hall_name", hall);
        map.addProperty("x", hall.isEmpty() ? "" : text(delegate, "location_x"));
        map.addProperty("y", hall.isEmpty() ? "" : text(delegate, "location_y"));
        JsonObject seen = hall("title", hall);
        map.addProperty("map_url", seen == null ? "" : "http://127.0.0.1:" + api.getPort() + MAPS + seen.get("id").getAsString() + ".png");
        map.addProperty("width", ApiStandIn.PICTURE_WIDTH);
        map.addProperty("height", ApiStandIn.PICTURE_HEIGHT);
        return map;
    }

    /** The configuration's hall whose field has this value, or null. */
    private JsonObject hall(String field, String value) {
        for (JsonElement element : api.configuration().getAsJsonArray("hall")) {
            if (text(element.getAsJsonObject(), field).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** No hall ids are asked for (comma-separated), or the delegate's last hall is one of them. */
    private boolean inHalls(JsonObject delegate, String hallIds) {
        JsonObject hall = hall("title", text(delegate, "last_location"));
        return hallIds.isEmpty() || hall != null && Arrays.asList(hallIds.split(",")).contains(hall.get("id").getAsString());
    }

    private static JsonObject page(JsonArray rows, int total) {
        JsonObject reply = ApiStandIn.ok(rows);
        reply.getAsJsonObject("response").addProperty("total_count", total);
        reply.getAsJsonObject("response").addProperty("record_per_page", RECORD_PER_PAGE);
        return reply;
    }

    private boolean isFavourite(JsonObject requester, JsonObject delegate) {
        return array(requester, "favourites").contains(new JsonPrimitive(delegate.get("id").getAsInt()));
    }

    /** Both delegates liked each other. */
    private boolean isGripMatch(JsonObject a, JsonObject b) {
        JsonObject ab = action(a, b);
        JsonObject ba = action(b, a);
        return ab != null && ba != null && ab.get("status").getAsInt() == 1 && ba.get("status").getAsInt() == 1;
    }

    /** What {@code from} chose for {@code to} in the grip deck, or null. */
    private JsonObject action(JsonObject from, JsonObject to) {
        for (JsonElement element : api.list("grip_actions")) {
            JsonObject action = element.getAsJsonObject();
            if (action.get("delegate_id").getAsInt() == from.get("id").getAsInt()
                    && action.get("match_delegate_id").getAsInt() == to.get("id").getAsInt()) {
                return action;
            }
        }
        return null;
    }

    /** How many match interests the two share. */
    private int shared(JsonObject a, JsonObject b) {
        int count = 0;
        for (JsonElement id : array(a, "match_interest")) {
            if (array(b, "match_interest").contains(id)) {
                count++;
            }
        }
        return count;
    }

    private static boolean contains(String value, String filter) {
        return filter.isEmpty() || value.toLowerCase().contains(filter.toLowerCase());
    }

    private static String text(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    private static int number(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static JsonArray array(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }
}
