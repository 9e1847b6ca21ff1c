package app.shop.base.model.event;

/**
 * EventBus event: the sort options changed.
 */
public class SortChangeEvent {
}
