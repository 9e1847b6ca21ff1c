// Stands in for the Storefront SDK's CurrencyCode.
package e.v.a;

public enum e3 {
    AED, ARS, AUD, BGN, BRL, CAD, CHF, CLP, CNY, COP, CZK, DKK, EGP, EUR, GBP, HKD, HUF, IDR, ILS, INR,
    ISK, JPY, KRW, KWD, MAD, MXN, MYR, NGN, NOK, NZD, PEN, PHP, PKR, PLN, QAR, RON, RSD, RUB, SAR, SEK,
    SGD, THB, TRY, TWD, UAH, USD, VND, ZAR;

    /** The code of that GraphQL name, or null for a code it does not know. */
    public static e3 fromGraphQl(String name) {
        for (e3 code : values()) {
            if (code.name().equals(name)) {
                return code;
            }
        }
        return null;
    }
}
