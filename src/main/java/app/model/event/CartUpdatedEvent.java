package app.model.event;

/**
 * EventBus event: a cart line changed; the cart badge refreshes.
 */
public class CartUpdatedEvent {
}
