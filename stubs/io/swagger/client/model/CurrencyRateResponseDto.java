// Stand-in for the generated backend client's model CurrencyRateResponseDto (obfuscated field names).
package io.swagger.client.model;

public class CurrencyRateResponseDto {

    /** The amount in the target currency. */
    public Double a_4;
}
