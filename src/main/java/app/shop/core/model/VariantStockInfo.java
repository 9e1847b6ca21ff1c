package app.shop.core.model;

/**
 * What the variants of one product have in common: whether any is low on stock and whether any
 * has a SKU.
 */
public class VariantStockInfo {

    public boolean hasLowStock;

    public boolean hasSku;

    public VariantStockInfo() {
    }
}
