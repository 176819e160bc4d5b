// Stand-in for the VenueIQ REST API (the real service can't be had here): the survey and the recommendation forms.
package com.pelvarel.venueiq.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The survey (seed "surveys": questions of each type the app builds, the answers per delegate) and the
 * recommendation form (seed "recommendation_fields", "recommendation_remark"; submissions kept in
 * "recommendations"). Fields are {label, name, type, required, options}, the app's form field shape.
 */
class FormEndpoints {

    private final ApiStandIn api;

    FormEndpoints(final ApiStandIn api) {
        this.api = api;
        api.get("getSurvey", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                if (api.list("surveys").size() == 0) {
                    return ApiStandIn.fail("There is no survey yet.");
                }
                JsonObject survey = api.list("surveys").get(0).getAsJsonObject();
                boolean attempted = answered(survey, call.delegate.get("id").getAsInt());
                JsonObject data = new JsonObject();
                data.add("survey_id", survey.get("survey_id"));
                data.add("survey_name", survey.get("survey_name"));
                data.add("description", survey.get("description"));
                data.addProperty("is_attempted", attempted ? 1 : 0);
                data.add("questions", survey.get("questions"));
                return ApiStandIn.ok(attempted ? "You have already taken the survey. Thank you!"
                        : survey.getAsJsonArray("questions").size() == 0 ? "The survey has no questions yet." : "", data);
            }
        });
        api.post("saveSurvey", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                JsonObject survey = api.find("surveys", "survey_id", call.text("survey_id"));
                if (survey == null) {
                    return ApiStandIn.fail("Survey not found");
                }
                int delegateId = call.delegate.get("id").getAsInt();
                if (answered(survey, delegateId)) {
                    return ApiStandIn.fail("You have already taken the survey. Thank you!");
                }
                JsonObject answers = new JsonObject();
                String error = check(survey.getAsJsonArray("questions"), call.body, answers);
                if (error != null) {
                    return ApiStandIn.fail(error);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("delegate_id", delegateId);
                answer.add("answers", answers);
                survey.getAsJsonArray("answers").add(answer);
                return ApiStandIn.ok("Thank you for taking the survey.", null);
            }
        });
        api.get("getRecommendation", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                return ApiStandIn.ok(api.getSeed().get("recommendation_remark").getAsString(),
                        api.list("recommendation_fields"));
            }
        });
        api.post("saveRecommendation", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                JsonObject values = new JsonObject();
                String error = check(api.list("recommendation_fields"), call.body, values);
                if (error != null) {
                    return ApiStandIn.fail(error);
                }
                JsonObject recommendation = new JsonObject();
                recommendation.addProperty("delegate_id", call.delegate.get("id").getAsInt());
                recommendation.addProperty("created_at", (int) (System.currentTimeMillis() / 1000));
                recommendation.add("values", values);
                api.list("recommendations").add(recommendation);
                return ApiStandIn.ok("Thank you for your recommendation.", null);
            }
        });
    }

    private static boolean answered(JsonObject survey, int delegateId) {
        for (JsonElement answer : survey.getAsJsonArray("answers")) {
            if (answer.getAsJsonObject().get("delegate_id").getAsInt() == delegateId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the sent values against the fields (required ones given, a valid email, options of their field)
     * and copies them into {@code values}; the first error's message, or null.
     */
    private static String check(JsonArray fields, JsonObject body, JsonObject values) {
        for (JsonElement element : fields) {
            JsonObject field = element.getAsJsonObject();
            String name = field.get("name").getAsString();
            String label = field.get("label").getAsString();
            String type = field.get("type").getAsString();
            JsonElement value = body.get(name);
            JsonArray chosen = new JsonArray();
            if (value != null && value.isJsonArray()) {
                chosen = value.getAsJsonArray();
            } else if (value != null && value.isJsonPrimitive() && !value.getAsString().trim().isEmpty()) {
                chosen.add(value.getAsString().trim());
            }
            if (chosen.size() == 0) {
                if (field.get("required").getAsBoolean()) {
                    return label + " is required.";
                }
                continue;
            }
            if ("checkbox".equals(type) != (value.isJsonArray())) {
                return "Invalid value for " + label + ".";
            }
            if ("radiobutton".equals(type) || "checkbox".equals(type) || "selectbox".equals(type)) {
                for (JsonElement option : chosen) {
                    if (!field.getAsJsonArray("options").contains(option)) {
                        return option.getAsString() + " is not an option of " + label + ".";
                    }
                }
            }
            if ("email".equals(type) && !chosen.get(0).getAsString().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return "Please enter a valid email address.";
            }
            values.add(name, "checkbox".equals(type) ? chosen : chosen.get(0));
        }
        return null;
    }
}
