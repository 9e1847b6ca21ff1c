package app.shop.core.model.event;

import app.content.model.Variant;

/**
 * EventBus event: a variant was chosen on the product screen.
 */
public class VariantSelectEvent {

    public final Variant variant;

    public VariantSelectEvent(Variant variant) {
        this.variant = variant;
    }
}
