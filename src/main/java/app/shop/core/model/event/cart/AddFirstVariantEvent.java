package app.shop.core.model.event.cart;

/**
 * EventBus event: add one unit of the shown product's first variant to the cart.
 */
public class AddFirstVariantEvent {
}
