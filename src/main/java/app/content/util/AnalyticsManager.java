package app.content.util;

import android.os.Bundle;
import android.util.Log;

import com.belrito.BelritoApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.content.model.AnalyticsEvent;

/**
 * The startup analytics: the app's events (open, install) and the steps that fell back to their
 * cache. Events go to the analytics client.
 */
public class AnalyticsManager {

    private static AnalyticsManager instance;

    /** The shared event; each send fills it first. */
    public final AnalyticsEvent event = new AnalyticsEvent();

    /** The install tracker's base request. */
    public n.b.a.c trackMe;

    /** The install tracker. */
    public n.b.a.d_2 tracker;

    /** The analytics client. */
    public final FirebaseAnalytics firebaseAnalytics;

    private AnalyticsManager() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(BelritoApplication.instance);
        trackMe = new n.b.a.c();
        tracker = new n.b.a.d_2(BelritoApplication.instance);
    }

    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    /** Logs that step ("initialData", "showcase", "reviewSort") was served from its cache. */
    public void logCacheUsed(String step) {
        Log.i("AnalyticsManager", "cache used for " + step);
    }

    /** Sends event to the analytics client under its type, with category, value and extra. */
    public void sendEvent(AnalyticsEvent event) {
        firebaseAnalytics.a.zza(event.type, params(event));
    }

    /** Sends the install event on the install channel (the Facebook logger, when it is on). */
    public void sendInstallEvent(AnalyticsEvent event) {
        app.util.EventTracker tracker = app.util.EventTracker.getInstance();
        if (tracker.facebookEnabled) {
            tracker.facebookLogger.logEvent(event.type, 0.0, params(event));
        }
    }

    /** True when the install tracker is set up. */
    public boolean isTrackerReady() {
        return trackMe != null && tracker != null;
    }

    private static Bundle params(AnalyticsEvent event) {
        Bundle params = new Bundle();
        params.putString("category", event.category);
        params.putString("value", event.value);
        params.putString("extra", event.extra);
        return params;
    }
}
