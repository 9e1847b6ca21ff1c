// Stand-in for the generated backend client's TranslationDto: one text of one object's field.
package io.swagger.client.model;

public class TranslationDto {

    public String id;

    public String field;

    public String text;
}
