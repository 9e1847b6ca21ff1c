package app.content.model;

/**
 * The startup analytics event: type, category, value and extra. The manager
 * reuses one instance, so each send fills every field.
 */
public class AnalyticsEvent {

    public enum EventType {APP_OPEN, INSTALL}

    public enum EventCategory {APPLICATION}

    public String type;

    public String category;

    public String value;

    public String extra;

    /** Fills the fields for the install event, sent once on the first entry. */
    public void setInstallEvent() {
        type = EventType.INSTALL.toString();
        category = EventCategory.APPLICATION.toString();
        value = "ANDROID";
        extra = null;
    }
}
