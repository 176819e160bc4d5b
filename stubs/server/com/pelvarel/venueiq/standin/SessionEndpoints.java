// Stand-in for the VenueIQ REST API (the real service can't be had here): the programme's endpoints.
package com.pelvarel.venueiq.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The programme: the sessions changed since the app's version, the sessions of the delegate's categories, a
 * session's detail with its speakers and hall map, and registering for / withdrawing from a session.
 * <p>
 * A seed session holds, besides the fields the app's models read, {@code speaker_ids}, {@code registered} (the
 * ids of the delegates registered to it) and an optional {@code location_map}; a seed category holds its
 * {@code delegate_ids} and {@code session_ids}.
 */
class SessionEndpoints {

    /** Seed fields that are the stand-in's own bookkeeping, not part of a session as the app sees it. */
    private static final String[] PRIVATE_FIELDS = {"speaker_ids", "registered", "location_map"};

    private final ApiStandIn api;

    SessionEndpoints(final ApiStandIn api) {
        this.api = api;
        api.get("sessionList", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                if (api.conference(call.param("conference_id")) == null) {
                    return ApiStandIn.fail("Conference not found");
                }
                int since = call.number("timestamp", 0);
                JsonArray data = new JsonArray();
                for (JsonElement element : api.list("sessions")) {
                    JsonObject session = element.getAsJsonObject();
                    if (session.get("updated_at").getAsInt() > since) {
                        data.add(forDelegate(session, call.delegate));
                    }
                }
                return ApiStandIn.ok(data);
            }
        });
        api.get("delegateAssignedSession", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                if (api.conference(call.param("conference_id")) == null) {
                    return ApiStandIn.fail("Conference not found");
                }
                JsonArray sessionIds = new JsonArray();
                for (JsonElement element : api.list("categories")) {
                    JsonObject category = element.getAsJsonObject();
                    if (category.getAsJsonArray("delegate_ids").contains(call.delegate.get("id"))) {
                        for (JsonElement sessionId : category.getAsJsonArray("session_ids")) {
                            if (!sessionIds.contains(sessionId)) {
                                sessionIds.add(sessionId);
                            }
                        }
                    }
                }
                JsonObject data = new JsonObject();
                data.add("session_ids", sessionIds);
                data.addProperty("version", api.latest("categories", "updated_at"));
                return ApiStandIn.ok(data);
            }
        });
        api.get("sessionDetail", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                JsonObject session = liveSession(call.text("session_id"));
                if (session == null) {
                    return ApiStandIn.fail("Session not found");
                }
                JsonObject data = forDelegate(session, call.delegate);
                JsonArray speakers = new JsonArray();
                for (JsonElement speakerId : session.getAsJsonArray("speaker_ids")) {
                    JsonObject speaker = api.find("speakers", "speaker_id", speakerId.getAsString());
                    if (speaker != null) {
                        JsonObject item = new JsonObject();
                        for (String key : new String[] {"speaker_id", "name", "designation", "company", "image"}) {
                            item.add(key, speaker.get(key));
                        }
                        speakers.add(item);
                    }
                }
                data.add("speakers", speakers);
                if (session.has("location_map")) {
                    data.add("location_map", session.get("location_map"));
                }
                return ApiStandIn.ok(data);
            }
        });
        api.post("sessionRegistration", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                JsonObject session = liveSession(call.text("session_id"));
                if (session == null) {
                    return ApiStandIn.fail("Session not found");
                }
                JsonArray registered = session.getAsJsonArray("registered");
                JsonElement delegateId = call.delegate.get("id");
                String name = session.get("name").getAsString();
                if ("register".equals(call.text("operation"))) {
                    if (registered.contains(delegateId)) {
                        return ApiStandIn.fail("You are already registered for " + name + ".");
                    }
                    int seatLimit = session.get("seat_limit").getAsInt();
                    if (seatLimit > 0 && registered.size() >= seatLimit) {
                        return ApiStandIn.fail("Sorry, " + name + " is full.");
                    }
                    registered.add(delegateId);
                    touch(session);
                    return ApiStandIn.ok("You are registered for " + name + ".", new JsonObject());
                }
                if ("unregister".equals(call.text("operation"))) {
                    if (!registered.remove(delegateId)) {
                        return ApiStandIn.fail("You are not registered for " + name + ".");
                    }
                    touch(session);
                    return ApiStandIn.ok("You have withdrawn from " + name + ".", new JsonObject());
                }
                return ApiStandIn.fail("Unknown operation");
            }
        });
    }

    /** The seed session with this id, unless it is deleted. */
    private JsonObject liveSession(String sessionId) {
        JsonObject session = api.find("sessions", "session_id", sessionId);
        return session == null || session.get("deleted").getAsInt() == 1 ? null : session;
    }

    /** The session as the delegate sees it: its public fields and whether the delegate is registered to it. */
    private static JsonObject forDelegate(JsonObject session, JsonObject delegate) {
        JsonObject item = session.deepCopy();
        for (String field : PRIVATE_FIELDS) {
            item.remove(field);
        }
        item.addProperty("is_registered", session.getAsJsonArray("registered").contains(delegate.get("id")) ? 1 : 0);
        return item;
    }

    /** A changed session gets a newer updated_at, so that the programme's version moves on. */
    private void touch(JsonObject session) {
        session.addProperty("updated_at", api.latest("sessions", "updated_at") + 1);
    }
}
