/* Stand-in for the QuickBlox chat SDK (not served here): only the members this app calls. */
package com.quickblox.chat;

import android.os.Handler;
import android.os.Looper;

import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.core.exception.BaseServiceException;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.BaseService;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.SmackException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The chat service, reached over HTTP at the address given at sign-in. Every request runs on a worker thread and
 * answers its callback on the main thread.
 */
public class QBChatService {

    static final String NO_CHAT_SESSION = "No chat session";

    private static final QBChatService instance = new QBChatService();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static final Handler mainThread = new Handler(Looper.getMainLooper());

    private QBPrivateChatManager chatManager;

    private QBChatService() {
    }

    public static QBChatService getInstance() {
        return instance;
    }

    /**
     * The private dialogs of the signed-in chat user, or null when nobody is signed in to chat.
     */
    public QBPrivateChatManager getPrivateChatManager() {
        return chatManager;
    }

    /**
     * Signs in to the chat service at this address (ending with '/') and answers the chat user.
     */
    public void login(final String serviceUrl, String login, String password, final QBEntityCallback<QBUser> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("login", login);
            body.put("password", password);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        request("POST", serviceUrl + "session", null, body, new QBEntityCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject session, android.os.Bundle params) {
                BaseService.getBaseService().setSession(serviceUrl, session.optString("token"),
                        new Date(session.optLong("expires")));
                chatManager = new QBPrivateChatManager();
                QBUser user = new QBUser();
                user.setId(session.optInt("user_id"));
                callback.onSuccess(user, params);
            }

            @Override
            public void onError(QBResponseException error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Signs out of the chat service.
     */
    public void disconnect() throws SmackException.NotConnectedException {
        if (chatManager == null) {
            throw new SmackException.NotConnectedException();
        }
        chatManager = null;
        call("POST", "logout", new JSONObject(), new QBEntityCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result, android.os.Bundle params) {
            }

            @Override
            public void onError(QBResponseException error) {
            }
        });
        BaseService.getBaseService().setSession(null, null, null);
    }

    /**
     * Marks messages of a dialog as read (all of them when messageIds is null).
     */
    public static void markMessagesAsRead(String dialogId, java.util.List<String> messageIds,
            final QBEntityCallback<Void> callback) {
        // messageIds is never sent by this stub, unlike QuickBlox, which marks only the listed
        // messages when some are given.
        JSONObject body = new JSONObject();
        try {
            body.put("dialog_id", dialogId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        call("POST", "read", body, new QBEntityCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result, android.os.Bundle params) {
                callback.onSuccess(null, params);
            }

            @Override
            public void onError(QBResponseException error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Loads a page of a dialog's history, newest first.
     */
    public static void getDialogMessages(QBDialog dialog, QBRequestGetBuilder requestBuilder,
            final QBEntityCallback<ArrayList<QBChatMessage>> callback) {
        call("GET", "messages?dialog_id=" + encode(dialog.getDialogId()) + "&skip=" + requestBuilder.getSkip()
                + "&limit=" + requestBuilder.getLimit(), null, new QBEntityCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result, android.os.Bundle params) {
                ArrayList<QBChatMessage> messages = new ArrayList<QBChatMessage>();
                JSONArray items = result.optJSONArray("items");
                for (int i = 0; items != null && i < items.length(); i++) {
                    messages.add(message(items.optJSONObject(i)));
                }
                callback.onSuccess(messages, params);
            }

            @Override
            public void onError(QBResponseException error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Loads the signed-in user's dialogs of this type.
     */
    public static void getChatDialogs(QBDialogType type, QBRequestGetBuilder requestBuilder,
            final QBEntityCallback<ArrayList<QBDialog>> callback) {
        // This stub ignores the type and the builder's skip, and marks every dialog private;
        // QuickBlox lists only dialogs of the given type.
        call("GET", "dialogs?limit=" + requestBuilder.getLimit(), null, new QBEntityCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result, android.os.Bundle params) {
                ArrayList<QBDialog> dialogs = new ArrayList<QBDialog>();
                JSONArray items = result.optJSONArray("items");
                for (int i = 0; items != null && i < items.length(); i++) {
                    dialogs.add(dialog(items.optJSONObject(i)));
                }
                callback.onSuccess(dialogs, params);
            }

            @Override
            public void onError(QBResponseException error) {
                callback.onError(error);
            }
        });
    }

    static QBDialog dialog(JSONObject json) {
        QBDialog dialog = new QBDialog();
        dialog.setDialogId(json.optString("id"));
        dialog.setName(json.optString("name"));
        dialog.setType(QBDialogType.PRIVATE);
        ArrayList<Integer> occupants = new ArrayList<Integer>();
        JSONArray ids = json.optJSONArray("occupants");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            occupants.add(ids.optInt(i));
        }
        dialog.setOccupantsIds(occupants);
        dialog.setLastMessage(json.optString("last_message"));
        dialog.setUnreadMessageCount(json.optInt("unread_count"));
        return dialog;
    }

    static QBChatMessage message(JSONObject json) {
        QBChatMessage message = new QBChatMessage();
        message.setBody(json.optString("body"));
        message.setSenderId(json.optInt("sender_id"));
        message.setDateSent(json.optLong("date_sent"));
        return message;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A call of the signed-in chat user; fails with {@link #NO_CHAT_SESSION} without a session. */
    static void call(String method, String path, JSONObject body, QBEntityCallback<JSONObject> callback) {
        try {
            String token = BaseService.getBaseService().getToken();
            request(method, BaseService.getBaseService().getServiceUrl() + path, token, body, callback);
        } catch (BaseServiceException e) {
            fail(callback, NO_CHAT_SESSION);
        }
    }

    private static void request(final String method, final String url, final String token, final JSONObject body,
            final QBEntityCallback<JSONObject> callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    connection.setRequestProperty("Content-Type", "application/json");
                    if (token != null) {
                        connection.setRequestProperty("QB-Token", token);
                    }
                    if (body != null) {
                        connection.setDoOutput(true);
                        OutputStream out = connection.getOutputStream();
                        out.write(body.toString().getBytes("UTF-8"));
                        out.close();
                    }
                    int code = connection.getResponseCode();
                    final JSONObject reply = new JSONObject(read(code < 400
                            ? connection.getInputStream() : connection.getErrorStream()));
                    if (code != 200) {
                        JSONArray errors = reply.optJSONArray("errors");
                        fail(callback, errors != null ? errors.optString(0) : "HTTP " + code);
                        return;
                    }
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(reply, new android.os.Bundle());
                        }
                    });
                } catch (IOException | JSONException e) {
                    fail(callback, e.getMessage());
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    static void fail(final QBEntityCallback<?> callback, final String message) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new QBResponseException(message));
            }
        });
    }
}
