package app.shop.core.model.sizechart;

import java.io.Serializable;
import java.util.List;

/**
 * A size chart of the size-chart integration: its title, its image or page URL, and the rules
 * that pick the products it applies to ("ALL" rules must all hold, otherwise any one).
 */
public class SizeChart implements Serializable {

    public String title;

    public String url;

    public String imageUrl;

    public String matchType;

    public List<SizeChartRule> rules;

    public String getTitle() {
        return title;
    }
}
