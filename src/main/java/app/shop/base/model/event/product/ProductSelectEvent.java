package app.shop.base.model.event.product;

/**
 * EventBus event: a product of the list was chosen.
 */
public class ProductSelectEvent {
}
