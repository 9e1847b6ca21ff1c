package app.content.model.event;

/**
 * EventBus event: the app config has been stored.
 */
public class AppConfigLoadedEvent {
}
