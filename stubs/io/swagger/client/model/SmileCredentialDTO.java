// Stand-in for the generated backend client's model SmileCredentialDTO (obfuscated field names).
package io.swagger.client.model;

public class SmileCredentialDTO {

    /** Customer token. */
    public String c;
}
