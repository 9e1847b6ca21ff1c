package app.shop.base.model.event;

import org.json.JSONObject;

/**
 * EventBus event: the filter screen sent a choice. type is "CATEGORY", "SEARCH" or "FILTER";
 * json holds the chosen filter options.
 */
public class FilterEvent {

    public JSONObject json;

    public String type;
}
