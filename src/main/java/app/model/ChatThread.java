package app.model;

import org.joda.time.DateTime;

import java.util.ArrayList;

/**
 * One chat with the shop and its messages.
 */
public class ChatThread {

    public String id;

    public String title;

    public ArrayList<ChatMessage> messages = new ArrayList<>();

    public DateTime updateDate;

    public ChatThread() {
    }
}
