package app.model;

/**
 * A message shown in an info alert.
 */
public class InfoMessage {

    public String message;

    public InfoMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
