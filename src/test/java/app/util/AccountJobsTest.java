/*
 * Robolectric tests for the account jobs in AppHelper: back-in-stock requests, push device
 * registration, sign-out and session clearing, saving the customer and pickup preferences,
 * fetching and routing chats, and the abandoned-cart alarm. setUp gives each test a stored
 * AppConfig, a session token from Backend.authenticate, a fixed ANDROID_ID of "device-1" and a
 * live base activity. The test object then registers on the default EventBus, so its two
 * subscribers collect posted events in order into one list that tests read by index. Work that
 * finishes in the background is checked through Backend's recorded informMeRequests and devices
 * map, once waitUntil's condition holds.
 */
package app.util;

import static com.belrito.TestSupport.dialogText;
import static com.belrito.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.EditText;

import com.belrito.BelritoApplication;
import com.belrito.TestSupport;
import com.belrito.base.activity.BelritoBaseActivity;
import com.belrito.base.activity.CommonLoginActivity;
import com.belrito.base.activity.chat.ChatListScreen;
import com.belrito.base.activity.chat.MessageScreenActivity;
import com.belrito.base.service.AbandonCartBroadcast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.R;
import app.content.model.AppConfig;
import app.content.model.Contact;
import app.content.model.FeatureFlags;
import app.content.model.Location;
import app.content.model.PickupProduct;
import app.content.model.Product;
import app.content.model.Variant;
import app.model.ChatThread;
import app.model.TrackingEvent;
import app.model.event.ChatUpdatedEvent;
import app.model.event.SessionClearedEvent;
import io.realm.Realm;
import io.realm.RealmModel;
import io.swagger.client.Backend;
import io.swagger.client.model.DeviceDto;
import io.swagger.client.model.InformMeDto;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Holds events in the order they are posted: a SessionClearedEvent is stored whole, but a
     * ChatUpdatedEvent only as its reason string. JUnit makes a new test instance for each test
     * method, so the list starts empty every time.
     */
    private final List<Object> events = new ArrayList<>();
    private BelritoApplication app;
    private SharedPreferences prefs;
    private BelritoBaseActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // The tracker is a shared singleton, so its sent list is cleared here. That lets tests
        // read their own first tracking event with get(0).
        EventTracker.getInstance().sentEvents.clear();
        app = BelritoApplication.instance;
        prefs = app.preferences;
        AppConfig config = new AppConfig();
        config.moneyScale = 2;
        config.m = "#112233";
        config.n = "#FFFFFF";
        store(config);
        // Later tests depend on this token: fetchChats uses it in chatsFetchedAndListOpens, while
        // chatRules passes a different string to reach the failing path.
        app.sessionToken = Backend.authenticate(app.getString(R.string.shop_domain));
        // Tests look up Backend.devices under this same value and expect it in the sent inform-me
        // request.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        activity = Robolectric.buildActivity(BelritoBaseActivity.class).setup().get();
        // The default bus is process-wide. Without the matching unregister in tearDown, test
        // instances from earlier tests would stay subscribed.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(SessionClearedEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(ChatUpdatedEvent event) {
        events.add(event.reason);
    }

    /**
     * Each call runs its own transaction on the default Realm. The cast means only Realm model
     * objects can be passed; anything else throws ClassCastException.
     */
    private static void store(Object object) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate((RealmModel) object);
        realm.commitTransaction();
    }

    /**
     * Ids go through AppHelper's encoders, so tests compare against product.id and the variant id
     * rather than literal strings. The product has a single variant, which becomes the default
     * when no variant is passed.
     */
    private static Product product() {
        Product product = new Product();
        product.id = AppHelper.encodeProductId("1");
        product.handle = "linen-shirt";
        Variant variant = new Variant();
        variant.id = AppHelper.encodeVariantId("11");
        variant.price = 29.0;
        product.variants.add(variant);
        return product;
    }

    /**
     * The stored id is the Base64 form of a gid ending in 42. pushSubscribeAndUnsubscribe expects
     * only "42" back, so registration has to decode it and keep the trailing number.
     */
    private static Contact customer() {
        Contact contact = new Contact();
        contact.contactId = 1;
        contact.firstName = "Ann";
        contact.lastName = "Lee";
        contact.phone = "555";
        contact.email = "ann@example.com";
        contact.shopifyId = java.util.Base64.getEncoder().encodeToString("gid://shopify/Customer/42".getBytes());
        return contact;
    }

    /**
     * If the id is not in the dialog's layout, findViewById returns null and the click throws
     * NullPointerException.
     */
    private void click(android.app.Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /** A guest gives an e-mail in the back-in-stock dialog; an invalid one is refused, a valid one is sent. */
    @Test
    public void notifyMeAsksGuestForEmail() {
        // The active "backinstock" flag is stored before the dialog opens, because this guest path
        // depends on it.
        FeatureFlags flag = new FeatureFlags();
        flag.key = "backinstock";
        flag.active = true;
        store(flag);
        Product product = product();
        // No variant is passed here, so the sent request must carry the product's first variant
        // id.
        AppHelper.showNotifyMeDialog(activity, null, product, false);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.gift_code_et);
        // An address with nothing after "@" sets an error on the field and leaves the dialog open.
        // Since get(0) below is the valid address, this attempt never reached the backend.
        email.setText("ann@");
        click(dialog, R.id.gift_apply_btn);
        assertEquals(activity.getString(R.string.invalid_email_helper), String.valueOf(email.getError()));
        assertTrue(dialog.isShowing());
        email.setText("ann@example.com");
        click(dialog, R.id.gift_apply_btn);
        // Sending happens asynchronously, so the test waits for both the recorded request and the
        // result dialog before asserting.
        waitUntil(() -> !Backend.informMeRequests.isEmpty() && dialogText() != null);
        InformMeDto sent = Backend.informMeRequests.get(0);
        assertEquals("ann@example.com", sent.b);
        assertEquals(product.id, sent.d);
        assertEquals(product.variants.get(0).id, sent.f);
        assertEquals("device-1", sent.a_4);
        // The guest address is saved under "email", the same key the push and chat tests set for a
        // guest.
        assertEquals("ann@example.com", prefs.getString("email", ""));
        assertFalse(dialog.isShowing());
        assertTrue(dialogText(), dialogText().contains(activity.getString(R.string.product_detail_alert_message_inform_me)));
    }

    /** A signed-in customer's request goes at once and is tracked; a refused request shows the error. */
    @Test
    public void notifyMeSendsAtOnceAndShowsRefusal() {
        // A stored customer plus a logged-in state skips the e-mail prompt, and the customer's own
        // address is sent.
        store(customer());
        app.setLoggedIn(true);
        Product product = product();
        Variant second = new Variant();
        second.id = AppHelper.encodeVariantId("12");
        // The explicitly passed second variant is sent instead of the product's first.
        AppHelper.showNotifyMeDialog(activity, second, product, false);
        waitUntil(() -> !Backend.informMeRequests.isEmpty() && dialogText() != null);
        assertEquals(second.id, Backend.informMeRequests.get(0).f);
        assertEquals("ann@example.com", Backend.informMeRequests.get(0).b);
        TrackingEvent event = EventTracker.getInstance().sentEvents.get(0);
        assertEquals(TrackingEvent.Action.NOTIFY_ME_CLICKED.toString(), event.action);
        // The tracked label is the product handle, not its id.
        assertEquals("linen-shirt", event.label);
        // The old dialog is dismissed so the next dialog check sees only the one that follows.
        ShadowDialog.getLatestDialog().dismiss();
        app.setLoggedIn(false);
        // Logged out, with true as the last argument: an error dialog appears and the request
        // count stays at 1, so nothing new was sent.
        AppHelper.showNotifyMeDialog(activity, null, product, true);
        waitUntil(() -> dialogText() != null);
        assertTrue(dialogText(), dialogText().contains(activity.getString(R.string.ann_error_has_occured)));
        assertEquals(1, Backend.informMeRequests.size());
    }

    /** Push subscribe registers the device with the customer's details; unsubscribe removes it. */
    @Test
    public void pushSubscribeAndUnsubscribe() {
        // The customer is stored but not logged in, and the device details still come from that
        // stored contact.
        store(customer());
        AppHelper.subscribeFirebaseNotifications();
        waitUntil(() -> Backend.devices.containsKey("device-1"));
        DeviceDto device = Backend.devices.get("device-1");
        assertFalse(device.s.isEmpty());
        assertEquals("Ann Lee", device.p);
        assertEquals("555", device.o);
        assertEquals("42", device.g);
        // Package name and version are compared as one joined string, for example "<package>
        // 1.0.0".
        assertEquals(app.getPackageName() + " 1.0.0", device.q + " " + device.a_4);
        assertEquals("en-US", device.k);
        AppHelper.unsubscribeNotifications();
        // Unsubscribing removes the device-1 entry, which leaves the map empty.
        waitUntil(() -> Backend.devices.isEmpty());
    }

    /** An empty or blacklisted token sends nothing; a guest's saved e-mail goes in place of the phone. */
    @Test
    public void pushRegistrationRules() {
        // Both calls return without a device appearing. The wait below only succeeds once a valid
        // token is registered.
        AppHelper.registerDeviceForNotifications("BLACKLISTED");
        AppHelper.registerDeviceForNotifications("");
        // commit is used rather than apply, so the write has finished before registration reads
        // the address.
        prefs.edit().putString("email", "bob@example.com").commit();
        AppHelper.registerDeviceForNotifications("token-2");
        waitUntil(() -> Backend.devices.containsKey("device-1"));
        DeviceDto device = Backend.devices.get("device-1");
        assertEquals("token-2", device.s);
        assertEquals("bob@example.com", device.o);
        // With no stored contact, the fields filled from a customer stay null, while the guest
        // address fills o.
        assertNull(device.p);
        assertNull(device.g);
    }

    /** Sign out clears customer, tokens, chats and login, tracks it, re-registers push and clears checkout. */
    @Test
    public void signOutClearsSession() {
        store(customer());
        app.setLoggedIn(true);
        app.chats.add(new ChatThread());
        app.discountCode = "SAVE10";
        app.checkoutState = 2;
        // Every key seeded here is checked after sign-out, so a new key that signOut clears needs
        // its own seeding here.
        prefs.edit().putString("email", "ann@example.com").putString("shopifyToken", "t").putString("loginToken", "l")
                .putString("lastCheckoutId", "c1").putString("selectedPickUpHandle", "store-1")
                .putInt("checkoutDeliveryType", 1).commit();
        AppHelper.signOut();
        assertNull(AccountSettings.getCustomer(Realm.getDefaultInstance()));
        // A null joins as the text "null", so this equals "" only if all three values are empty
        // strings, not removed ones.
        assertEquals("", prefs.getString("email", null) + prefs.getString("shopifyToken", null) + prefs.getString("loginToken", null));
        assertFalse(app.isLoggedIn);
        assertTrue(app.chats.isEmpty());
        assertNull(app.discountCode);
        assertTrue(events.get(0) instanceof SessionClearedEvent);
        TrackingEvent event = EventTracker.getInstance().sentEvents.get(0);
        // Action and label are joined into one string, and the label is "ANDROID".
        assertEquals(TrackingEvent.Action.SIGNOUT.toString() + "ANDROID", event.action + event.label);
        assertEquals("", prefs.getString("lastCheckoutId", null) + prefs.getString("selectedPickUpHandle", null));
        // Unlike the string keys, the delivery type is removed outright.
        assertFalse(prefs.contains("checkoutDeliveryType"));
        assertEquals(0, app.checkoutState);
        // Push registration is redone after sign-out, and the new device no longer carries the
        // customer's name.
        waitUntil(() -> Backend.devices.containsKey("device-1"));
        assertNull(Backend.devices.get("device-1").p);
    }

    /** A cart with items keeps the checkout on sign out; clearSession keeps the address and e-mail for an account. */
    @Test
    public void checkoutKeptRules() {
        // A cart item is enough for signOut to keep the checkout id and checkout state 2.
        app.putCartItem("v1", 1);
        prefs.edit().putString("lastCheckoutId", "c1").commit();
        app.checkoutState = 2;
        AppHelper.signOut();
        assertEquals("c1", prefs.getString("lastCheckoutId", null));
        assertEquals(2, app.checkoutState);
        app.setCheckoutEmail("ann@example.com");
        app.discountCode = "SAVE10";
        app.isCheckoutReady = true;
        // A non-null account id keeps the checkout e-mail but resets the discount, the ready flag,
        // shipping price (to -1) and the checkout id (to "").
        AppHelper.clearSession("account-1");
        assertEquals("ann@example.com", app.checkoutEmail);
        assertNull(app.discountCode);
        assertFalse(app.isCheckoutReady);
        assertEquals(-1, app.shippingPrice, 0);
        assertEquals("", prefs.getString("lastCheckoutId", null));
        // With a null account id, the checkout e-mail is cleared to "" as well.
        AppHelper.clearSession(null);
        assertEquals("", app.checkoutEmail);
    }

    /** Saving the customer makes contact 1 and later keeps what a save leaves empty; pickup, e-mail and delivery prefs. */
    @Test
    public void saveCustomerAndPrefs() {
        AppHelper.updateCustomer("ann@example.com", "Ann", "Lee", "555", "gid-1");
        // The empty e-mail, null first name and empty phone keep the first save's values, while
        // the last name and id are replaced. The first save creates contact 1.
        AppHelper.updateCustomer("", null, "Smith", "", "gid-2");
        Contact stored = AccountSettings.getCustomer(Realm.getDefaultInstance());
        assertEquals(1, stored.contactId);
        assertEquals("Ann Smith|555|ann@example.com|gid-2",
                stored.getFullName() + "|" + stored.phone + "|" + stored.email + "|" + stored.shopifyId);
        PickupProduct pickup = new PickupProduct();
        pickup.handle = "store-1";
        pickup.location = new Location();
        pickup.location.address = "Main St 1";
        AppHelper.saveSelectedPickUp(pickup);
        PickupProduct other = new PickupProduct();
        other.handle = "store-2";
        // This pickup has no location, so the handle changes to store-2 but the saved address
        // stays from store-1.
        AppHelper.saveSelectedPickUp(other);
        assertEquals("store-2", AppHelper.getSelectedPickUpHandle());
        assertEquals("Main St 1", prefs.getString("selectedPickUpAddress", null));
        AppHelper.clearPickUpSelection();
        // Both values join to "" only if both were set to empty strings.
        assertEquals("", AppHelper.getSelectedPickUpHandle() + prefs.getString("selectedPickUpAddress", null));
        AppHelper.saveEmail("bob@example.com");
        assertEquals("bob@example.com", prefs.getString("email", null));
        AppHelper.saveDeliveryType((short) 2);
        assertEquals(2, prefs.getInt("checkoutDeliveryType", -1));
        // Saving the customer also re-registers push, so the device carries the joined first and
        // new last name.
        waitUntil(() -> Backend.devices.containsKey("device-1"));
        assertEquals("Ann Smith", Backend.devices.get("device-1").p);
    }

    /** A guest's chats are fetched into the app and open the chat list. */
    @Test
    public void chatsFetchedAndListOpens() {
        prefs.edit().putString("email", "ann@example.com").commit();
        List<Boolean> results = new ArrayList<>();
        // The callback's boolean is collected in a list so the test can wait for it and then read
        // it.
        AppHelper.fetchChats(app.sessionToken, results::add);
        waitUntil(() -> !results.isEmpty());
        assertTrue(results.get(0));
        // A successful fetch posts a ChatUpdatedEvent with reason "update".
        assertEquals("update", events.get(0));
        ChatThread chat = app.getChats().get(0);
        assertEquals("chat1|Question about a shirt|2", chat.id + "|" + chat.title + "|" + chat.messages.size());
        assertEquals("Yes, size L is in stock.|SENT|TEXT", chat.messages.get(1).text + "|" + chat.messages.get(1).status + "|" + chat.messages.get(1).type);
        AppHelper.openChatScreen(activity);
        // With fetched chats present, the chat list screen opens.
        assertEquals(ChatListScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A failed fetch answers false; with no chats a customer opens a conversation and a guest the login. */
    @Test
    public void chatRules() {
        prefs.edit().putString("email", "ann@example.com").commit();
        List<Boolean> results = new ArrayList<>();
        // An unknown token makes the fetch report false, and no chats are stored.
        AppHelper.fetchChats("not-a-token", results::add);
        waitUntil(() -> !results.isEmpty());
        assertFalse(results.get(0));
        app.setLoggedIn(true);
        // Logged in with no chats, a conversation screen opens with type "main".
        AppHelper.openChatScreen(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageScreenActivity.class.getName() + "main", started.getComponent().getClassName() + started.getStringExtra("type"));
        app.setLoggedIn(false);
        app.chats.add(new ChatThread());
        // The chat added above does not matter here: a guest whose saved e-mail is empty is sent
        // to login with type "main".
        prefs.edit().putString("email", "").commit();
        AppHelper.openChatScreen(activity);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonLoginActivity.class.getName() + "main", started.getComponent().getClassName() + started.getStringExtra("type"));
    }

    /** The abandoned-cart alarm enables its receiver and wakes it the given minutes later, replacing an earlier one. */
    @Test
    public void abandonCartAlarm() {
        long before = System.currentTimeMillis();
        AppHelper.scheduleAbandonCartAlarm(60);
        // The second call replaces the first, so exactly one alarm remains, set from 30 minutes.
        AppHelper.scheduleAbandonCartAlarm(30);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        long delay = alarm.getTriggerAtMs() - before;
        // Thirty minutes is 30 × 60 × 1000 = 1,800,000 ms. The upper bound allows up to 5 s for
        // the test itself to run.
        assertTrue(String.valueOf(delay), delay >= 1800000 && delay < 1805000);
        ComponentName receiver = new ComponentName(app, AbandonCartBroadcast.class);
        assertEquals(receiver, shadowOf(alarm.operation).getSavedIntent().getComponent());
        // Scheduling enables the receiver component, which the assertion checks.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
    }
}
