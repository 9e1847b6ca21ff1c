// Stands in for Firebase Analytics (FirebaseAnalytics and the internal recorder behind field a): keeps logged events in memory, sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** The internal recorder the app calls directly. */
    public final Recorder a = new Recorder();

    /** One logged event: its name and a copy of its parameters (null when none were given). */
    public static final class Event {
        public final String name;
        public final Bundle parameters;

        Event(String name, Bundle parameters) {
            this.name = name;
            this.parameters = parameters;
        }
    }

    public static final class Recorder {
        /** Events logged, oldest first. */
        public final List<Event> events = Collections.synchronizedList(new ArrayList<>());

        /** logEvent. */
        public void zza(String name, Bundle parameters) {
            events.add(new Event(name, parameters == null ? null : new Bundle(parameters)));
        }
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
