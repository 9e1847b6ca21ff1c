package app.model;

/**
 * An analytics event: action, category, label and value. The trackers reuse one instance, so
 * each send fills every field.
 */
public class TrackingEvent {

    public enum Action {FAVOURITE, UNFAVOURITE, SHARE, NOTIFY_ME_CLICKED, SIGNOUT, PRODUCT_VIEW, ADD_TO_CART}

    public enum Category {PRODUCT, APPLICATION}

    public String action;

    public String category;

    public String label;

    public Long value;

    /** Fills the fields for a view of the product named name. */
    public void setProductView(String name) {
        action = Action.PRODUCT_VIEW.toString();
        category = Category.PRODUCT.toString();
        label = name;
        value = null;
    }
}
