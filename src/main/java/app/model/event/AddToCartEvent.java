package app.model.event;

/**
 * EventBus event: a product with options is to be added; a subscriber opens its option chooser.
 */
public class AddToCartEvent {

    public final String productId;

    public final int quantity;

    public final String[] cartNote;

    public AddToCartEvent(String productId, int quantity, String[] cartNote) {
        this.productId = productId;
        this.quantity = quantity;
        this.cartNote = cartNote;
    }
}
