package com.pelvarel.venueiq.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvarel.util.PreferenceUtils;
import com.pelvarel.venueiq.adapters.DialogAdapter;
import com.pelvarel.venueiq.application.VenuIQApplication;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.core.exception.QBResponseException;
import com.venuiq.americanscms19.R;

import java.util.ArrayList;

/**
 * The delegate's chat conversations; a tap opens the conversation.
 */
public class MessageActivity extends VenuIQBaseActivity {

    private String tag = getClass().getSimpleName();

    private ListView dialogList;
    private TextView emptyText;
    private DialogAdapter dialogAdapter;
    private ArrayList<QBDialog> dialogs = new ArrayList<QBDialog>();

    @Override
    protected void onResume() {
        super.onResume();
        ((VenuIQApplication) getApplication()).getFirebaseAnalytics().setCurrentScreen(this, "Message_Screen", "Message_Screen");
        // unread counts change once a conversation is read
        loadDialogs();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        showToolbar(true, true, R.string.title_messages);

        dialogList = (ListView) findViewById(R.id.list_dialogs);
        emptyText = (TextView) findViewById(R.id.text_no_dialogs);

        dialogAdapter = new DialogAdapter(this, dialogs);
        dialogList.setAdapter(dialogAdapter);
        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QBDialog dialog = dialogAdapter.getItem(position);
                Intent intent = new Intent(MessageActivity.this, ChatActivity.class);
                intent.putExtra("frnd_chat_id", friendChatIdOf(dialog));
                intent.putExtra("frnd_chat_name", dialog.getName());
                startActivity(intent);
            }
        });
    }

    /**
     * The chat id of the other occupant of a private dialog.
     */
    private int friendChatIdOf(QBDialog dialog) {
        // The own chat id is stored as a string with default "0". Occupant ids are compared as
        // strings. For example, occupants [11, 42] with own id "11" give 42, and 0 comes back when
        // no other occupant exists.
        String chatId = PreferenceUtils.getString(this, "spf_user_data", "chat_id", "0");
        for (Integer occupantId : dialog.getOccupants()) {
            if (occupantId != null && !String.valueOf(occupantId).equals(chatId)) {
                return occupantId;
            }
        }
        return 0;
    }

    private void loadDialogs() {
        if (QBChatService.getInstance().getPrivateChatManager() == null) {
            // not signed in to chat: no conversations to show
            showDialogs(new ArrayList<QBDialog>());
            return;
        }
        showLoadingDialog();
        QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
        // Only up to 100 private dialogs are fetched per load.
        requestBuilder.setLimit(100);
        QBChatService.getChatDialogs(QBDialogType.PRIVATE, requestBuilder, new QBEntityCallback<ArrayList<QBDialog>>() {
            @Override
            public void onSuccess(ArrayList<QBDialog> result, Bundle bundle) {
                dismissProgressDialog();
                showDialogs(result);
            }

            @Override
            public void onError(QBResponseException e) {
                Log.d(tag, "loadDialogs-->error", e);
                dismissProgressDialog();
                // On error the list is emptied before the non-cancelable alert appears, so stale
                // conversations are not shown.
                showDialogs(new ArrayList<QBDialog>());
                showAlertNotCancelable(e.getMessage());
            }
        });
    }

    /**
     * The list is replaced in place because the adapter was built on this same instance. The
     * empty-state text shows only when there are zero dialogs.
     */
    private void showDialogs(ArrayList<QBDialog> result) {
        dialogs.clear();
        dialogs.addAll(result);
        dialogAdapter.notifyDataSetChanged();
        emptyText.setVisibility(dialogs.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
