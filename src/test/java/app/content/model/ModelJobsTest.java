/*
 * Robolectric tests of model helpers. They check ContactAction's quick-action labels, icons and
 * click targets, Contact's full name, CollectionView's layout under stored feature flags, the
 * equality of Policy2 and ShowcaseItem, and ObjectSupplier's modes. setUp resets the shared test
 * state and the logged analytics events before each test. The store helper writes Realm objects so
 * that they take effect in the assertions that follow.
 */
package app.content.model;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.*;

import com.belrito.BelritoApplication;
import com.belrito.TestSupport;
import com.belrito.base.activity.*;

import app.R;
import app.data.stats.CollectionView;
import app.util.AnalyticsTracker;

import io.realm.Realm;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import unnamed.ObjectSupplier;

/**
 * Runs on Robolectric, so activities, started intents and dialogs are shadowed and can be
 * inspected.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelJobsTest {

    private BelritoBaseActivity activity;
    private ShadowActivity screen;
    /**
     * Counts calls to the callback passed to bindAction; the ten click() calls and one dialog
     * confirm in quickActionsShowAndOpen are expected to leave it at 7, so not every action calls
     * it.
     */
    private int feedbacks;

    @Before
    public void setUp() throws Exception {
        // Both resets come first, so dialogs and analytics events from an earlier test cannot
        // satisfy this test's dialogText and lastQuickAction checks.
        TestSupport.reset();
        AnalyticsTracker.getInstance().loggedEvents.clear();
        activity = Robolectric.buildActivity(BelritoBaseActivity.class).setup().get();
        screen = shadowOf(activity);
    }

    private static void store(io.realm.RealmObject... objects) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (io.realm.RealmObject object : objects) {
            realm.copyToRealmOrUpdate(object);
        }
        realm.commitTransaction();
        // Clears the application's cached config and flags after every commit;
        // collectionViewLayout relies on the stored flags changing getLayout's result straight
        // after each store call.
        BelritoApplication.instance.cachedConfig = null;
        BelritoApplication.instance.cachedFeatureFlags = null;
    }

    private static ContactData contact(String type, String title, String value) {
        ContactData data = new ContactData();
        // Every expected event string carries this id, as in "quick_action 7 ...".
        data.id = 7;
        data.type = type;
        data.title = title;
        data.value = value;
        return data;
    }

    private Intent click(String type, String value) {
        View button = new View(activity);
        // A fresh view is bound for each click. The returned intent is the next started activity,
        // or null when the click started none.
        new ContactAction().bindAction(activity, button, contact(type, "Action " + type, value), () -> feedbacks++, null, null);
        button.performClick();
        return screen.getNextStartedActivity();
    }

    private static String lastQuickAction() {
        java.util.List<AnalyticsTracker.LoggedEvent> events = AnalyticsTracker.getInstance().loggedEvents;
        // Formats the newest logged event as "name id title value", or gives null when none was
        // logged since setUp.
        AnalyticsTracker.LoggedEvent event = events.isEmpty() ? null : events.get(events.size() - 1);
        return event == null ? null : event.name + " " + event.params.getInt("id") + " " + event.params.getString("title")
                + " " + event.params.getString("value");
    }

    /** Quick action label, icon and each opener. */
    @Test
    public void quickActionsShowAndOpen() {
        AppConfig config = new AppConfig();
        config.messageEnabled = false;
        // Stored before the labels are set; with messageEnabled false, the EVDAVO_MESSAGE label
        // below is expected to be hidden.
        store(config);
        ContactAction action = new ContactAction();
        TextView label = new TextView(activity);
        // The hex colour "#FF0000" is expected to become the label's text colour Color.RED.
        action.setActionLabel(label, contact("FACEBOOK", "Follow us", "https://facebook.com/shop"), "#FF0000");
        assertEquals("Follow us", label.getText().toString());
        assertEquals(Color.RED, label.getCurrentTextColor());
        TextView chatLabel = new TextView(activity);
        action.setActionLabel(chatLabel, contact("EVDAVO_MESSAGE", "Chat", ""), null);
        assertEquals(View.GONE, chatLabel.getVisibility());
        ImageView icon = new ImageView(activity);
        action.setActionIcon(activity, icon, contact("PHONE", "Call", "+441234"), null);
        assertEquals(R.drawable.phone, shadowOf(icon.getDrawable()).getCreatedFromResId());
        ImageView none = new ImageView(activity);
        // An empty type gets no icon and the icon view is hidden.
        action.setActionIcon(activity, none, contact("", "x", "y"), null);
        assertEquals(View.GONE, none.getVisibility());

        Intent url = click("URL", "https://shop.example.com/contact");
        assertEquals(CommonShowcaseUrlActivity.class.getName(), url.getComponent().getClassName());
        assertEquals("https://shop.example.com/contact", url.getStringExtra("url"));
        assertEquals("quick_action 7 Action URL https://shop.example.com/contact", lastQuickAction());
        // A MAP value of "41.0,29.0" becomes a geo URI centred on those coordinates with zoom 10
        // and the same coordinates as the query.
        assertEquals("geo:41.0,29.0?z=10&q=41.0,29.0", click("MAP", "41.0,29.0").getData().toString());
        assertEquals("https://facebook.com/shop", click("FACEBOOK", "https://facebook.com/shop").getData().toString());
        assertEquals("https://twitter.com/shop", click("TWITTER", "https://twitter.com/shop").getData().toString());
        assertEquals("https://instagram.com/shop", click("INSTAGRAM", "https://instagram.com/shop").getData().toString());
        assertEquals("https://m.me/shop", click("FACEBOOK_MESSENGER", "https://m.me/shop").getData().toString());
        // Email goes through a chooser; the address is the first entry of EXTRA_EMAIL on the
        // wrapped intent.
        Intent mail = click("EMAIL", "help@shop.example.com");
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertEquals("help@shop.example.com", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The chat action opens the login screen with type "main" even though its label is hidden.
        Intent chat = click("EVDAVO_MESSAGE", "");
        assertEquals(CommonLoginActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("main", chat.getStringExtra("type"));

        // Calling starts nothing at first; a confirm dialog is shown, and only its positive button
        // starts the dial intent with a tel: URI.
        assertNull(click("PHONE", "+441234"));
        assertEquals("CALL | Do you want to call +441234? | Cancel | Call", TestSupport.dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_helper).performClick();
        Intent dial = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+441234", dial.getData().toString());
        // With no WhatsApp package in the test's package manager, a dialog is shown instead of an
        // activity.
        assertNull(click("WHATSAPP", "+441234"));
        assertEquals("WhatsApp is not installed on this device. | OK", TestSupport.dialogText());
        assertEquals(7, feedbacks);
    }

    /** No value does nothing, a bad link is counted but not opened, no contact hides the row. */
    @Test
    public void quickActionsRefuseWhatTheyCannotOpen() {
        // An empty value starts nothing and logs no event.
        assertNull(click("URL", ""));
        assertNull(lastQuickAction());
        // For an invalid link, TWITTER logs the value as given, while FACEBOOK logs an empty
        // value; neither starts an activity.
        assertNull(click("TWITTER", "not a link"));
        assertEquals("quick_action 7 Action TWITTER not a link", lastQuickAction());
        assertNull(click("FACEBOOK", "not a link"));
        assertEquals("quick_action 7 Action FACEBOOK ", lastQuickAction());
        View row = new View(activity);
        // A null contact hides the bound view.
        new ContactAction().bindAction(activity, row, null, null, null, null);
        assertEquals(View.GONE, row.getVisibility());
    }

    /** Contact's full name joins the names present. */
    @Test
    public void contactFullName() {
        Contact contact = new Contact();
        // An empty contact gives "" rather than null; present names are joined with one space, and
        // an empty last name is dropped.
        assertEquals("", contact.getFullName());
        contact.lastName = "Lovelace";
        assertEquals("Lovelace", contact.getFullName());
        contact.firstName = "Ada";
        assertEquals("Ada Lovelace", contact.getFullName());
        contact.lastName = "";
        assertEquals("Ada", contact.getFullName());
    }

    /** CollectionView's layout follows the layout flags, style and type. */
    @Test
    public void collectionViewLayout() {
        CollectionView view = new CollectionView();
        view.type = "vendor";
        view.style = "list";
        // Without flags the layout is "", and with only listlayout active only the "list" style
        // gives "list".
        assertEquals("", view.getLayout());
        FeatureFlags list = new FeatureFlags();
        list.key = "listlayout";
        list.active = true;
        store(list);
        assertEquals("list", view.getLayout());
        view.style = "grid";
        assertEquals("", view.getLayout());
        FeatureFlags layouts = new FeatureFlags();
        layouts.key = "collectionlayouts";
        layouts.active = true;
        store(layouts);
        // Once collectionlayouts is active, a vendor grid gives its type, a collection grid gives
        // "list", palette gives "color" and hierarchy gives "hierarchy", while a collection list
        // gives "".
        assertEquals("vendor", view.getLayout());
        view.type = "collection";
        assertEquals("list", view.getLayout());
        view.style = "palette";
        assertEquals("color", view.getLayout());
        view.style = "hierarchy";
        view.type = "vendor";
        assertEquals("hierarchy", view.getLayout());
        view.style = "list";
        view.type = "collection";
        assertEquals("", view.getLayout());
    }

    /** Policy2 equality, the plain holders read from JSON, ObjectSupplier's modes. */
    @Test
    public void holdersAndSupplier() {
        Policy2 a = new Policy2();
        a.url = "https://shop.example.com/refund";
        a.title = "Refund";
        Policy2 b = new Policy2();
        b.url = a.url;
        b.title = "Refund";
        // Equal url and title make the two equal with equal hash codes, and a different title
        // breaks equality.
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        b.title = "Returns";
        assertNotEquals(a, b);


        ShowcaseItem first = new ShowcaseItem();
        first.setId("s1");
        first.setTitle("Sale");
        ShowcaseItem second = new ShowcaseItem();
        second.setId("s1");
        second.setTitle("Sale");
        second.setLabel("other label");
        // Equality ignores the label but includes the sequence.
        assertEquals(first, second);
        second.setSequence(2);
        assertNotEquals(first, second);

        b.a.a.a.y0.c.m0 descriptor = new b.a.a.a.y0.c.m0() { };
        // Modes 0 and 1 return the very object given. Mode 0 with a String throws
        // ClassCastException, and mode 2 throws NullPointerException.
        assertTrue(new ObjectSupplier(0, descriptor).invoke() == descriptor);
        assertTrue(new ObjectSupplier(1, descriptor).invoke() == descriptor);
        assertThrows(ClassCastException.class, () -> new ObjectSupplier(0, "text").invoke());
        assertThrows(NullPointerException.class, () -> new ObjectSupplier(2, descriptor).invoke());
    }
}
