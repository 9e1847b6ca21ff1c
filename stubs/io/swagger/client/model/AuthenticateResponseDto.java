// Stand-in for the generated backend client's model AuthenticateResponseDto (obfuscated field names).
package io.swagger.client.model;

public class AuthenticateResponseDto {

    /** Session token. */
    public String a_4;
}
