package app.content.model.translation;

/**
 * One text to translate: the id of the object it belongs to, the field and the text.
 */
public class TranslationRequest {

    public String id;

    public String field;

    public String text;

    public TranslationRequest() {
    }
}
