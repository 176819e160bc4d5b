// Stand-in for the VenueIQ REST API (the real service can't be had here): the home screen's endpoints.
package com.pelvarel.venueiq.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The version check (each data set's version and the signed-in delegate's permissions), the push settings sync
 * (the delegate's push token) and the hall beacon messages (the hall a beacon belongs to; records the delegate there).
 */
class HomeEndpoints {

    private final ApiStandIn api;

    HomeEndpoints(final ApiStandIn api) {
        this.api = api;
        api.get("versioning", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                if (api.conference(call.param("conference_id")) == null) {
                    return ApiStandIn.fail("Conference not found");
                }
                JsonObject settings = new JsonObject();
                settings.addProperty("meeting_count", pendingMeetings(call.delegate.get("id").getAsString()));
                settings.add("can_chat", call.delegate.get("can_chat"));
                settings.add("can_create_meeting", call.delegate.get("can_create_meeting"));
                JsonObject data = new JsonObject();
                data.addProperty("program", api.latest("sessions", "updated_at"));
                data.addProperty("speaker", api.latest("speakers", "updated_at"));
                data.addProperty("sponsor", api.latest("sponsors", "updated_at"));
                data.addProperty("mentor", api.latest("mentors", "updated_at"));
                data.addProperty("category", api.latest("categories", "updated_at"));
                data.add("app_settings", settings);
                return ApiStandIn.ok(data);
            }
        });
        api.post("updateSetting", new ApiStandIn.Endpoint() {
            @Override
            public JsonObject serve(Call call) {
                JsonObject refused = refused(call);
                if (refused != null) {
                    return refused;
                }
                for (String key : new String[]{"token", "ua_apid", "device_type"}) {
                    if (call.param(key) != null) {
                        call.delegate.addProperty(key, call.text(key));
                    }
                }
                call.delegate.addProperty("is_token_saved", 1);
                JsonObject user = call.delegate.deepCopy();
                user.remove("password");
                user.remove("login_key");
                return ApiStandIn.ok("Settings saved", user);
            }
        });
        api.get("beaconMessage", new ApiStandIn.Endpoint() {
            @Override
            public JsonObject serve(Call call) {
                JsonObject refused = refused(call);
                if (refused != null) {
                    return refused;
                }
                JsonObject hall = null;
                for (JsonElement element : api.list("beacons")) {
                    JsonObject beacon = element.getAsJsonObject();
                    if (beacon.get("major").getAsString().equals(call.text("major"))
                            && beacon.get("minor").getAsString().equals(call.text("minor"))) {
                        hall = api.find("halls", "id", beacon.get("hall_id").getAsString());
                    }
                }
                if (hall == null) {
                    return ApiStandIn.fail("No hall has this beacon");
                }
                JsonArray beacons = new JsonArray();
                for (JsonElement element : api.list("beacons")) {
                    JsonObject beacon = element.getAsJsonObject();
                    if (beacon.get("hall_id").getAsString().equals(hall.get("id").getAsString())) {
                        JsonObject hallBeacon = new JsonObject();
                        hallBeacon.add("major", beacon.get("major"));
                        hallBeacon.add("minor", beacon.get("minor"));
                        beacons.add(hallBeacon);
                    }
                }
                call.delegate.add("last_location", hall.get("title"));
                JsonObject data = new JsonObject();
                data.add("title", hall.get("title"));
                data.add("message", hall.get("message"));
                data.add("beacons", beacons);
                return ApiStandIn.ok(data);
            }
        });
    }

    /** The refusal of a call without a known token, for another conference or another delegate; null if none. */
    private JsonObject refused(Call call) {
        if (call.delegate == null) {
            return ApiStandIn.tokenExpired();
        }
        if (api.conference(call.param("conference_id")) == null) {
            return ApiStandIn.fail("Conference not found");
        }
        if (!call.delegate.get("id").getAsString().equals(call.text("delegate_id"))) {
            return ApiStandIn.fail("Invalid delegate");
        }
        return null;
    }

    /** The meeting requests the delegate has received and not yet answered. */
    private int pendingMeetings(String delegateId) {
        int count = 0;
        for (JsonElement element : api.list("meetings")) {
            JsonObject meeting = element.getAsJsonObject();
            if ("pending".equals(meeting.get("status").getAsString())
                    && delegateId.equals(meeting.get("to_delegate_id").getAsString())) {
                count++;
            }
        }
        return count;
    }
}
