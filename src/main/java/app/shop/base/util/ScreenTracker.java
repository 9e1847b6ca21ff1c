/*
 * Keeps one lazily created tracker that passes each screen view straight on to the EventTracker
 * singleton; ScreenType names the product list screens.
 */
package app.shop.base.util;

import android.app.Activity;

import app.util.EventTracker;

/**
 * Tracks the product list screens' views through the EventTracker.
 */
public class ScreenTracker {

    public enum ScreenType {FAVORITES_LIST, RECENTLY_LIST, PRODUCT_LIST}

    private static ScreenTracker instance;

    /**
     * Synchronized, so threads racing on the first call still end up sharing one instance.
     */
    public static synchronized ScreenTracker getInstance() {
        if (instance == null) {
            instance = new ScreenTracker();
        }
        return instance;
    }

    public void trackScreen(Activity activity, String screenName) {
        EventTracker.getInstance().trackScreen(activity, screenName);
    }
}
