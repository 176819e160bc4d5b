/* Stand-in for the QuickBlox chat SDK (not served here): only the members this app calls. */
package com.quickblox.chat;

import android.os.Handler;
import android.os.Looper;

import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.b_2;
import com.quickblox.core.e.f;
import com.quickblox.core.exception.QBResponseException;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat service. This stand-in reaches no chat server and signs nobody in: there is no dialog
 * manager, and every request answers on the main thread with a {@link QBResponseException}.
 */
public class h {

    static final String NO_CHAT_SESSION = "No chat session";

    private static final h instance = new h();

    private h() {
    }

    public static h c() {
        return instance;
    }

    /**
     * The private dialogs of the signed-in chat user, or null when nobody is signed in to chat.
     */
    public QBPrivateChatManager j() {
        return null;
    }

    /**
     * Marks messages of a dialog as read (all of them when messageIds is null).
     */
    public static void a(String dialogId, List<String> messageIds, b_2<Void> callback) {
        fail(callback);
    }

    /**
     * Loads a page of a dialog's history.
     */
    public static void a(QBDialog dialog, f requestBuilder, b_2<ArrayList<QBChatMessage>> callback) {
        fail(callback);
    }

    /**
     * Loads the signed-in user's dialogs of this type.
     */
    public static void getChatDialogs(QBDialogType type, f requestBuilder, b_2<ArrayList<QBDialog>> callback) {
        fail(callback);
    }

    static void fail(final b_2<?> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(new QBResponseException(NO_CHAT_SESSION));
            }
        });
    }
}
