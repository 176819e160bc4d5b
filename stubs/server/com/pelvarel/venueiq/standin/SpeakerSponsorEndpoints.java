// Stand-in for the VenueIQ REST API (the real service can't be had here): speakers, sponsors and the global search.
package com.pelvarel.venueiq.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * The speaker and sponsor lists (the items changed since the app's version, deleted ones flagged), their details,
 * and the search over sessions, speakers and sponsors, all from the seed's "speakers", "sponsors" and "sessions".
 */
class SpeakerSponsorEndpoints {

    private final ApiStandIn api;

    SpeakerSponsorEndpoints(final ApiStandIn api) {
        this.api = api;
        api.get("speakerList", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                return changes(call, "speakers");
            }
        });
        api.get("sponsorList", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                return changes(call, "sponsors");
            }
        });
        api.get("speakerDetail", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                return detail(call, "speakers", "speaker_id", "Speaker not found");
            }
        });
        api.get("sponsorDetail", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                return detail(call, "sponsors", "sponsor_id", "Sponsor not found");
            }
        });
        api.get("search", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                if (api.conference(call.param("conference_id")) == null) {
                    return ApiStandIn.fail("Conference not found");
                }
                String keyword = call.text("keyword").toLowerCase(Locale.ROOT);
                if (keyword.isEmpty()) {
                    return ApiStandIn.fail("Enter some keyword to search.");
                }
                String type = call.text("type");
                if ("program".equals(type)) {
                    return ApiStandIn.ok(matching("sessions", keyword, "name", "description", "location"));
                } else if ("speaker".equals(type)) {
                    return ApiStandIn.ok(matching("speakers", keyword, "name", "company", "designation"));
                } else if ("sponsor".equals(type)) {
                    return ApiStandIn.ok(matching("sponsors", keyword, "name"));
                }
                return ApiStandIn.fail("Invalid search type");
            }
        });
    }

    /** The items of kind updated after the app's version (all for version 0), deleted ones included. */
    private JsonObject changes(Call call, String kind) {
        if (api.conference(call.param("conference_id")) == null) {
            return ApiStandIn.fail("Conference not found");
        }
        int version = call.number("version", 0);
        JsonArray data = new JsonArray();
        for (JsonElement item : api.list(kind)) {
            if (item.getAsJsonObject().get("updated_at").getAsInt() > version) {
                data.add(item.deepCopy());
            }
        }
        return ApiStandIn.ok(data);
    }

    /** One item of kind by its id; an unknown or deleted id is a business error. */
    private JsonObject detail(Call call, String kind, String idField, String notFound) {
        JsonObject item = api.find(kind, idField, call.text(idField));
        if (api.conference(call.param("conference_id")) == null || item == null || deleted(item)) {
            return ApiStandIn.fail(notFound);
        }
        return ApiStandIn.ok(item.deepCopy());
    }

    /** The items of kind not deleted whose fields contain the keyword (lower case). */
    private JsonArray matching(String kind, String keyword, String... fields) {
        JsonArray data = new JsonArray();
        for (JsonElement element : api.list(kind)) {
            JsonObject item = element.getAsJsonObject();
            if (deleted(item)) {
                continue;
            }
            for (String field : fields) {
                JsonElement value = item.get(field);
                if (value != null && value.getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                    data.add(item.deepCopy());
                    break;
                }
            }
        }
        return data;
    }

    private static boolean deleted(JsonObject item) {
        JsonElement deleted = item.get("deleted");
        return deleted != null && deleted.getAsInt() != 0;
    }
}
