package app.model;

import org.joda.time.DateTime;

/**
 * One message of a chat with the shop.
 */
public class ChatMessage {

    public String status;

    public String id;

    public String chatId;

    public String senderId;

    public String senderName;

    /** Message type, e.g. text, image or product. */
    public String type;

    public String text;

    public DateTime createdAt;

    public DateTime updatedAt;

    public String imageUrl;

    public String productId;

    public String variantId;

    public String collectionId;

    public Boolean seen;

    public ChatMessage() {
    }
}
