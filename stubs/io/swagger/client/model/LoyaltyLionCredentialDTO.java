// Stand-in for the generated backend client's model LoyaltyLionCredentialDTO (obfuscated field names).
package io.swagger.client.model;

public class LoyaltyLionCredentialDTO {

    /** Auth token. */
    public String a_4;

    /** Auth date. */
    public String b;
}
