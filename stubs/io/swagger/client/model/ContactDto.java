// Stand-in for the generated backend client's model ContactDto.
package io.swagger.client.model;

/** The shop's contact action: up to two contact entries. */
public class ContactDto {

    public Integer id;

    public ContactItemDto primary;

    public ContactItemDto secondary;
}
