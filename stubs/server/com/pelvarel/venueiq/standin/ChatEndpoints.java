// Stand-in for the QuickBlox chat service (not served here), kept in the API stand-in: the paths that the chat SDK
// stand-in (stubs/java/com/quickblox) and the app's unread count call, under /chat/ (the app's chat_base_url).
package com.pelvarel.venueiq.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Chat users are the seed delegates with chat credentials; private dialogs (seed "chat_dialogs") hold the chat ids
 * of their two occupants; messages (seed "chat_messages") have a sender, a recipient, the time sent and whether the
 * recipient has read them. Replies are plain JSON; an error is {"errors":[message]} (sent with HTTP 422).
 */
class ChatEndpoints {

    private final ApiStandIn api;

    ChatEndpoints(final ApiStandIn api) {
        this.api = api;
        api.post("chat/session", new ApiStandIn.Endpoint() {
            @Override
            public JsonObject serve(Call call) {
                JsonObject user = api.find("delegates", "chat_login", call.text("login"));
                if (user == null || !call.text("password").equals(user.get("chat_password").getAsString())) {
                    return error("Unauthorized");
                }
                String token = UUID.randomUUID().toString();
                user.addProperty("chat_token", token);
                JsonObject session = new JsonObject();
                session.addProperty("token", token);
                session.addProperty("user_id", user.get("chat_id").getAsInt());
                session.addProperty("expires", System.currentTimeMillis() + 2 * 3600 * 1000L);
                return session;
            }
        });
        api.post("chat/logout", new Endpoint() {
            @Override
            JsonObject serve(Call call, JsonObject user) {
                user.remove("chat_token");
                return new JsonObject();
            }
        });
        api.get("chat/Message/unread.json", new Endpoint() {
            @Override
            JsonObject serve(Call call, JsonObject user) {
                int total = 0;
                for (JsonObject message : objects("chat_messages")) {
                    total += isUnreadFor(message, chatId(user)) ? 1 : 0;
                }
                JsonObject count = new JsonObject();
                count.addProperty("total", total);
                return count;
            }
        });
        api.post("chat/dialog", new Endpoint() {
            @Override
            JsonObject serve(Call call, JsonObject user) {
                int friend = -1;
                for (JsonElement occupant : call.body.getAsJsonArray("occupants")) {
                    friend = occupant.getAsInt() != chatId(user) ? occupant.getAsInt() : friend;
                }
                if (api.find("delegates", "chat_id", String.valueOf(friend)) == null) {
                    return error("No such chat user");
                }
                JsonObject dialog = dialogOf(chatId(user), friend);
                if (dialog == null) {
                    dialog = new JsonObject();
                    dialog.addProperty("id", UUID.randomUUID().toString());
                    JsonArray occupants = new JsonArray();
                    occupants.add(chatId(user));
                    occupants.add(friend);
                    dialog.add("occupants", occupants);
                    api.list("chat_dialogs").add(dialog);
                }
                return view(dialog, chatId(user));
            }
        });
        api.get("chat/dialogs", new Endpoint() {
            @Override
            JsonObject serve(Call call, JsonObject user) {
                JsonArray items = new JsonArray();
                for (JsonObject dialog : objects("chat_dialogs")) {
                    if (occupants(dialog).contains(chatId(user)) && items.size() < call.number("limit", 100)) {
                        items.add(view(dialog, chatId(user)));
                    }
                }
                JsonObject reply = new JsonObject();
                reply.add("items", items);
                return reply;
            }
        });
        api.get("chat/messages", new Endpoint() {
            @Override
            JsonObject serve(Call call, JsonObject user) {
                JsonObject dialog = api.find("chat_dialogs", "id", call.text("dialog_id"));
                if (dialog == null || !occupants(dialog).contains(chatId(user))) {
                    return error("No such dialog");
                }
                List<JsonObject> messages = messagesOf(dialog);
                JsonArray items = new JsonArray();
                int skip = call.number("skip", 0);
                for (int i = skip; i < messages.size() && i < skip + call.number("limit", 100); i++) {
                    items.add(messages.get(i));
                }
                JsonObject reply = new JsonObject();
                reply.add("items", items);
                return reply;
            }
        });
        api.post("chat/read", new Endpoint() {
            @Override
            JsonObject serve(Call call, JsonObject user) {
                for (JsonObject message : objects("chat_messages")) {
                    if (message.get("dialog_id").getAsString().equals(call.text("dialog_id"))
                            && isUnreadFor(message, chatId(user))) {
                        message.addProperty("read", true);
                    }
                }
                return new JsonObject();
            }
        });
        api.post("chat/message", new Endpoint() {
            @Override
            JsonObject serve(Call call, JsonObject user) {
                JsonObject dialog = dialogOf(chatId(user), call.number("recipient_id", -1));
                if (dialog == null) {
                    return error("No such dialog");
                }
                JsonObject message = new JsonObject();
                message.addProperty("id", api.list("chat_messages").size() + 1);
                message.add("dialog_id", dialog.get("id"));
                message.addProperty("sender_id", chatId(user));
                message.addProperty("recipient_id", call.number("recipient_id", -1));
                message.addProperty("body", call.text("body"));
                message.addProperty("date_sent", Long.parseLong(call.text("date_sent")));
                message.addProperty("read", false);
                api.list("chat_messages").add(message);
                return message;
            }
        });
    }

    /** A chat call of a signed-in chat user (QB-Token header). */
    private abstract class Endpoint implements ApiStandIn.Endpoint {
        @Override
        public JsonObject serve(Call call) {
            JsonObject user = call.chatToken == null ? null : api.find("delegates", "chat_token", call.chatToken);
            return user == null ? error("Token is required") : serve(call, user);
        }

        abstract JsonObject serve(Call call, JsonObject user);
    }

    static JsonObject error(String message) {
        JsonArray errors = new JsonArray();
        errors.add(message);
        JsonObject reply = new JsonObject();
        reply.add("errors", errors);
        return reply;
    }

    private static int chatId(JsonObject user) {
        return user.get("chat_id").getAsInt();
    }

    private List<JsonObject> objects(String kind) {
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement element : api.list(kind)) {
            objects.add(element.getAsJsonObject());
        }
        return objects;
    }

    private static List<Integer> occupants(JsonObject dialog) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement id : dialog.getAsJsonArray("occupants")) {
            ids.add(id.getAsInt());
        }
        return ids;
    }

    private JsonObject dialogOf(int userId, int friendId) {
        for (JsonObject dialog : objects("chat_dialogs")) {
            if (userId != friendId && occupants(dialog).contains(userId) && occupants(dialog).contains(friendId)) {
                return dialog;
            }
        }
        return null;
    }

    private static boolean isUnreadFor(JsonObject message, int userId) {
        return message.get("recipient_id").getAsInt() == userId && !message.get("read").getAsBoolean();
    }

    /** The dialog's messages, newest first. */
    private List<JsonObject> messagesOf(JsonObject dialog) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject message : objects("chat_messages")) {
            if (message.get("dialog_id").equals(dialog.get("id"))) {
                messages.add(message);
            }
        }
        Collections.sort(messages, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byDate = Long.compare(b.get("date_sent").getAsLong(), a.get("date_sent").getAsLong());
                return byDate != 0 ? byDate : Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt());
            }
        });
        return messages;
    }

    /** The dialog as the user sees it: named after the other occupant, with the last message and the user's unread. */
    private JsonObject view(JsonObject dialog, int userId) {
        JsonObject view = dialog.deepCopy();
        for (int occupant : occupants(dialog)) {
            JsonObject other = api.find("delegates", "chat_id", String.valueOf(occupant));
            if (occupant != userId && other != null) {
                view.addProperty("name", other.get("first_name").getAsString() + " " + other.get("last_name").getAsString());
            }
        }
        List<JsonObject> messages = messagesOf(dialog);
        view.addProperty("last_message", messages.isEmpty() ? "" : messages.get(0).get("body").getAsString());
        int unread = 0;
        for (JsonObject message : messages) {
            unread += isUnreadFor(message, userId) ? 1 : 0;
        }
        view.addProperty("unread_count", unread);
        return view;
    }
}
