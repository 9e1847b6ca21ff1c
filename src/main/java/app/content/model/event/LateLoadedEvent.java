package app.content.model.event;

/**
 * EventBus event: the second showcase pass has finished loading.
 */
public class LateLoadedEvent {
}
