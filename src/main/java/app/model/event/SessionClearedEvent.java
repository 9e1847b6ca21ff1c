package app.model.event;

/**
 * EventBus event: the customer signed out and the session was cleared.
 */
public class SessionClearedEvent {
}
