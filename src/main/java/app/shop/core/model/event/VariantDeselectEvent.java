package app.shop.core.model.event;

/**
 * EventBus event: the chosen variant was unselected on the product screen.
 */
public class VariantDeselectEvent {
}
