package app.model;

/**
 * A converted price and the number of fraction digits to show it with.
 */
public class PriceConversion {

    public Double amount;

    public int scale;

    public PriceConversion(Double amount, int scale) {
        this.amount = amount;
        this.scale = scale;
    }
}
