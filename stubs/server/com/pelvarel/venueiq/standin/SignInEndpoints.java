// Stand-in for the VenueIQ REST API (the real service can't be had here): the sign-in endpoints (jobs 2-7).
package com.pelvarel.venueiq.standin;

import com.google.gson.JsonObject;

/** Sign-in: checks credentials against the seed's delegates and hands out a fresh api_token. */
class SignInEndpoints {

    private final ApiStandIn api;

    SignInEndpoints(final ApiStandIn api) {
        this.api = api;
        api.post("login", new ApiStandIn.Endpoint() {
            @Override
            public JsonObject serve(Call call) {
                JsonObject delegate = api.find("delegates", "login_key", call.text("key"));
                if (delegate == null || call.text("key").isEmpty()) {
                    return ApiStandIn.fail("Invalid login key");
                }
                return signIn(delegate);
            }
        });
    }

    /** A fresh token for the delegate and the reply a sign-in gives: the delegate without its secrets. */
    JsonObject signIn(JsonObject delegate) {
        api.newToken(delegate);
        JsonObject user = delegate.deepCopy();
        user.remove("password");
        user.remove("login_key");
        return ApiStandIn.ok("Login successful", user);
    }
}
