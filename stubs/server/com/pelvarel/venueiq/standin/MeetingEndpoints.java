// Stand-in for the VenueIQ REST API (the real service can't be had here): the meetings endpoints, and the programme's My events.
package com.pelvarel.venueiq.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Meetings between delegates, from the seed "meetings" (status pending, booked, cancelled or resuggested; options in
 * "time", each a free time with location_slot 0 or a location slot; times in epoch seconds, shown in UTC) and
 * "meeting_locations" (title and slots). A meeting proposes 1-3 options; approving books one of them.
 */
class MeetingEndpoints {

    /** How long a free-time meeting lasts, in seconds. */
    private static final int FREE_TIME_LENGTH = 30 * 60;
    private static final String TIME_FORMAT = "dd MMM yyyy HH:mm";

    private final ApiStandIn api;

    MeetingEndpoints(final ApiStandIn api) {
        this.api = api;
        api.get("delegateMeeting", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                int me = call.delegate.get("id").getAsInt();
                JsonArray received = new JsonArray();
                JsonArray send = new JsonArray();
                for (JsonElement element : api.list("meetings")) {
                    JsonObject meeting = element.getAsJsonObject();
                    if (!"pending".equals(meeting.get("status").getAsString())) {
                        continue;
                    }
                    if (meeting.get("to_delegate_id").getAsInt() == me) {
                        received.add(request(meeting, me));
                    } else if (meeting.get("from_delegate_id").getAsInt() == me) {
                        send.add(request(meeting, me));
                    }
                }
                JsonObject data = new JsonObject();
                data.add("received", received);
                data.add("send", send);
                data.add("booked", booked(me));
                return ApiStandIn.ok(data);
            }
        });
        api.get("delegateBookedMeeting", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                return ApiStandIn.ok(booked(call.delegate.get("id").getAsInt()));
            }
        });
        api.post("approveMeeting", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                JsonObject meeting = api.find("meetings", "meeting_id", call.param("meeting_id"));
                if (meeting == null || meeting.get("to_delegate_id").getAsInt() != call.delegate.get("id").getAsInt()) {
                    return ApiStandIn.fail("Meeting not found");
                }
                if (!"pending".equals(meeting.get("status").getAsString())) {
                    return ApiStandIn.fail("This meeting request is no longer open");
                }
                JsonObject option = option(meeting, call.number("approved_time_id", -1));
                if (option == null) {
                    return ApiStandIn.fail("Please select one of the proposed times");
                }
                int slot = option.get("location_slot").getAsInt();
                if (slot > 0 && slotTaken(slot)) {
                    return ApiStandIn.fail("This location slot is already booked");
                }
                meeting.addProperty("status", "booked");
                meeting.addProperty("approved_time_id", option.get("id").getAsInt());
                touch(meeting);
                return ApiStandIn.ok("Meeting approved", null);
            }
        });
        api.post("cancelMeeting", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                JsonObject meeting = api.find("meetings", "meeting_id", call.param("meeting_id"));
                String status = meeting == null ? "" : meeting.get("status").getAsString();
                if (party(meeting, call.delegate.get("id").getAsInt()) == 0
                        || !("pending".equals(status) || "booked".equals(status))) {
                    return ApiStandIn.fail("Meeting not found");
                }
                if (meeting.get("is_created_by_admin").getAsInt() == 1 && api.configuration()
                        .getAsJsonObject("app_settings").get("is_cancel_backend_meeting").getAsInt() != 1) {
                    return ApiStandIn.fail("A meeting set up by the organisers can't be cancelled in the app");
                }
                meeting.addProperty("status", "cancelled");
                touch(meeting);
                return ApiStandIn.ok("Meeting cancelled", null);
            }
        });
        api.get("meetingLocation", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                JsonArray locations = new JsonArray();
                for (JsonElement element : api.list("meeting_locations")) {
                    JsonObject location = element.getAsJsonObject();
                    JsonArray slots = new JsonArray();
                    for (JsonElement slot : location.getAsJsonArray("slot")) {
                        if (!slotTaken(slot.getAsJsonObject().get("id").getAsInt())) {
                            slots.add(slot.deepCopy());
                        }
                    }
                    if (slots.size() > 0) {
                        JsonObject item = new JsonObject();
                        item.add("title", location.get("title"));
                        item.add("slot", slots);
                        locations.add(item);
                    }
                }
                return ApiStandIn.ok(locations);
            }
        });
        api.post("createMeeting", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                if (call.delegate.get("can_create_meeting").getAsInt() != 1) {
                    return ApiStandIn.fail("You are not allowed to request meetings");
                }
                JsonObject receiver = api.find("delegates", "id", call.param("to_delegate_id"));
                if (receiver == null || receiver == call.delegate) {
                    return ApiStandIn.fail("Please choose another delegate to meet");
                }
                if (call.text("purpose").isEmpty()) {
                    return ApiStandIn.fail("Please enter the purpose of the meeting");
                }
                return propose(call, call.delegate, receiver, call.text("purpose"), 0, "Meeting request sent");
            }
        });
        api.post("suggestMeeting", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                JsonObject meeting = api.find("meetings", "meeting_id", call.param("meeting_id"));
                if (meeting == null || party(meeting, call.delegate.get("id").getAsInt()) != 2
                        || !"pending".equals(meeting.get("status").getAsString())) {
                    return ApiStandIn.fail("Meeting not found");
                }
                if (!meeting.get("from_delegate_id").getAsString().equals(call.text("to_delegate_id"))) {
                    return ApiStandIn.fail("A new time can only be suggested to the one who asked");
                }
                JsonObject sender = api.find("delegates", "id", meeting.get("from_delegate_id").getAsString());
                int parent = meeting.get("parent_id").getAsInt() > 0 ? meeting.get("parent_id").getAsInt()
                        : meeting.get("meeting_id").getAsInt();
                JsonObject reply = propose(call, call.delegate, sender, meeting.get("purpose").getAsString(), parent,
                        "New meeting time suggested");
                if (reply.getAsJsonObject("response").get("status").getAsBoolean()) {
                    meeting.addProperty("status", "resuggested");
                    touch(meeting);
                }
                return reply;
            }
        });
    }

    /** Validates the call's "time" or "location_slot" options and adds a pending meeting from one to the other. */
    private JsonObject propose(Call call, JsonObject from, JsonObject to, String purpose, int parent, String message) {
        JsonArray times = call.body.has("time") && call.body.get("time").isJsonArray()
                ? call.body.getAsJsonArray("time") : new JsonArray();
        JsonArray slots = call.body.has("location_slot") && call.body.get("location_slot").isJsonArray()
                ? call.body.getAsJsonArray("location_slot") : new JsonArray();
        if ((times.size() == 0) == (slots.size() == 0) || times.size() > 3 || slots.size() > 3) {
            return ApiStandIn.fail("Please propose one to three times");
        }
        int nextOption = 0;
        for (JsonElement element : api.list("meetings")) {
            for (JsonElement option : element.getAsJsonObject().getAsJsonArray("time")) {
                nextOption = Math.max(nextOption, option.getAsJsonObject().get("id").getAsInt());
            }
        }
        JsonArray options = new JsonArray();
        for (JsonElement time : times) {
            long start;
            try {
                start = format().parse(time.getAsString()).getTime() / 1000;
            } catch (ParseException | UnsupportedOperationException e) {
                return ApiStandIn.fail("Invalid time: " + time);
            }
            if (start * 1000 <= System.currentTimeMillis()) {
                return ApiStandIn.fail("Please propose a time in the future");
            }
            options.add(option(++nextOption, 0, "", start, start + FREE_TIME_LENGTH));
        }
        for (JsonElement slotId : slots) {
            JsonObject slot = null;
            JsonObject location = null;
            for (JsonElement element : api.list("meeting_locations")) {
                for (JsonElement candidate : element.getAsJsonObject().getAsJsonArray("slot")) {
                    if (candidate.getAsJsonObject().get("id").getAsString().equals(slotId.getAsString())) {
                        slot = candidate.getAsJsonObject();
                        location = element.getAsJsonObject();
                    }
                }
            }
            if (slot == null || slotTaken(slot.get("id").getAsInt())) {
                return ApiStandIn.fail("This location slot is not available");
            }
            options.add(option(++nextOption, slot.get("id").getAsInt(), location.get("title").getAsString(),
                    slot.get("start_time").getAsLong(), slot.get("end_time").getAsLong()));
        }
        JsonObject meeting = new JsonObject();
        meeting.addProperty("meeting_id", api.latest("meetings", "meeting_id") + 1);
        meeting.addProperty("parent_id", parent);
        meeting.addProperty("conference_id", 73);
        meeting.add("from_delegate_id", from.get("id"));
        meeting.add("to_delegate_id", to.get("id"));
        meeting.addProperty("purpose", purpose);
        meeting.addProperty("is_created_by_admin", 0);
        meeting.addProperty("status", "pending");
        meeting.addProperty("approved_time_id", 0);
        meeting.add("time", options);
        touch(meeting);
        api.list("meetings").add(meeting);
        return ApiStandIn.ok(message, null);
    }

    private static JsonObject option(int id, int slot, String title, long start, long end) {
        JsonObject option = new JsonObject();
        option.addProperty("id", id);
        option.addProperty("location_slot", slot);
        option.addProperty("location_title", title);
        option.addProperty("meeting_time", start);
        option.addProperty("meeting_end_time", end);
        return option;
    }

    /** A received or sent request as the app's MeetingSendReceiveData reads it, with clash marks for {@code me}. */
    private JsonObject request(JsonObject meeting, int me) {
        JsonObject row = head(meeting, me);
        JsonArray times = new JsonArray();
        for (JsonElement element : meeting.getAsJsonArray("time")) {
            JsonObject option = shown(element.getAsJsonObject());
            option.addProperty("clash_status", clashes(me, meeting, option) ? 1 : 0);
            times.add(option);
        }
        row.add("time", times);
        return row;
    }

    /** The delegate's booked meetings as the app's MyMeetingData reads them, at the approved time. */
    private JsonArray booked(int me) {
        JsonArray booked = new JsonArray();
        for (JsonElement element : api.list("meetings")) {
            JsonObject meeting = element.getAsJsonObject();
            if ("booked".equals(meeting.get("status").getAsString()) && party(meeting, me) != 0) {
                JsonObject row = head(meeting, me);
                JsonObject time = shown(option(meeting, meeting.get("approved_time_id").getAsInt()));
                for (String key : time.keySet()) {
                    if (!"id".equals(key)) {
                        row.add(key, time.get(key));
                    }
                }
                booked.add(row);
            }
        }
        return booked;
    }

    private JsonObject head(JsonObject meeting, int me) {
        JsonObject row = new JsonObject();
        for (String key : new String[] {"meeting_id", "parent_id", "conference_id", "from_delegate_id",
                "to_delegate_id", "purpose", "is_created_by_admin"}) {
            row.add(key, meeting.get(key));
        }
        int other = meeting.get("from_delegate_id").getAsInt() == me ? meeting.get("to_delegate_id").getAsInt()
                : meeting.get("from_delegate_id").getAsInt();
        row.addProperty("meeting_with", name(other));
        row.addProperty("requested_by", name(meeting.get("from_delegate_id").getAsInt()));
        return row;
    }

    /** An option with its times as text (UTC; a slot shows "start - end"). */
    private static JsonObject shown(JsonObject option) {
        JsonObject shown = option.deepCopy();
        String start = format().format(option.get("meeting_time").getAsLong() * 1000);
        String end = format().format(option.get("meeting_end_time").getAsLong() * 1000);
        shown.addProperty("meeting_time_text", option.get("location_slot").getAsInt() > 0 ? start + " - " + end : start);
        shown.addProperty("meeting_end_time_text", end);
        return shown;
    }

    /** Whether the option overlaps another of the delegate's booked meetings or a session they registered for. */
    private boolean clashes(int me, JsonObject meeting, JsonObject option) {
        long start = option.get("meeting_time").getAsLong();
        long end = option.get("meeting_end_time").getAsLong();
        for (JsonElement element : api.list("meetings")) {
            JsonObject other = element.getAsJsonObject();
            if (other != meeting && "booked".equals(other.get("status").getAsString()) && party(other, me) != 0) {
                JsonObject time = option(other, other.get("approved_time_id").getAsInt());
                if (time.get("meeting_time").getAsLong() < end && start < time.get("meeting_end_time").getAsLong()) {
                    return true;
                }
            }
        }
        for (JsonElement element : api.list("sessions")) {
            JsonObject session = element.getAsJsonObject();
            JsonElement registered = session.get("registered");
            if (registered == null || !registered.isJsonArray() || !session.has("start_date")
                    || session.get("start_date").getAsLong() >= end || start >= session.get("end_date").getAsLong()) {
                continue;
            }
            for (JsonElement delegate : registered.getAsJsonArray()) {
                if (delegate.getAsInt() == me) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a booked meeting holds the location slot. */
    private boolean slotTaken(int slot) {
        for (JsonElement element : api.list("meetings")) {
            JsonObject meeting = element.getAsJsonObject();
            if ("booked".equals(meeting.get("status").getAsString())
                    && option(meeting, meeting.get("approved_time_id").getAsInt()).get("location_slot").getAsInt() == slot) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject option(JsonObject meeting, int id) {
        for (JsonElement element : meeting.getAsJsonArray("time")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** 1 if the delegate asked for the meeting, 2 if they were asked, 0 if it isn't theirs (or there is none). */
    private static int party(JsonObject meeting, int delegate) {
        if (meeting == null) {
            return 0;
        }
        return meeting.get("from_delegate_id").getAsInt() == delegate ? 1
                : meeting.get("to_delegate_id").getAsInt() == delegate ? 2 : 0;
    }

    private String name(int delegateId) {
        JsonObject delegate = api.find("delegates", "id", String.valueOf(delegateId));
        return delegate.get("first_name").getAsString() + " " + delegate.get("last_name").getAsString();
    }

    /** Bumps the meeting's updated_at past every other meeting's. */
    private void touch(JsonObject meeting) {
        meeting.addProperty("updated_at", api.latest("meetings", "updated_at") + 1);
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        return format;
    }
}
