// Stand-in for the generated backend client's model CurrencyRateDto (obfuscated field names).
package io.swagger.client.model;

public class CurrencyRateDto {

    /** Amount. */
    public Double a_4;

    /** From currency code. */
    public String b;

    /** To currency code. */
    public String c;
}
