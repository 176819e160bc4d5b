package com.pelvarel.venueiq.ui.utils.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.BaseServiceException;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.BaseService;
import com.quickblox.users.model.QBUser;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-wide chat sign-in (kept as VenuIQApplication.chatClient). It signs in with the delegate's chat
 * credentials (spf_user_data chat_login / chat_id), keeps the chat token (qb_token) and the chat user, and tells its
 * listeners on the main thread how it went.
 */
public class ChatClient {

    private String tag = getClass().getSimpleName();

    /** The chat connection; null until a chat sign-in exists. */
    public QBChatService connection;

    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<ChatClientListener> listeners = new ArrayList<ChatClientListener>();

    public ChatClient(Context context) {
        // The application context is kept because this client outlives screens, and the cast to
        // VenuIQApplication on sign-in needs it.
        this.context = context.getApplicationContext();
        // signs in once the caller has set its listener
        handler.post(new Runnable() {
            @Override
            public void run() {
                login();
            }
        });
    }

    /**
     * The only listener from now on.
     */
    public void setListener(ChatClientListener listener) {
        // This drops every other listener, including ones added with addListener.
        listeners.clear();
        addListener(listener);
    }

    public void addListener(ChatClientListener listener) {
        // Null and duplicate listeners are ignored, so a screen that adds itself twice is told
        // once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ChatClientListener listener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }

    private void login() {
        // Every path ends with a remove-progress broadcast, on success or on failure, so the
        // progress shown here is always taken down.
        sendBroadcast(new Intent("chat.show.progress.event"));

        String login = PreferenceUtils.getString(context, "spf_user_data", "chat_login", "");
        String chatId = PreferenceUtils.getString(context, "spf_user_data", "chat_id", "");
        // An empty login or chat id fails at once without calling the chat service. chat_id is
        // only checked here and is not sent.
        if (StringUtils.isEmpty(login) || StringUtils.isEmpty(chatId)) {
            onLoginFailed(context.getString(R.string.chat_login_fail_msg));
            return;
        }

        // The password may be empty; the chat service decides whether that signs in.
        String password = PreferenceUtils.getString(context, "spf_user_data", "chat_password", "");
        QBChatService.getInstance().login(context.getString(R.string.chat_base_url), login, password, new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser user, Bundle params) {
                try {
                    // If the token cannot be read, the sign-in counts as failed: the user is not
                    // stored and connection stays null.
                    PreferenceUtils.putString(context, "spf_user_data", "qb_token", BaseService.getBaseService().getToken());
                } catch (BaseServiceException e) {
                    onLoginFailed(e.getMessage());
                    return;
                }
                ((VenuIQApplication) context).setQbUser(user);
                // connection is set only here, after the token and the user are stored.
                connection = QBChatService.getInstance();
                onLoggedIn();
            }

            @Override
            public void onError(QBResponseException e) {
                onLoginFailed(e.getMessage());
            }
        });
    }

    private void onLoggedIn() {
        Log.d(tag, "chat login done");
        sendBroadcast(new Intent("chat.remove.progress.event"));
        // A copy is iterated so that a listener may remove itself from inside its callback.
        for (ChatClientListener listener : new ArrayList<ChatClientListener>(listeners)) {
            // On success each listener is first told to reload and then to retry its chat room.
            listener.onReloadRequested();
            listener.retryChatRoom();
        }
    }

    private void onLoginFailed(String message) {
        // no chat here: the screens go on without it (chat_login_fail_msg tells the user when they open a chat)
        Log.d(tag, "chat login failed-->" + message);
        sendBroadcast(new Intent("chat.remove.progress.event"));
        for (ChatClientListener listener : new ArrayList<ChatClientListener>(listeners)) {
            listener.onRetryLoad();
        }
    }

    private void sendBroadcast(Intent intent) {
        // These are local broadcasts, heard only inside this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * What the chat sign-in tells the screens; each screen overrides what it needs.
     */
    public interface ChatClientListener {

        /** The chat sign-in failed: load the screen without chat. */
        public default void onRetryLoad() {
        }

        /** The chat sign-in succeeded: reload the screen and the unread count. */
        public default void onReloadRequested() {
        }

        /** The chat sign-in succeeded: open the conversation again. */
        public default void retryChatRoom() {
        }

        public default void onChatDisconnected() {
        }

        public default void onChatMessageReceived(QBChatMessage message) {
        }
    }
}
