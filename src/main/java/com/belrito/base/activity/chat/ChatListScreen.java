/*
 * Lists the application's chat threads, one row each: the thread title, plus the text of its last
 * message on a second line when the thread has messages.
 */
package com.belrito.base.activity.chat;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.BelritoBaseActivity;

import java.util.ArrayList;

import app.R;
import app.model.ChatThread;

/**
 * Lists the shopper's chats held by the application: each title with its last message.
 */
public class ChatListScreen extends BelritoBaseActivity {

    public ListView listView;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list_helper);
        listView = findViewById(R.id.chat_list_helper);
    }

    /**
     * The rows are rebuilt on every resume, so chats added while another screen was open show up
     * on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ArrayList<String> rows = new ArrayList<>();
        for (ChatThread thread : BelritoApplication.instance.getChats()) {
            String row = thread.title;
            if (thread.messages != null && !thread.messages.isEmpty()) {
                row += "\n" + thread.messages.get(thread.messages.size() - 1).text;
            }
            rows.add(row);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The empty view shows only when there are no threads at all; a thread without messages
        // still gives a row.
        findViewById(R.id.chat_empty_helper).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
