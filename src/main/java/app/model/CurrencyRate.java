package app.model;

import java.util.List;

/**
 * The rate tiers of one display currency of the currency converter.
 */
public class CurrencyRate {

    /** Currency code, e.g. "EUR". */
    public String code;

    public List<RateTier> rateTiers;

    /**
     * A converted price from min (inclusive) up to max (exclusive; null for no upper end) is
     * rounded up to a multiple of roundTo and shown with scale fraction digits.
     */
    public static class RateTier {

        public Double min;

        public Double max;

        public Double roundTo;

        public int scale;
    }
}
