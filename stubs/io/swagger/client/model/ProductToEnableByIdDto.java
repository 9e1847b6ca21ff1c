// Stand-in for the generated backend client's model ProductToEnableByIdDto (obfuscated field names).
package io.swagger.client.model;

public class ProductToEnableByIdDto {

    /** Product id. */
    public String a_4;
}
