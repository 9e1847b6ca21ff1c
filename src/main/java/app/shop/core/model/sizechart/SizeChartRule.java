package app.shop.core.model.sizechart;

import java.io.Serializable;

/**
 * One rule of a size chart: the product column it tests ("product_tag", "product_type",
 * "vendor"), the value it compares with, and the relation ("equal" or "not_equal").
 */
public class SizeChartRule implements Serializable {

    public String column;

    public String condition;

    public String relation;
}
