package app.content.model;

/**
 * The startup analytics event: type (a_4), category (b), value (c) and extra (d). The manager
 * reuses one instance, so each send fills every field.
 */
public class AnalyticsEvent {

    public enum EventType {APP_OPEN, INSTALL}

    public enum EventCategory {APPLICATION}

    public String a_4;

    public String b;

    public String c;

    public String d;

    /** Fills the fields for the install event, sent once on the first entry. */
    public void a() {
        a_4 = EventType.INSTALL.toString();
        b = EventCategory.APPLICATION.toString();
        c = "ANDROID";
        d = null;
    }
}
