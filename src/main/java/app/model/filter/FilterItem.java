package app.model.filter;

import java.io.Serializable;

/**
 * One chosen search filter: the filter's key, its value and the label shown.
 */
public class FilterItem implements Serializable {

    public String key;

    public String value;

    public String label;

    public FilterItem() {
    }
}
