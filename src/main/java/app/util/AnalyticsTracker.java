/*
 * Builds analytics events and forwards them: each public method packs its arguments into a Bundle
 * under fixed keys and passes it, with a fixed event name, to log. log appends the event to
 * loggedEvents and then hands it to the analytics manager's client. Callers share one instance
 * through getInstance, which creates it on first use.
 */
package app.util;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.content.model.Product;
import app.content.model.Variant;
import app.content.util.AnalyticsManager;

/**
 * The app's own analytics events (push opens, cart adds, device registration, quick actions,
 * collection views), sent to the analytics client. What was sent stays readable in
 * {@link #loggedEvents}.
 */
public class AnalyticsTracker {

    /** One event sent: its name and parameters. */
    public static class LoggedEvent {

        public final String name;

        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static AnalyticsTracker instance;

    /**
     * Synchronized so adds from different threads don't interleave; by the Collections contract,
     * iterating it still needs a synchronized block on the list.
     */
    public final List<LoggedEvent> loggedEvents = Collections.synchronizedList(new ArrayList<>());

    /**
     * Synchronized so two first calls on different threads can't each build an instance.
     */
    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /** The app was opened from a notification about id, of type "PRODUCT", "CATEGORY" or "TEXT". */
    public void trackNotificationOpen(String id, String type) {
        Bundle params = new Bundle();
        params.putString("id", id);
        params.putString("type", type);
        log("notification_open", params);
    }

    public void trackAddToCart(Product product, Variant variant, int quantity) {
        Bundle params = new Bundle();
        params.putString("product_id", AppHelper.decodeProductId(product.getId()));
        params.putString("product_name", product.getName());
        params.putString("variant_id", variant.getId());
        params.putString("sku", variant.getSku());
        // A null price leaves the price key out rather than writing a default, so readers can tell
        // an unknown price from zero.
        if (variant.getPrice() != null) {
            params.putDouble("price", variant.getPrice());
        }
        params.putString("currency", product.getCurrencyCode());
        params.putInt("quantity", quantity);
        log("add_to_cart", params);
    }

    public void trackDeviceRegistration() {
        Bundle params = new Bundle();
        params.putString("device_id", AppHelper.getAndroidId());
        log("device_registration", params);
    }

    public void logQuickAction(Integer id, String title, String value) {
        Bundle params = new Bundle();
        // Same pattern: a null id omits the key, since putInt takes a primitive.
        if (id != null) {
            params.putInt("id", id);
        }
        params.putString("title", title);
        params.putString("value", value);
        log("quick_action", params);
    }

    public void trackCollection(String collectionKey, String menuName) {
        Bundle params = new Bundle();
        params.putString("collection", collectionKey);
        params.putString("menu", menuName);
        log("collection_view", params);
    }

    private void log(String name, Bundle params) {
        // Recorded before sending, so the local record keeps the event even if the forward throws.
        loggedEvents.add(new LoggedEvent(name, params));
        AnalyticsManager.getInstance().firebaseAnalytics.a.zza(name, params);
    }
}
