/*
 * Opens a one-to-one chat with the friend whose name and chat id arrive as intent extras, then
 * shows and extends its message history. Startup runs in a fixed chain: onCreate calls
 * createChatRoom, and its success callback sets chatSender and dialogId, marks messages read and
 * then calls loadChatHistory. Later, a swipe-to-refresh fetches older pages, and the send button
 * goes through sendMessage. Sent and incoming messages both end in onChatMessageReceived. The
 * first history batch creates messageAdapter, and every later path checks that adapter for null,
 * so nothing is shown until history has loaded.
 */
package com.pelvarel.venueiq.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.util.DialogUtils;
import com.pelvarel.util.StringUtils;
import com.pelvarel.venueiq.adapters.ChatMessageAdapter;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.pelvarel.venueiq.ui.utils.TimeUtils;
import com.pelvarel.venueiq.ui.utils.chat.ChatClient;
import com.pelvarel.venueiq.ui.utils.chat.ChatSender;
import com.pelvarel.venueiq.ui.utils.chat.OnLoadMoreListener;
import com.pelvarel.venueiq.ui.utils.chat.PrivateChatSender;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.core.exception.BaseServiceException;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.BaseService;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ChatActivity extends VenuIQBaseActivity implements View.OnClickListener, ChatClient.ChatClientListener
        {


    /**
     * Its pull gesture requests older history pages, and its spinner is stopped from
     * loadOlderMessages on every outcome.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    private EditText messageInput;
    private StickyListHeadersListView chatMessageList;
    private ChatMessageAdapter messageAdapter;
    /**
     * Stays 0 if the activity was started without extras, in which case no room is created.
     */
    private int friendChatId;
    private String friendName;
    /**
     * Null until createDialog succeeds, so sendMessage silently does nothing before then.
     */
    private ChatSender chatSender;
    /**
     * Set from the created dialog and cleared by the first back press, which lets onBackPressed
     * tell the first press from the second.
     */
    private String dialogId;
    /**
     * Log tag made from the runtime class's simple name.
     */
    private String tag = getClass().getSimpleName();

    private int historyOffset = 0;

            /**
             * Private dialog with the friend, used to load the conversation history
             */
    private QBDialog dialog;

            @Override
            protected void onResume()
    {
        super.onResume();
        ((VenuIQApplication) getApplication()).getFirebaseAnalytics().setCurrentScreen(this, "Chat_Screen", "Chat_Screen");
    }

            @Override
            protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        if (getIntent().getExtras() != null) {
            friendName = getIntent().getExtras().getString("frnd_chat_name");
        }
        // friendName may still be null here if no extras were passed.
        showToolbar(true, true, friendName);

        /**
         * User Interface components are initialized
         */
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_resresh_layout);
        chatMessageList = (StickyListHeadersListView) findViewById(R.id.list_chat_messages);
        messageInput = (EditText) findViewById(R.id.edit_chat_message);

        // The room is only created, and refresh only wired, when extras exist, because the
        // friend's chat id comes from them.
        if (getIntent().getExtras() != null) {
            friendChatId = getIntent().getExtras().getInt("frnd_chat_id");
            createChatRoom();
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The adapter's count is used as the skip offset, so a list that holds 50
                    // messages asks for messages 51 to 100 of the newest-first order.
                    if (messageAdapter != null) loadOlderMessages(messageAdapter.getCount());
                    else swipeRefreshLayout.setRefreshing(false);
                }
            });
        }


    }


    @Override
    protected void onDestroy() {
        // Unregisters this activity so the shared client stops calling back into a destroyed
        // screen.
        if (((VenuIQApplication) getApplication()).chatClient != null) {
            ((VenuIQApplication) getApplication()).chatClient.removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rc;
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the chat the same way back does when no dialog is
            // open.
            case android.R.id.home:
                finish();
                rc = true;
                break;
            default:
                rc = super.onOptionsItemSelected(item);

        }
        return rc;
    }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    default:
                        break;
                }

            }

    @Override
    public void onBackPressed() {
        // With a dialog open, the first press marks messages read without reloading history,
        // clears dialogId and shows a toast, and only the second press leaves the screen.
        if (StringUtils.isEmpty(dialogId)) {
            super.onBackPressed();
        } else {
            markAllMessagesAsRead(false);
            dialogId = "";
            DialogUtils.showToast(ChatActivity.this, getString(R.string.chat_back_msg), Toast.LENGTH_SHORT);
        }
    }


            public void onSendChatClick(View view)
    {
        // Trimming means whitespace-only input counts as empty and is not sent.
        String messageText = messageInput.getText().toString().trim();
        if (!TextUtils.isEmpty(messageText)) {
            sendMessage(messageText, null);
        }
    }

            private void createChatRoom() {
                // Nothing happens, and no loading dialog appears, when the private chat manager is
                // not available.
                if(QBChatService.getInstance().getPrivateChatManager() != null) {
                    showLoadingDialog();
                    dialog = new QBDialog();
                    dialog.setName(friendName);
                    dialog.setType(QBDialogType.PRIVATE);
                    // The occupants are the friend and the current user, so the created dialog is
                    // private between exactly these two ids.
                    final ArrayList<Integer> occupantIdsList = new ArrayList<Integer>();
                    occupantIdsList.add(friendChatId);
                    // The user's own chat id is read from preferences with "0" as default, and
                    // Integer.parseInt throws NumberFormatException if the stored value is not
                    // numeric.
                    String chatId = PreferenceUtils.getString(ChatActivity.this, "spf_user_data", "chat_id", "0");
                    Log.d(tag, "createChatRoom--chatid--->" + friendChatId +"---"+ chatId);
                    occupantIdsList.add(Integer.parseInt(chatId));
                    dialog.setOccupantsIds(occupantIdsList);
                    QBChatService.getInstance().getPrivateChatManager().createDialog(dialog, new QBEntityCallback<QBDialog>() {
                        @Override
                        public void onSuccess(QBDialog qbDialog, Bundle bundle) {
                            // Replaces the locally built dialog with the server's version, which
                            // carries the dialog id used by history and read marking.
                            dialog = qbDialog;
                            Log.d(tag, "Dialog created" + qbDialog.toString());
                            chatSender = new PrivateChatSender(ChatActivity.this, friendChatId);
                            dialogId = qbDialog.getDialogId();
                            // Passing true chains into loadChatHistory, which dismisses the
                            // loading dialog shown at the start.
                            markAllMessagesAsRead(true);
                        }

                        @Override
                        public void onError(QBResponseException e) {
                            Log.d(tag, "createChatRoom---createDialog---Error while creating dialog", e);
                            dismissProgressDialog();
                            showAlertNotCancelable(e.getMessage());
                            // Only when the token check reports true does this activity join the
                            // shared chat client's listeners, and that client can later call
                            // retryChatRoom to try again.
                            boolean isTokenExpiring = isTokenExpiring();
                            if (isTokenExpiring) {
                                // The client is created lazily on the application object and
                                // shared, so an existing instance is reused.
                                if (((VenuIQApplication) getApplication()).chatClient == null) {
                                    ((VenuIQApplication) getApplication()).chatClient = new ChatClient(getApplicationContext());
                                }
                                ((VenuIQApplication) getApplication()).chatClient.addListener(ChatActivity.this);
                            }
                        }
                    });
                }
            }


    /**
     * Both callbacks continue to the history load when loadHistory is true, so a failed read-mark
     * never blocks the conversation from appearing.
     */
    public void markAllMessagesAsRead(final boolean loadHistory) {
                QBChatService.markMessagesAsRead(dialogId, null,
                        new QBEntityCallback<Void>() {
                            @Override
                            public void onSuccess(Void object, Bundle bundle) {
                                Log.d(tag, "markAllMessagesAsRead -- onSuccess() "+loadHistory);
                                if (loadHistory) loadChatHistory();
                            }

                            @Override
                            public void onError(QBResponseException error) {
                                Log.d(tag, "markAllMessagesAsRead -- onError() "+loadHistory);
                                error.printStackTrace();
                                if (loadHistory) loadChatHistory();
                            }
                        });
            }


    /**
     * Needs dialog to be set, which createChatRoom does before this chain can run.
     */
    private void loadChatHistory()
    {
        Log.d(tag,"getChatHistory-->"+dialog.getName()+"=="+dialog.getType()+"=="+dialog.getDialogId()+"=="+dialog.getRoomJid());
        QBRequestGetBuilder messagesGetBuilder = new QBRequestGetBuilder();
        // Skip 0, limit 50 and descending date_sent fetch the 50 newest messages, newest first.
        messagesGetBuilder.setSkip(0);
        messagesGetBuilder.setLimit(50);
        messagesGetBuilder.sortDesc("date_sent");
        QBChatService.getDialogMessages(dialog, messagesGetBuilder, new QBEntityCallback<ArrayList<QBChatMessage>>() {
            @Override
            public void onSuccess(ArrayList<QBChatMessage> qbChatList, Bundle bundle) {
                Log.d(tag, "getChatHistory-->success");
                Log.d(tag, "Message=:>" + qbChatList.toString());
                showMessages(qbChatList);
                dismissProgressDialog();
            }

            @Override
            public void onError(QBResponseException e) {
                Log.d(tag, "error while getting history=>", e);
                // On failure the adapter stays null, so later incoming messages are not displayed
                // either.
                dismissProgressDialog();
            }
        });
    }

    /**
     * offSet is the number of messages to skip in newest-first order, so each call fetches the
     * next older block of up to 50.
     */
    public void loadOlderMessages(int offSet)
    {
        if(dialog != null) {
            Log.d(tag,"getChatHistory-->"+dialog.getName()+"=="+dialog.getType()+"=="+dialog.getDialogId()+"=="+dialog.getRoomJid());
            QBRequestGetBuilder messagesGetBuilder = new QBRequestGetBuilder();
            messagesGetBuilder.setSkip(offSet);
            messagesGetBuilder.setLimit(50);
            messagesGetBuilder.sortDesc("date_sent");
            QBChatService.getDialogMessages(dialog, messagesGetBuilder, new QBEntityCallback<ArrayList<QBChatMessage>>() {
                @Override
                public void onSuccess(ArrayList<QBChatMessage> qbChatList, Bundle bundle) {
                    Log.d(tag, "getChatHistory-->success");
                    Log.d(tag, "Message=:>" + qbChatList.toString());
                    showMessages(qbChatList);
                    dismissProgressDialog();
                    // The refresh spinner is stopped on success, on error and when there is no
                    // dialog, so it cannot stay spinning.
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onError(QBResponseException e) {
                    Log.d(tag, "error while getting history=>", e);
                    dismissProgressDialog();
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            dismissProgressDialog();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void showMessages(ArrayList<QBChatMessage> chatMessages) {
        // Server pages arrive newest first; reversing them puts the oldest message at the top and
        // the newest at the bottom.
        Collections.reverse(chatMessages);
        // The first batch builds and attaches the adapter, and later batches are handed to
        // setMessages.
        if (messageAdapter == null) {
            messageAdapter = new ChatMessageAdapter(ChatActivity.this, chatMessages);
            messageAdapter.setLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                }
            });
            messageAdapter.setListener(new ChatMessageAdapter.ChatMessageListener() {
                @Override
                public void onChatFileSelected(String fileUrl, int position, boolean isImage) {

                }
            });
            chatMessageList.setAdapter(messageAdapter);
            // Date headers scroll with the list instead of pinning to the top.
            chatMessageList.setAreHeadersSticky(false);
            chatMessageList.setDivider(null);
        } else {
            messageAdapter.setMessages(chatMessages);
            // Moves the list to the position equal to the batch size, for example position 50
            // after 50 older messages arrive.
            chatMessageList.setSelection(chatMessages.size());
        }
    }


    private void sendMessage(String message, QBAttachment attachment) {
        QBChatMessage chatMessage = new QBChatMessage();
        // An attachment takes precedence, and when one is given the text is not set as the body.
        if (attachment != null) {
            chatMessage.addAttachment(attachment);
        } else {
            chatMessage.setBody(message);
        }
        // Sets the "save_to_history" property to "1" on the outgoing message.
        chatMessage.setProperty("save_to_history", "1");
        // The send time is stored in whole seconds, for example 1500000000123 ms becomes
        // 1500000000.
        chatMessage.setDateSent(System.currentTimeMillis() / 1000);
        chatMessage.setMarkable(true);
        try {
            if (chatSender != null) {
                chatSender.send(chatMessage);
                // The sent message is echoed straight into the list, so it appears without waiting
                // for the server.
                onChatMessageReceived(chatMessage);
                // The input is cleared only after a successful send, so on failure the typed text
                // stays.
                messageInput.setText("");
            }
        } catch (XMPPException e) {
            e.printStackTrace();
            Log.d(tag, e.getMessage());
            showRequestFailed();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
            Log.d(tag, e.getMessage());
            showRequestFailed();
        }

    }

    @Override
    public void onChatMessageReceived(final QBChatMessage qbChatMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (messageAdapter != null) {
                    messageAdapter.add(qbChatMessage);
                    scrollToLatest();
                }
            }
        });
    }

    private void scrollToLatest() {
        // Selects the last row, index count minus one, so the newest message is visible.
        chatMessageList.setSelection(chatMessageList.getCount() - 1);
    }

    @Override
    public void onChatDisconnected()
    {

    }

    /**
     * Starts at true, so any exception while reading the token date also yields true. Otherwise it
     * returns what TimeUtils.isWithinFiveSeconds reports for the expiration date against now.
     */
    public boolean isTokenExpiring()
    {
       boolean isExpired = true;
        try {
            Date tokenDate = BaseService.getBaseService().getTokenExpirationDate();
            Date currentDate = new Date();
            Log.d(tag,"expirationdate-->"+tokenDate+"=="+currentDate+"=="+TimeUtils.isWithinFiveSeconds(tokenDate,currentDate));
            isExpired = TimeUtils.isWithinFiveSeconds(tokenDate, currentDate);
        } catch (BaseServiceException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExpired;
    }

    @Override
    public void retryChatRoom() {
        createChatRoom();
    }

            }
