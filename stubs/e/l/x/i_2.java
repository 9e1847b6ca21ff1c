// Stands in for the Facebook SDK's AppEventsLogger (obfuscated e.l.x.i_2): keeps what it is given in memory, sends nothing.
package e.l.x;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import e.l.g_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class i_2 {
    /** Applications activated, oldest first. */
    public static final List<Application> activatedApps = Collections.synchronizedList(new ArrayList<>());

    /** One logged event. */
    public static final class Event {
        public final String name;
        public final double valueToSum;
        public final Bundle parameters;

        Event(String name, double valueToSum, Bundle parameters) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.parameters = parameters;
        }
    }

    public final Context context;
    /** Events logged through this logger, oldest first. */
    public final List<Event> loggedEvents = Collections.synchronizedList(new ArrayList<>());

    private i_2(Context context) {
        this.context = context;
    }

    public static i_2 newLogger(Context context) {
        return new i_2(context);
    }

    /** activateApp; the SDK must be initialised first. */
    public static void a(Application application) {
        if (!g_2.r()) {
            throw new IllegalStateException("The Facebook sdk must be initialized before calling activateApp");
        }
        activatedApps.add(application);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        loggedEvents.add(new Event(eventName, valueToSum, parameters == null ? null : new Bundle(parameters)));
    }
}
