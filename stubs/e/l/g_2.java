// Stands in for the Facebook SDK's FacebookSdk (obfuscated e.l.g_2): records its set-up in memory, sends nothing.
package e.l;

import android.content.Context;

public final class g_2 {
    /** The application id, set by the app before initialising. */
    public static String c_3;
    /** A flag the app sets to TRUE when the SDK is on. */
    public static Boolean s;
    /** The context given to w(); null until then. */
    public static Context applicationContext;
    /** The last value given to y(). */
    public static Boolean autoLogAppEventsEnabled;

    private g_2() {
    }

    /** isInitialized. */
    public static synchronized boolean r() {
        return applicationContext != null;
    }

    /** sdkInitialize. */
    public static synchronized void w(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** The auto-logging switch. */
    public static synchronized void y(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }
}
