// Stand-in for the VenueIQ REST API (the real service can't be had here): the home screen's endpoints (jobs 8, 31, 32).
package com.pelvarel.venueiq.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The version check: each data set's version and the signed-in delegate's permissions. */
class HomeEndpoints {

    private final ApiStandIn api;

    HomeEndpoints(final ApiStandIn api) {
        this.api = api;
        api.get("versioning", new ApiStandIn.Endpoint() {
            @Override
            public JsonObject serve(Call call) {
                if (call.delegate == null) {
                    return ApiStandIn.tokenExpired();
                }
                if (api.conference(call.param("conference_id")) == null) {
                    return ApiStandIn.fail("Conference not found");
                }
                JsonObject settings = new JsonObject();
                settings.addProperty("meeting_count", pendingMeetings(call.delegate.get("id").getAsString()));
                settings.add("can_chat", call.delegate.get("can_chat"));
                settings.add("can_create_meeting", call.delegate.get("can_create_meeting"));
                JsonObject data = new JsonObject();
                data.addProperty("program", version("sessions"));
                data.addProperty("speaker", version("speakers"));
                data.addProperty("sponsor", version("sponsors"));
                data.addProperty("mentor", version("mentors"));
                data.addProperty("category", version("categories"));
                data.add("app_settings", settings);
                return ApiStandIn.ok(data);
            }
        });
    }

    /** A data set's version: the latest "updated_at" of its items, deleted ones included (0 when empty). */
    int version(String kind) {
        int version = 0;
        for (JsonElement item : api.list(kind)) {
            JsonElement updatedAt = item.getAsJsonObject().get("updated_at");
            if (updatedAt != null) {
                version = Math.max(version, updatedAt.getAsInt());
            }
        }
        return version;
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
