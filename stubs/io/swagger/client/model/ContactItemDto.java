// Stand-in for the generated backend client's model ContactItemDto.
package io.swagger.client.model;

/** One contact entry; type is FACEBOOK, TWITTER, MAP, PHONE, EMAIL, WHATSAPP, INSTAGRAM, URL, FACEBOOK_MESSENGER or EVDAVO_MESSAGE. */
public class ContactItemDto {

    public Integer id;

    public String type;

    public String title;

    /** URL, number or address. */
    public String value;
}
