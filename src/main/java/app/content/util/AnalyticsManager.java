package app.content.util;

import android.os.Bundle;
import android.util.Log;

import com.belrito.BelritoApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.content.model.AnalyticsEvent;

/**
 * The startup analytics: the app's events (open, install) and the steps that fell back to their
 * cache. Events go to the analytics client (e_4).
 */
public class AnalyticsManager {

    private static AnalyticsManager instance;

    /** The shared event; each send fills it first. */
    public final AnalyticsEvent a_4 = new AnalyticsEvent();

    /** The install tracker's base request. */
    public n.b.a.c d;

    /** The install tracker. */
    public n.b.a.d_2 b_5;

    /** The analytics client. */
    public final FirebaseAnalytics e_4;

    private AnalyticsManager() {
        e_4 = FirebaseAnalytics.getInstance(BelritoApplication.b0);
        d = new n.b.a.c();
        b_5 = new n.b.a.d_2(BelritoApplication.b0);
    }

    public static synchronized AnalyticsManager j() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    /** Logs that step ("initialData", "showcase", "reviewSort") was served from its cache. */
    public void g(String step) {
        Log.i("AnalyticsManager", "cache used for " + step);
    }

    /** Sends event to the analytics client under its type, with category, value and extra. */
    public void m(AnalyticsEvent event) {
        e_4.a.zza(event.a_4, params(event));
    }

    /** Sends the install event on the install channel (the Facebook logger, when it is on). */
    public void r(AnalyticsEvent event) {
        app.util.EventTracker tracker = app.util.EventTracker.getInstance();
        if (tracker.facebookEnabled) {
            tracker.facebookLogger.logEvent(event.a_4, 0.0, params(event));
        }
    }

    /** True when the install tracker is set up. */
    public boolean k() {
        return d != null && b_5 != null;
    }

    private static Bundle params(AnalyticsEvent event) {
        Bundle params = new Bundle();
        params.putString("category", event.b);
        params.putString("value", event.c);
        params.putString("extra", event.d);
        return params;
    }
}
