// Stand-in for the VenueIQ REST API (the real service can't be had here): the signed-in delegate's own profile,
// as the onboarding wizard (ProfilePresenterImpl), My profile (ProfileEditPresenter) and its edit screen
// (ConnectDetailPresenterImpl from MatchInterestActivity) call it, and the profile pictures uploaded through it.
package com.pelvarel.venueiq.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * getEditProfileData (GET, Bearer): the delegate's editable profile with the conference's match interests;
 * editProfile (POST, Bearer): changes the fields sent, replaces the match interests, and stores a sent
 * profile_image (base64 JPEG) which is then served at {@code <stand-in address>/uploads/...}.
 */
class ProfileEndpoints {

    static final String UPLOADS = "/uploads/";
    private static final String[] TEXT_FIELDS = {"first_name", "last_name", "designation", "company", "description",
            "interests"};

    private final ApiStandIn api;
    /** Uploaded pictures by their path under {@link #UPLOADS}. */
    private final Map<String, byte[]> pictures = new HashMap<>();

    ProfileEndpoints(final ApiStandIn api) {
        this.api = api;
        api.get("getEditProfileData", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                if (api.conference(call.param("conference_id")) == null) {
                    return ApiStandIn.fail("Conference not found");
                }
                return ApiStandIn.ok(profile(call.delegate));
            }
        });
        api.post("editProfile", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                return edit(call.delegate, call);
            }
        });
        api.server.createContext(UPLOADS, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] picture;
                synchronized (api) {
                    picture = pictures.get(exchange.getRequestURI().getPath().substring(UPLOADS.length()));
                }
                ApiStandIn.send(exchange, 200, "image/jpeg", picture);
            }
        });
    }

    /** Validates the whole edit first, then changes the delegate (an invalid edit changes nothing). */
    private JsonObject edit(JsonObject delegate, Call call) {
        if (call.body.has("first_name") && call.text("first_name").isEmpty()) {
            return ApiStandIn.fail("First name is required");
        }
        JsonArray matchInterest = null;
        if (call.body.has("match_interest")) {
            JsonElement ids = call.body.get("match_interest");
            if (!ids.isJsonArray()) {
                return ApiStandIn.fail("Invalid match interest");
            }
            matchInterest = new JsonArray();
            for (JsonElement id : ids.getAsJsonArray()) {
                if (!id.isJsonPrimitive() || api.find("match_interests", "id", id.getAsString()) == null) {
                    return ApiStandIn.fail("Invalid match interest");
                }
                matchInterest.add(id.getAsInt());
            }
        }
        byte[] picture = null;
        if (!call.text("profile_image").isEmpty()) {
            try {
                picture = Base64.getMimeDecoder().decode(call.text("profile_image"));
            } catch (IllegalArgumentException e) {
                picture = null;
            }
            if (picture == null || picture.length < 3 || (picture[0] & 0xff) != 0xff || (picture[1] & 0xff) != 0xd8) {
                return ApiStandIn.fail("Invalid profile image");
            }
        }

        for (String field : TEXT_FIELDS) {
            if (call.body.has(field)) {
                delegate.addProperty(field, call.text(field));
            }
        }
        if (matchInterest != null) {
            delegate.add("match_interest", matchInterest);
        }
        if (picture != null) {
            String name = call.text("profile_image_name").replaceAll("[^A-Za-z0-9._-]", "");
            String path = delegate.get("id").getAsString() + "-" + (pictures.size() + 1) + "/"
                    + (name.isEmpty() ? "profile.jpg" : name);
            pictures.put(path, picture);
            delegate.addProperty("image", "http://127.0.0.1:" + api.getPort() + UPLOADS + path);
        }
        delegate.addProperty("updated_at", (int) (System.currentTimeMillis() / 1000));
        return ApiStandIn.ok("Profile updated successfully", profile(delegate));
    }

    /** The delegate's editable profile (models/my_profile ConnectListData): every list always sent. */
    JsonObject profile(JsonObject delegate) {
        JsonObject profile = new JsonObject();
        profile.add("delegate_id", delegate.get("id"));
        for (String field : new String[]{"first_name", "last_name", "email", "designation", "company", "description",
                "interests", "image", "linkedin_profile_image", "linkedin_profile_url"}) {
            JsonElement value = delegate.get(field);
            profile.addProperty(field, value == null || value.isJsonNull() ? "" : value.getAsString());
        }
        for (String field : new String[]{"show_participation", "chat_id", "chat_login", "chat_password", "updated_at"}) {
            if (delegate.has(field)) {
                profile.add(field, delegate.get(field));
            }
        }
        JsonElement matchInterest = delegate.get("match_interest");
        profile.add("match_interest", matchInterest != null && matchInterest.isJsonArray()
                ? matchInterest.deepCopy() : new JsonArray());
        JsonObject master = new JsonObject();
        master.add("match_interest", api.list("match_interests").deepCopy());
        profile.add("master", master);
        return profile;
    }
}
