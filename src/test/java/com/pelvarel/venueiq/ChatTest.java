package com.pelvarel.venueiq;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvarel.venueiq.standin.ApiStandIn;
import com.pelvarel.venueiq.ui.activity.ChatActivity;
import com.pelvarel.venueiq.ui.activity.HomeActivity;
import com.pelvarel.venueiq.ui.activity.MessageActivity;
import com.venuiq.americanscms19.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat (job 23): the chat sign-in at Home, the unread counter, the dialogs list and a conversation. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private ApiStandIn api;

    @Before
    public void setUp() throws Exception {
        api = ApiStandIn.start(ApiStandIn.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /** Messages the stand-in holds for this chat user that they have not read. */
    private int unreadFor(int chatId) {
        synchronized (api) {
            int unread = 0;
            for (JsonElement element : api.list("chat_messages")) {
                JsonObject message = element.getAsJsonObject();
                // A message counts only if it is addressed to this chat id and its read flag is
                // false.
                unread += message.get("recipient_id").getAsInt() == chatId && !message.get("read").getAsBoolean() ? 1 : 0;
            }
            return unread;
        }
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Pulls the view down from its top, as a user does to load older messages. The end of the spinner's animation
     * calls the refresh listener, and Robolectric does not end it: so this calls the listener as that end does.
     */
    private static void pullDown(SwipeRefreshLayout view) throws Exception {
        long now = SystemClock.uptimeMillis();
        // The touch starts 10 px from the top. The pull then moves down in 50 px steps to 800, far
        // enough for the layout to start refreshing on release.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 800; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 800, 0));
        assertTrue(view.isRefreshing());
        // mListener is a private field of SwipeRefreshLayout, so this reflection fails if the
        // support library renames it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
    }

    @Test
    public void readsTheUnreadMessageAndAnswersIt() throws Exception {
        // CMS-1002 is the delegate whose chat id is 9002 here: reading the conversation clears the
        // unread messages for 9002.
        final HomeActivity home = SignedIn.home(api, "CMS-1002");
        final TextView counter = (TextView) home.findViewById(R.id.text_counter_header);
        // The counter shows the one unread message held for this delegate.
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(counter.getText().toString());
            }
        });
        assertEquals("1", counter.getText().toString());

        home.findViewById(R.id.layout_message).performClick();
        MessageActivity messages = SignedIn.open(SignedIn.next(home));
        final ListView dialogs = (ListView) messages.findViewById(R.id.list_dialogs);
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogs.getAdapter().getCount() > 0;
            }
        });
        android.view.View row = dialogs.getAdapter().getView(0, null, dialogs);
        assertEquals("Anna Keller", text(row, R.id.text_dialog_name));
        assertEquals("Shall we meet at the robotics session?", text(row, R.id.text_dialog_last_message));
        assertEquals("1", text(row, R.id.text_dialog_unread_count));

        dialogs.performItemClick(row, 0, 0);
        final ChatActivity chat = SignedIn.open(SignedIn.next(messages));
        final ListView list = (ListView) ((se.emilsjolander.stickylistheaders.StickyListHeadersListView)
                chat.findViewById(R.id.list_chat_messages)).getWrappedList();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) chat.findViewById(R.id.chat_swipe_resresh_layout);
        // The conversation's list has no adapter until the first load, which the pull below
        // starts.
        assertNull(list.getAdapter());
        pullDown(swipe);
        // Refreshing has already stopped once the listener has run.
        assertFalse(swipe.isRefreshing());
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        assertEquals(1, list.getAdapter().getCount());
        // Loading the conversation marks its unread message as read.
        assertEquals(0, unreadFor(9002));

        EditText input = (EditText) chat.findViewById(R.id.edit_chat_message);
        // Blank input sends nothing: the list grows from 1 to 2 only by "Hello".
        input.setText("   ");
        chat.findViewById(R.id.button_chat_send).performClick();
        input.setText("Hello");
        chat.findViewById(R.id.button_chat_send).performClick();
        final ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("", input.getText().toString());
        SignedIn.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unreadFor(9001) == 1;
            }
        });
        synchronized (api) {
            assertEquals(2, api.list("chat_messages").size());
            // Index 1 is the newly stored message, after the one that was already there.
            assertEquals("Hello", api.list("chat_messages").get(1).getAsJsonObject().get("body").getAsString());
        }
        assertEquals(1, unreadFor(9001));
    }

    @Test
    public void withoutChatCredentialsTheMessageIconSaysSo() throws Exception {
        synchronized (api) {
            // An empty chat_login makes chat sign-in fail before the chat service is called.
            api.find("delegates", "login_key", "CMS-1003").addProperty("chat_login", "");
        }
        HomeActivity home = SignedIn.home(api, "CMS-1003");
        home.findViewById(R.id.layout_message).performClick();
        // The message icon then alerts with chat_login_fail_msg and opens no screen.
        assertEquals(home.getString(R.string.chat_login_fail_msg),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(SignedIn.nextIfAny(home));
    }
}
