package app.shop.base.model.event.search;

/**
 * EventBus event: search for value.
 */
public class QueryEvent {

    public String value;
}
