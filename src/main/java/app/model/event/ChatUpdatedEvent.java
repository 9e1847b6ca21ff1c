package app.model.event;

/**
 * EventBus event: the chat list was replaced; reason says why ("update").
 */
public class ChatUpdatedEvent {

    public final String reason;

    public ChatUpdatedEvent(String reason) {
        this.reason = reason;
    }
}
