package app.shop.base.model.event;

/**
 * EventBus event: the list is to be loaded again.
 */
public class ReloadEvent {
}
