// Stands in for the install tracker's DownloadTracker (obfuscated n.b.a.g.d_2): tracks the app's download, in memory.
package n.b.a.g;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import n.b.a.c;

public class d_2 {
    /** Something extra appended to the download address; None adds nothing. */
    public abstract static class a {
        /** The extra part of the address, or null. */
        public abstract String a();

        public static class a_2 extends a {
            public a_2() {
            }

            @Override
            public String a() {
                return null;
            }
        }
    }

    private final n.b.a.d_2 tracker;
    /** Lock around the once-per-version check. */
    public final Object b = new Object();
    /** The tracker's preferences. */
    public final SharedPreferences d;
    /** The app's version name (null when it has none). */
    public final String g;
    /** The app's package info. */
    public final PackageInfo h;

    public d_2(n.b.a.d_2 tracker) {
        this.tracker = tracker;
        this.d = tracker.getPreferences();
        Context context = tracker.context;
        try {
            this.h = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        this.g = h.versionName;
    }

    /** trackNewAppDownload: one download event for this package and version, sent to the tracker. */
    public void b(c base, a extra) {
        String version = g == null ? Integer.toString(h.versionCode) : g;
        String address = "http://" + h.packageName + ":" + version;
        String extraPart = extra.a();
        if (extraPart != null) {
            address = address + "/" + extraPart;
        }
        c event = new c(base)
                .set("event_category", "Application")
                .set("event_action", "downloaded")
                .set("download", address)
                .set("url", address);
        tracker.track(event);
    }
}
