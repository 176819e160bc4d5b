// Stand-in for the VenueIQ REST API (the real service can't be had here): the sign-in endpoints,
// and a plain stand-in for the LinkedIn sign-in service (linkedinLogin) that LinkedinLoginActivity calls.
package com.pelvarel.venueiq.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * Sign-in: checks credentials (login key, email OTP, email and password, LinkedIn) against the seed's delegates and
 * hands out a fresh api_token; registration creates a delegate; OTPs, login keys and SMS codes are "sent" by adding
 * a message to the seed's "outbox" list ({to, channel mail|sms, purpose, otp, text, used}), which tests read.
 */
class SignInEndpoints {

    private static final String MAIL = "mail";
    private static final String SMS = "sms";
    private final ApiStandIn api;
    private final SecureRandom random = new SecureRandom();

    SignInEndpoints(final ApiStandIn api) {
        this.api = api;
        api.post("login", new ApiStandIn.Endpoint() {
            @Override
            public JsonObject serve(Call call) {
                if (call.body.has("password")) {
                    JsonObject delegate = byEmail(call.text("email"));
                    if (delegate == null || call.text("password").isEmpty()
                            || !call.text("password").equals(delegate.get("password").getAsString())) {
                        return ApiStandIn.fail("Invalid email or password");
                    }
                    return signIn(delegate);
                }
                if ("email".equals(call.text("login_type"))) {
                    JsonObject delegate = byEmail(call.text("email"));
                    if (delegate == null) {
                        return ApiStandIn.fail("Email not registered");
                    }
                    if (!useOtp(call.text("email"), "login", call.text("otp"))) {
                        return ApiStandIn.fail("Invalid OTP");
                    }
                    return signIn(delegate);
                }
                JsonObject delegate = api.find("delegates", "login_key", call.text("key"));
                if (delegate == null || call.text("key").isEmpty()) {
                    return ApiStandIn.fail("Invalid login key");
                }
                return signIn(delegate);
            }
        });
        api.post("generateOtp", new ApiStandIn.Endpoint() {
            @Override
            public JsonObject serve(Call call) {
                if (api.conference(call.param("conference_id")) == null) {
                    return ApiStandIn.fail("Conference not found");
                }
                String email = call.text("email");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return ApiStandIn.fail("Please enter a valid email");
                }
                if ("1".equals(call.text("type"))) {
                    if (byEmail(email) != null) {
                        return ApiStandIn.fail("Email already registered");
                    }
                    sendOtp(email, MAIL, "register");
                } else if ("2".equals(call.text("type"))) {
                    if (byEmail(email) == null) {
                        return ApiStandIn.fail("Email not registered");
                    }
                    sendOtp(email, MAIL, "login");
                } else {
                    return ApiStandIn.fail("Invalid OTP type");
                }
                return ApiStandIn.ok("OTP sent to " + email, null);
            }
        });
        api.post("sendMobileOtp", new ApiStandIn.Endpoint() {
            @Override
            public JsonObject serve(Call call) {
                String error = checkMobile(call);
                if (error != null) {
                    return error.equals(ApiStandIn.TOKEN_EXPIRED) ? ApiStandIn.tokenExpired() : ApiStandIn.fail(error);
                }
                String mobile = call.delegate.get("mobile_number").getAsString();
                sendOtp(mobile, SMS, "mobile");
                return ApiStandIn.ok("OTP sent to " + mobile, null);
            }
        });
        api.post("verifyMobile", new ApiStandIn.Endpoint() {
            @Override
            public JsonObject serve(Call call) {
                String error = checkMobile(call);
                if (error != null) {
                    return error.equals(ApiStandIn.TOKEN_EXPIRED) ? ApiStandIn.tokenExpired() : ApiStandIn.fail(error);
                }
                if (!useOtp(call.delegate.get("mobile_number").getAsString(), "mobile", call.text("otp"))) {
                    return ApiStandIn.fail("Invalid OTP");
                }
                call.delegate.addProperty("is_mobile_verify", 1);
                return ApiStandIn.ok("Mobile number verified", null);
            }
        });
        api.post("forgotPassword", new ApiStandIn.Endpoint() {
            @Override
            public JsonObject serve(Call call) {
                if (byEmail(call.text("email")) == null) {
                    return ApiStandIn.fail("Email not registered");
                }
                sendOtp(call.text("email"), MAIL, "password");
                return ApiStandIn.ok("OTP sent to " + call.text("email"), null);
            }
        });
        api.post("resetPassword", new ApiStandIn.Endpoint() {
            @Override
            public JsonObject serve(Call call) {
                JsonObject delegate = byEmail(call.text("email"));
                if (delegate == null) {
                    return ApiStandIn.fail("Email not registered");
                }
                if (call.text("password").length() < 6) {
                    return ApiStandIn.fail("Password must be at least 6 characters");
                }
                if (!useOtp(call.text("email"), "password", call.text("otp"))) {
                    return ApiStandIn.fail("Invalid OTP");
                }
                delegate.addProperty("password", call.text("password"));
                return ApiStandIn.ok("Password reset successfully", null);
            }
        });
        api.post("resendLoginKey", new ApiStandIn.Endpoint() {
            @Override
            public JsonObject serve(Call call) {
                JsonObject delegate = byEmail(call.text("email"));
                if (delegate == null || !delegate.get("type").getAsString().equalsIgnoreCase(call.text("type"))) {
                    return ApiStandIn.fail("Email not registered");
                }
                send(call.text("email"), MAIL, "login_key", "",
                        "Your login key is " + delegate.get("login_key").getAsString());
                return ApiStandIn.ok("Login key sent to " + call.text("email"), null);
            }
        });
        api.post("register", new ApiStandIn.Endpoint() {
            @Override
            public JsonObject serve(Call call) {
                if (api.conference(call.param("conference_id")) == null) {
                    return ApiStandIn.fail("Conference not found");
                }
                if ("linkedin".equals(call.text("login_type"))) {
                    return linkedin(call);
                }
                return register(call);
            }
        });
        api.post("linkedinLogin", new ApiStandIn.Endpoint() {
            @Override
            public JsonObject serve(Call call) {
                JsonObject account = api.find("linkedin_accounts", "email", call.text("email"));
                if (account == null || !call.text("password").equals(account.get("password").getAsString())) {
                    return ApiStandIn.fail("Invalid LinkedIn email or password");
                }
                return ApiStandIn.ok(account.get("profile").deepCopy());
            }
        });
    }

    /** A fresh token for the delegate and the reply a sign-in gives: the delegate without its secrets. */
    JsonObject signIn(JsonObject delegate) {
        api.newToken(delegate);
        JsonElement verification = api.configuration().getAsJsonObject("registration")
                .get("mobile_verification_enabled_in_app");
        if (verification.getAsInt() == 1 && !delegate.get("mobile_number").getAsString().isEmpty()
                && delegate.get("is_mobile_verify").getAsInt() == 0) {
            sendOtp(delegate.get("mobile_number").getAsString(), SMS, "mobile");
        }
        JsonObject user = delegate.deepCopy();
        user.remove("password");
        user.remove("login_key");
        return ApiStandIn.ok("Login successful", user);
    }

    /** Registration with the configured fields, checked against the OTP mailed for it. */
    private JsonObject register(Call call) {
        String email = call.text("email");
        if (byEmail(email) != null) {
            return ApiStandIn.fail("Email already registered");
        }
        JsonArray fields = api.configuration().getAsJsonObject("registration").getAsJsonArray("fields");
        for (JsonElement element : fields) {
            JsonObject field = element.getAsJsonObject();
            String name = field.get("name").getAsString();
            JsonElement value = call.body.get(name);
            boolean empty = value == null || value.isJsonNull()
                    || (value.isJsonArray() ? value.getAsJsonArray().size() == 0 : value.getAsString().trim().isEmpty());
            if (field.get("required").getAsBoolean() && empty) {
                return ApiStandIn.fail(field.get("label").getAsString() + " is required");
            }
            JsonArray options = field.getAsJsonArray("options");
            if (!empty && options.size() > 0) {
                JsonArray chosen = value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
                if (!value.isJsonArray()) {
                    chosen.add(value);
                }
                for (JsonElement option : chosen) {
                    if (!options.contains(option)) {
                        return ApiStandIn.fail("Invalid " + field.get("label").getAsString());
                    }
                }
            }
        }
        if (!useOtp(email, "register", call.text("otp"))) {
            return ApiStandIn.fail("Invalid OTP");
        }
        JsonObject delegate = newDelegate(call.text("first_name"), call.text("last_name"), email);
        for (JsonElement element : fields) {
            String name = element.getAsJsonObject().get("name").getAsString();
            if (call.body.has(name)) {
                delegate.add(name, call.body.get(name).deepCopy());
            }
        }
        return signIn(delegate);
    }

    /** LinkedIn sign-in: signs the delegate with that email in, or registers one from the LinkedIn profile. */
    private JsonObject linkedin(Call call) {
        JsonObject delegate = byEmail(call.text("email"));
        if (delegate == null) {
            if (api.configuration().getAsJsonObject("registration").get("in_app_registration").getAsInt() != 1) {
                return ApiStandIn.fail("You are not registered for this event");
            }
            if (call.text("first_name").isEmpty() || call.text("last_name").isEmpty()) {
                return ApiStandIn.fail("First and last name are required");
            }
            delegate = newDelegate(call.text("first_name"), call.text("last_name"), call.text("email"));
            JsonElement social = call.body.get("social_data");
            if (social != null && social.isJsonObject()) {
                JsonObject profile = social.getAsJsonObject();
                copy(profile, "headline", delegate, "designation");
                copy(profile, "summary", delegate, "description");
                copy(profile, "pictureUrl", delegate, "linkedin_profile_image");
                copy(profile, "publicProfileUrl", delegate, "linkedin_profile_url");
            }
        }
        return signIn(delegate);
    }

    /** A new delegate of the conference with the seed delegates' keys, not verified, added to the seed. */
    private JsonObject newDelegate(String firstName, String lastName, String email) {
        int id = api.latest("delegates", "id") + 1;
        JsonObject delegate = new JsonObject();
        delegate.addProperty("id", id);
        delegate.addProperty("conference_id", 73);
        delegate.addProperty("login_key", "CMS-" + (1000 + id));
        delegate.addProperty("password", "");
        delegate.addProperty("first_name", firstName);
        delegate.addProperty("last_name", lastName);
        delegate.addProperty("email", email);
        delegate.addProperty("type", "delegate");
        for (String field : new String[]{"designation", "company", "description", "image", "mobile_number", "token",
                "ua_apid"}) {
            delegate.addProperty(field, "");
        }
        delegate.addProperty("is_mobile_verify", 0);
        delegate.addProperty("is_token_saved", 0);
        delegate.addProperty("chat_id", String.valueOf(9000 + id));
        delegate.addProperty("chat_login", "cms19_" + id);
        delegate.addProperty("chat_password", Integer.toHexString(random.nextInt()));
        JsonObject configuration = api.configuration();
        delegate.add("beacon_major", configuration.get("beacon_major"));
        delegate.add("beacon_uuid", configuration.get("beacon_uuid"));
        delegate.addProperty("show_participation", 1);
        delegate.addProperty("can_chat", 1);
        delegate.addProperty("can_create_meeting", 1);
        delegate.addProperty("show_in_list", 1);
        delegate.addProperty("updated_at", (int) (System.currentTimeMillis() / 1000));
        api.list("delegates").add(delegate);
        return delegate;
    }

    /** Null when the Bearer's delegate may get or check a mobile OTP for the number/id sent, else why not. */
    private String checkMobile(Call call) {
        if (call.delegate == null) {
            return ApiStandIn.TOKEN_EXPIRED;
        }
        String mobile = call.delegate.get("mobile_number").getAsString();
        if (mobile.isEmpty()) {
            return "No mobile number registered";
        }
        if ((call.param("mobile_number") != null && !mobile.equals(call.text("mobile_number")))
                || (call.param("delegate_id") != null
                && !call.text("delegate_id").equals(call.delegate.get("id").getAsString()))) {
            return "Mobile number does not match";
        }
        return null;
    }

    private JsonObject byEmail(String email) {
        for (JsonElement element : api.list("delegates")) {
            JsonObject delegate = element.getAsJsonObject();
            if (!email.isEmpty() && delegate.get("email").getAsString().equalsIgnoreCase(email)) {
                return delegate;
            }
        }
        return null;
    }

    private void sendOtp(String to, String channel, String purpose) {
        String otp = String.format(Locale.US, "%06d", random.nextInt(1000000));
        send(to, channel, purpose, otp, "Your American CMS 19 one-time password is " + otp);
    }

    private void send(String to, String channel, String purpose, String otp, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("to", to);
        message.addProperty("channel", channel);
        message.addProperty("purpose", purpose);
        message.addProperty("otp", otp);
        message.addProperty("text", text);
        message.addProperty("used", false);
        api.list("outbox").add(message);
    }

    /** True (and the OTP is used up) when otp is the latest unused one sent to that address for that purpose. */
    private boolean useOtp(String to, String purpose, String otp) {
        JsonArray outbox = api.list("outbox");
        for (int i = outbox.size() - 1; i >= 0; i--) {
            JsonObject message = outbox.get(i).getAsJsonObject();
            if (message.get("to").getAsString().equalsIgnoreCase(to) && purpose.equals(message.get("purpose").getAsString())) {
                if (message.get("used").getAsBoolean() || otp.isEmpty() || !otp.equals(message.get("otp").getAsString())) {
                    return false;
                }
                message.addProperty("used", true);
                return true;
            }
        }
        return false;
    }

    private static void copy(JsonObject from, String fromKey, JsonObject to, String toKey) {
        JsonElement value = from.get(fromKey);
        if (value != null && value.isJsonPrimitive()) {
            to.addProperty(toKey, value.getAsString());
        }
    }
}
