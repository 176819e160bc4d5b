// Stand-in for the VenueIQ REST API (the real service can't be had here): a session's polls, questions and documents,
// and the document files themselves, served at the stand-in's own address.
package com.pelvarel.venueiq.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Polls (seed "polls": options under "option", votes as {delegate_id, option_id}), questions (seed "questions":
 * likes as delegate ids), documents (seed "documents" keyed by entity_type 1 = session, 2 = sponsor, and
 * entity_id; "document_settings" per entity: the left-after-session flag and message) and their files (seed
 * "document_files", served under {@link #FILES}; one with "drop_after" breaks off after that many bytes).
 */
class SessionToolEndpoints {

    static final String FILES = "/files/";
    private static final int MAX_QUESTION = 140;

    private final ApiStandIn api;

    SessionToolEndpoints(final ApiStandIn api) {
        this.api = api;
        api.get("listSessionPoll", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                return ApiStandIn.ok(polls(call.number("session_id", 0), delegateId(call)));
            }
        });
        api.post("pollVote", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                return vote(call.number("session_id", 0), delegateId(call), call.body.get("vote_data"));
            }
        });
        api.get("sessionQuestion", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                return ApiStandIn.ok(questions(call.number("session_id", 0), delegateId(call)));
            }
        });
        api.post("postSessionQuestion", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                String text = call.text("question");
                int sessionId = call.number("session_id", 0);
                if (sessionId <= 0) {
                    return ApiStandIn.fail("Session not found");
                }
                if (text.isEmpty()) {
                    return ApiStandIn.fail("Please enter your question.");
                }
                if (text.length() > MAX_QUESTION) {
                    return ApiStandIn.fail("A question can have at most " + MAX_QUESTION + " characters.");
                }
                JsonObject question = new JsonObject();
                question.addProperty("question_id", api.latest("questions", "question_id") + 1);
                question.addProperty("session_id", sessionId);
                question.addProperty("delegate_id", delegateId(call));
                question.addProperty("question", text);
                question.addProperty("created_at", (int) (System.currentTimeMillis() / 1000));
                question.add("likes", new JsonArray());
                api.list("questions").add(question);
                return ApiStandIn.ok("Your question has been submitted.", null);
            }
        });
        api.post("likeSessionQuestion", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                JsonObject question = api.find("questions", "question_id", call.text("question_id"));
                if (question == null) {
                    return ApiStandIn.fail("Question not found");
                }
                JsonArray likes = question.getAsJsonArray("likes");
                if (contains(likes, delegateId(call))) {
                    return ApiStandIn.fail("You have already liked this question.");
                }
                likes.add(delegateId(call));
                return ApiStandIn.ok("Liked", null);
            }
        });
        api.get("getDocuments", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                return documents(call.number("entity_type", 0), call.number("entity_id", 0));
            }
        });
        api.get("sessionAttachment", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                return documents(1, call.number("session_id", 0));
            }
        });
        api.get("delegateSessionAttachment", new ApiStandIn.SignedInEndpoint() {
            @Override
            protected JsonObject serveSignedIn(Call call) {
                JsonArray files = new JsonArray();
                for (JsonElement element : api.list("sessions")) {
                    JsonObject session = element.getAsJsonObject();
                    if (contains(session.getAsJsonArray("registered"), delegateId(call))) {
                        files.addAll(files(1, session.get("session_id").getAsInt()));
                    }
                }
                return ApiStandIn.ok(files.size() == 0 ? "The documents of the sessions you register to show here." : "",
                        files);
            }
        });
        api.server.createContext(FILES, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject file;
                synchronized (api) {
                    file = api.find("document_files", "name",
                            exchange.getRequestURI().getPath().substring(FILES.length()));
                }
                if (file == null || !"GET".equalsIgnoreCase(exchange.getRequestMethod())) {
                    ApiStandIn.send(exchange, 404, "", null);
                    return;
                }
                if (file.has("drop_after")) {
                    exchange.getResponseHeaders().set("Content-Type", file.get("content_type").getAsString());
                    exchange.sendResponseHeaders(200, 0);
                    exchange.getResponseBody().write(file.get("content").getAsString().getBytes(StandardCharsets.UTF_8),
                            0, file.get("drop_after").getAsInt());
                    exchange.getResponseBody().flush();
                    throw new IOException("connection dropped");
                }
                ApiStandIn.send(exchange, 200, file.get("content_type").getAsString(),
                        file.get("content").getAsString().getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private static int delegateId(Call call) {
        return call.delegate.get("id").getAsInt();
    }

    private static boolean contains(JsonArray ids, int id) {
        if (ids != null) {
            for (JsonElement element : ids) {
                if (element.getAsInt() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- polls -----------------------------------------------------------------------------------------------

    /** The session's polls as the delegate sees them: counts, total, whether they voted, and a note. */
    private JsonArray polls(int sessionId, int delegateId) {
        JsonArray polls = new JsonArray();
        for (JsonElement element : api.list("polls")) {
            JsonObject poll = element.getAsJsonObject();
            if (poll.get("session_id").getAsInt() != sessionId) {
                continue;
            }
            JsonArray votes = poll.getAsJsonArray("votes");
            boolean voted = false;
            for (JsonElement vote : votes) {
                voted |= vote.getAsJsonObject().get("delegate_id").getAsInt() == delegateId;
            }
            JsonArray options = new JsonArray();
            for (JsonElement o : poll.getAsJsonArray("option")) {
                JsonObject option = o.getAsJsonObject().deepCopy();
                int count = 0;
                for (JsonElement vote : votes) {
                    if (vote.getAsJsonObject().get("option_id").getAsInt() == option.get("option_id").getAsInt()) {
                        count++;
                    }
                }
                option.addProperty("vote_count", count);
                options.add(option);
            }
            boolean open = poll.get("status").getAsInt() == 1;
            JsonObject out = new JsonObject();
            out.add("poll_id", poll.get("poll_id"));
            out.add("question", poll.get("question"));
            out.addProperty("status", poll.get("status").getAsInt());
            out.addProperty("delegate_voted", voted);
            out.addProperty("total_vote", votes.size());
            out.addProperty("delegate_message", voted ? "You have voted in this poll." : open ? ""
                    : "This poll is closed.");
            out.add("option", options);
            polls.add(out);
        }
        return polls;
    }

    /** Checks every vote first (poll of this session, open, not voted yet, option of the poll), then records all. */
    private JsonObject vote(int sessionId, int delegateId, JsonElement voteData) {
        if (voteData == null || !voteData.isJsonArray() || voteData.getAsJsonArray().size() == 0) {
            return ApiStandIn.fail("Please select at least one option.");
        }
        JsonArray accepted = new JsonArray();
        for (JsonElement element : voteData.getAsJsonArray()) {
            JsonObject wanted = element.getAsJsonObject();
            JsonObject poll = api.find("polls", "poll_id", wanted.get("poll_id").getAsString());
            if (poll == null || poll.get("session_id").getAsInt() != sessionId) {
                return ApiStandIn.fail("Poll not found");
            }
            if (poll.get("status").getAsInt() != 1) {
                return ApiStandIn.fail("This poll is closed.");
            }
            for (JsonElement vote : poll.getAsJsonArray("votes")) {
                if (vote.getAsJsonObject().get("delegate_id").getAsInt() == delegateId) {
                    return ApiStandIn.fail("You have already voted in this poll.");
                }
            }
            boolean ofPoll = false;
            for (JsonElement option : poll.getAsJsonArray("option")) {
                ofPoll |= option.getAsJsonObject().get("option_id").getAsString().equals(wanted.get("option_id").getAsString());
            }
            if (!ofPoll) {
                return ApiStandIn.fail("This option does not belong to the poll.");
            }
            JsonObject vote = new JsonObject();
            vote.addProperty("delegate_id", delegateId);
            vote.addProperty("option_id", wanted.get("option_id").getAsInt());
            vote.add("poll", poll);
            accepted.add(vote);
        }
        for (JsonElement element : accepted) {
            JsonObject vote = element.getAsJsonObject();
            JsonObject poll = vote.remove("poll").getAsJsonObject();
            poll.getAsJsonArray("votes").add(vote);
        }
        return ApiStandIn.ok("Thank you for voting.", polls(sessionId, delegateId));
    }

    // ---- questions -------------------------------------------------------------------------------------------

    private JsonArray questions(int sessionId, int delegateId) {
        JsonArray questions = new JsonArray();
        for (JsonElement element : api.list("questions")) {
            JsonObject question = element.getAsJsonObject();
            if (question.get("session_id").getAsInt() != sessionId) {
                continue;
            }
            JsonObject out = new JsonObject();
            out.add("question_id", question.get("question_id"));
            out.add("question", question.get("question"));
            out.add("created_at", question.get("created_at"));
            out.addProperty("like_count", question.getAsJsonArray("likes").size());
            out.addProperty("user_like", contains(question.getAsJsonArray("likes"), delegateId));
            questions.add(out);
        }
        return questions;
    }

    // ---- documents -------------------------------------------------------------------------------------------

    private JsonArray files(int entityType, int entityId) {
        JsonArray files = new JsonArray();
        for (JsonElement element : api.list("documents")) {
            JsonObject document = element.getAsJsonObject();
            if (document.get("entity_type").getAsInt() == entityType && document.get("entity_id").getAsInt() == entityId) {
                JsonObject file = new JsonObject();
                file.add("title", document.get("title"));
                file.add("description", document.get("description"));
                file.add("type", document.get("type"));
                file.add("url", document.get("url"));
                files.add(file);
            }
        }
        return files;
    }

    private JsonObject documents(int entityType, int entityId) {
        JsonObject data = new JsonObject();
        data.addProperty("attachment_left_after_session", 0);
        data.addProperty("left_attachment_message", "");
        for (JsonElement element : api.list("document_settings")) {
            JsonObject settings = element.getAsJsonObject();
            if (settings.get("entity_type").getAsInt() == entityType && settings.get("entity_id").getAsInt() == entityId) {
                data.add("attachment_left_after_session", settings.get("attachment_left_after_session"));
                data.add("left_attachment_message", settings.get("left_attachment_message"));
            }
        }
        JsonArray files = files(entityType, entityId);
        data.add("attachment", files);
        return ApiStandIn.ok(files.size() == 0 ? "No documents have been shared here yet." : "", data);
    }
}
