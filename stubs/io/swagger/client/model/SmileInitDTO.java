// Stand-in for the generated backend client's model SmileInitDTO (obfuscated field names).
package io.swagger.client.model;

public class SmileInitDTO {

    /** Numeric customer id. */
    public String a_4;
}
