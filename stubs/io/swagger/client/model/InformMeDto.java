// Stand-in for the generated backend client's model InformMeDto (obfuscated field names).
package io.swagger.client.model;

public class InformMeDto {

    /** Device id. */
    public String a_4;

    /** E-mail. */
    public String b;

    /** Product id. */
    public String d;

    /** Variant id. */
    public String f;

    /** Package name. */
    public String g;
}
