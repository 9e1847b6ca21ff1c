package app.util;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.content.util.AnalyticsManager;
import app.model.TrackingEvent;
import e.l.g_2;
import e.l.x.i_2;

/**
 * Sends the screens' analytics events and screen views to the analytics client, and product
 * events to the Facebook logger when the Facebook SDK is on. What was sent stays readable in the
 * lists.
 */
public class EventTracker {

    public enum ScreenName {PRODUCT_DETAIL}

    private static EventTracker instance;

    /** The shared event; each send fills it first. */
    public final TrackingEvent event = new TrackingEvent();

    /** True once the Facebook SDK is initialised; facebookLogger is then set. */
    public boolean facebookEnabled;

    public i_2 facebookLogger;

    /** Events sent, as copies, oldest first. */
    public final List<TrackingEvent> sentEvents = Collections.synchronizedList(new ArrayList<>());

    /** Screen names tracked, oldest first. */
    public final List<String> screens = Collections.synchronizedList(new ArrayList<>());

    /** The tracker, with facebookEnabled telling whether the Facebook SDK is initialised now. */
    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        instance.facebookEnabled = g_2.r();
        if (instance.facebookEnabled && instance.facebookLogger == null) {
            instance.facebookLogger = i_2.newLogger(g_2.applicationContext);
        }
        return instance;
    }

    /** Sends the event under its action, with its category, label and value. */
    public void sendEvent(TrackingEvent trackingEvent) {
        TrackingEvent sent = new TrackingEvent();
        sent.action = trackingEvent.action;
        sent.category = trackingEvent.category;
        sent.label = trackingEvent.label;
        sent.value = trackingEvent.value;
        sentEvents.add(sent);
        Bundle params = new Bundle();
        params.putString("category", sent.category);
        params.putString("label", sent.label);
        if (sent.value != null) {
            params.putLong("value", sent.value);
        }
        AnalyticsManager.getInstance().firebaseAnalytics.a.zza(sent.action, params);
    }

    /** Sends an add-to-cart event: the SKU with its option values as label, qty as value. */
    public void trackAddToCart(String variantNumId, String skuWithOptions, Double price, int qty) {
        event.action = TrackingEvent.Action.ADD_TO_CART.toString();
        event.category = TrackingEvent.Category.PRODUCT.toString();
        event.label = skuWithOptions;
        event.value = (long) qty;
        sendEvent(event);
    }

    /** Logs the added product to Facebook (when on), valued at its price. */
    public void trackProductAdded(String variantNumId, String skuWithOptions, String name, Double price) {
        if (facebookEnabled) {
            Bundle bundle = new Bundle();
            bundle.putString("fb_content_id", variantNumId);
            bundle.putString("fb_content_type", "product");
            bundle.putString("fb_description", skuWithOptions);
            bundle.putString("Product Name", name);
            facebookLogger.logEvent("fb_mobile_add_to_cart", price == null ? 0.0 : price, bundle);
        }
    }

    /** Sends a screen view of screenName, shown by activity. */
    public void trackScreen(Activity activity, String screenName) {
        screens.add(screenName);
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_class", activity.getClass().getSimpleName());
        AnalyticsManager.getInstance().firebaseAnalytics.a.zza("screen_view", params);
    }
}
