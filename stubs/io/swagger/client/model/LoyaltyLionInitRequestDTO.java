// Stand-in for the generated backend client's model LoyaltyLionInitRequestDTO (obfuscated field names).
package io.swagger.client.model;

public class LoyaltyLionInitRequestDTO {

    /** Customer e-mail. */
    public String a_4;

    /** Numeric customer id. */
    public String b;
}
