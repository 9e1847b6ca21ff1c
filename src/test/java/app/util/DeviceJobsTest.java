/*
 * Robolectric tests for AppHelper's UI and device helpers: fonts and colours, status bar styling,
 * dp conversion, URL and screen opening, class lookup by screen name, fragment creation and
 * delayed replacement, HTML page building, remote text, the user agent, dialogs, phone calls,
 * connectivity, country codes and countdown lookup. setUp builds a base activity and sets the
 * theme name that the class lookups use. store writes Realm objects in one transaction and then
 * nulls the application's cached config and feature flags, so helpers read the newly stored
 * values. idle advances the main looper, which runs delayed work such as the fragment replace and
 * the dialog's finish.
 */
package app.util;

import static com.belrito.TestSupport.dialogText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.*;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.*;
import android.telephony.TelephonyManager;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import com.belrito.BelritoApplication;
import com.belrito.TestSupport;
import com.belrito.base.activity.*;
import com.belrito.base.activity.chat.*;
import com.belrito.base.fragment.BaseFragment;
import com.belrito.theme1.activity.Theme1MainActivity;
import com.belrito.theme1.fragment.Theme1CategoryFragment;

import app.R;
import app.content.model.*;
import app.model.*;
import app.model.MenuItem;
import app.content.model.FeatureFlags;

import io.realm.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    private BelritoBaseActivity activity;
    private BelritoApplication app;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        activity = Robolectric.buildActivity(BelritoBaseActivity.class).setup().get();
        app = BelritoApplication.instance;
        // The lookups below return theme1 classes because of this setting.
        app.themeName = "theme1";
    }

    /**
     * Without clearing the caches after commit, the second store of the config at
     * fontsColoursAndStyling would not be seen, and the DejaVu font assertion would fail.
     */
    private static void store(RealmObject... objects) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (RealmObject object : objects) {
            realm.copyToRealmOrUpdate(object);
        }
        realm.commitTransaction();
        BelritoApplication.instance.cachedConfig = null;
        BelritoApplication.instance.cachedFeatureFlags = null;
    }

    private static FeatureFlags flag(String key, String settings) {
        FeatureFlags flag = new FeatureFlags();
        flag.key = key;
        flag.active = true;
        flag.settings = settings;
        return flag;
    }

    /**
     * Each call removes one started intent from Robolectric's queue and returns null once the
     * queue is empty, so assertNull(next()) means nothing was started.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Only main-looper tasks due within the given time run, so millis must exceed the delay being
     * tested.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Fonts, colours and view styling. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void fontsColoursAndStyling() {
        // Before any config is stored, "bold" maps to the base bold font.
        assertEquals(R.string.base_font_bold, AppHelper.getFontResId(activity, "bold"));
        AppConfig config = new AppConfig();
        config.m = "#336699";
        config.O = "#101010";
        config.P = "#222222";
        config.fontType = "TYPE40";
        store(config);
        assertEquals(R.string.base_font_light, AppHelper.getFontResId(activity, "light"));
        config.fontType = "TYPE31";
        store(config);
        // Changing the font type to TYPE31 switches the bold font to a DejaVu file path.
        assertEquals("fonts/DejaVuSans-Bold.ttf", activity.getString(AppHelper.getFontResId(activity, "bold")));
        assertEquals(Color.parseColor("#336699"), AppHelper.getPrimaryColor());
        RgbColor rgb = AppHelper.getPrimaryRgb();
        // Each channel comes from a hex pair, returned as floats: 0x33 = 51, 0x66 = 102, 0x99 =
        // 153.
        assertEquals("51.0 102.0 153.0", rgb.red + " " + rgb.green + " " + rgb.blue);
        assertEquals("#222222", AppHelper.getTextColorHex());
        AppHelper.setStatusBarStyle(activity, null);
        assertEquals(Color.parseColor("#101010"), activity.getWindow().getStatusBarColor());
        View decor = activity.getWindow().getDecorView();
        // A null colour uses the stored value. That colour is dark, so the light-status-bar flag
        // is cleared.
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        AppHelper.setStatusBarStyle(activity, "#FAFAFA");
        // A light colour sets the flag, and the exact equality also checks that no other
        // visibility flags are set.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.getSystemUiVisibility());
        android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
        AppHelper.setDrawableColor(shape, Color.RED);
        assertEquals(Color.RED, shape.getColor().getDefaultColor());
        // The xxhdpi qualifier gives a density of 3, so 16 dp becomes 48 px.
        assertEquals(48, AppHelper.dpToPx(activity, 16));
        assertEquals(Gravity.RIGHT, (int) AppHelper.textGravityFor("RIGHT"));
    }

    /** Opening URLs, screens and fragments by name; the theme class lookup. */
    @Test
    public void opensUrlsScreensAndFragments() {
        AppHelper.openUrl(activity, "shop.example.com/a");
        assertEquals("http://shop.example.com/a", next().getDataString());
        AppHelper.openUrl(activity, "");
        assertNull(next());
        assertEquals(Theme1MainActivity.class, AppHelper.findActivityClass("main", true));
        assertEquals(CommonLoginActivity.class, AppHelper.findActivityClass("login", true));
        // An unknown screen name returns null instead of throwing.
        assertNull(AppHelper.findActivityClass("nowhere", true));
        assertEquals(Theme1CategoryFragment.class, AppHelper.resolveFragmentClass("category", true, activity));
        Bundle args = new Bundle();
        args.putString("menuId", "m2");
        assertEquals("m2", AppHelper.createFragment("category", true, activity, args).getArguments().getString("menuId"));
        FrameLayout box = new FrameLayout(activity);
        box.setId(R.id.container);
        // The container with R.id.container must be in the content view before the replace runs.
        activity.setContentView(box);
        BaseFragment fragment = AppHelper.instantiateFragment(BaseFragment.class, args);
        AppHelper.replaceFragmentDelayed(R.id.container, activity, fragment, 200, null, false, 1);
        // Idling 300 ms covers the 200 ms delay. Checking earlier would find no fragment yet.
        idle(300);
        assertSame(fragment, activity.getSupportFragmentManager().findFragmentById(R.id.container));
        MenuItem menu = new MenuItem();
        menu.iconType = "ICON_SET";
        menu.selectedIconName = "home-on.png";
        // With ICON_SET and selected set to true, the selected icon name is appended to a fixed
        // storage path.
        assertEquals("https://storage.googleapis.com/example-bucket/menu-icons/home-on.png", AppHelper.getMenuIcon(menu, true));
        AppHelper.openSearchFilter(activity, "ROUND", "c1", null, null);
        Intent search = next();
        assertEquals(CommonSearchFilterActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("c1 ROUND false", search.getStringExtra("categoryId") + " " + search.getStringExtra("cornerType") + " "
                + search.hasExtra("selectedSortKey"));
        app.isLoggedIn = true;
        AppHelper.openChatScreen(activity);
        assertEquals(MessageScreenActivity.class.getName(), next().getComponent().getClassName());
        AppHelper.closeAllActivities(activity);
        assertTrue(activity.isFinishing());
    }

    /** Description HTML, loyalty pages, remote text. */
    @Test
    public void descriptionLoyaltyAndRemoteText() throws Exception {
        AppConfig config = new AppConfig();
        config.m = "#336699";
        config.fontType = "TYPE8";
        config.w = Base64.getEncoder().encodeToString("<meta name='shop'>".getBytes());
        config.Z = Base64.getEncoder().encodeToString("<script>go()</script>".getBytes());
        config.y = "https://cdn.example.com/shop.css";
        Contact ada = new Contact();
        ada.contactId = 1;
        ada.phone = "555";
        ada.email = "ada@example.com";
        ada.shopifyId = Base64.getEncoder().encodeToString("gid://shopify/Customer/5".getBytes());
        // The config, contact and both flags are written in one transaction.
        store(config, ada, flag("smile", "{\"channelKey\":\"ck1\"}"), flag("loyaltylion", "{\"token\":\"lt\"}"));
        String html = AppHelper.buildHtmlDescription("<p>Soft</p><img src=\"//cdn.example.com/a.png\">");
        for (String part : new String[] {"font-family: 'Lato', sans-serif;", "color: #336699;",
                "<meta name='shop'>", "<script>go()</script>", "href=\"https://cdn.example.com/shop.css\"",
                "<p>Soft</p><img src=\"https://cdn.example.com/a.png\">"}) {
            // The HTML includes the TYPE8 font family, the stored colour, the decoded head and
            // script snippets, the stylesheet link, and the protocol-relative image source
            // rewritten to https.
            assertTrue(part, html.contains(part));
        }
        // While not logged in, the customer token is null.
        assertTrue(AppHelper.loadSmileHtml(activity, null).contains("channelKey: \"ck1\", customerToken: null }"));
        app.isLoggedIn = true;
        app.authToken = "t0k";
        app.authDate = "d1";
        // The token is inserted as is, while the other values are quoted. The customer id 5 is
        // decoded from the stored Base64 gid.
        assertEquals("lt|\"5\"|\"ada@example.com\"|\"d1\"|\"t0k\"", AppHelper.loadLoyaltyLionHtml(activity,
                "[TOKEN]|[CUSTOMER_ID]|[CUSTOMER_EMAIL]|[AUTH_DATE]|[AUTH_TOKEN]"));
        File text = File.createTempFile("remote", ".txt");
        Files.write(text.toPath(), "line one\nline two\n".getBytes());
        String[] got = {null};
        AppHelper.fetchRemoteText(text.toURI().toString(), (success, values) -> got[0] = success + " " + values[0]);
        TestSupport.waitUntil(() -> got[0] != null);
        // The lines are joined with no separator: "line one" + "line two".
        assertEquals("true line oneline two", got[0]);
        WebView web = new WebView(activity);
        String agent = web.getSettings().getUserAgentString();
        AppHelper.appendUserAgent(web);
        assertEquals(agent + " [shopapp 2.6.1] [com.belrito]", web.getSettings().getUserAgentString());
    }

    /** Dialogs and device actions. */
    @Test
    public void dialogsAndDeviceActions() {
        AppHelper.showInfoDialog(activity, new InfoMessage("Saved"));
        // The dialog text reads as type, message and button, separated by " | "; the positive
        // button closes the dialog.
        assertEquals("INFO | Saved | OK", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_helper).performClick();
        assertNull(dialogText());
        String[] asked = {null};
        AppHelper.callPhone(activity, () -> asked[0] = "asked", "+4412");
        // Without the CALL_PHONE permission, the callback runs, the number is kept in
        // pendingPhoneNumber, and no call is started.
        assertEquals("asked +4412", asked[0] + " " + AppHelper.pendingPhoneNumber);
        assertNull(next());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AppHelper.callPhone(activity, null, "+4412");
        Intent call = next();
        assertEquals(Intent.ACTION_CALL + " tel:+4412", call.getAction() + " " + call.getDataString());
        assertTrue(AppHelper.isNetworkConnected(activity));
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Setting the active network to null makes the check report false.
        assertFalse(AppHelper.isNetworkConnected(activity));
        assertEquals("US", AppHelper.getCountryCode(activity));
        // With no flags stored, the feature reports false.
        assertFalse(AppHelper.isFeatureEnabled());
        AppHelper.showAppDisabledDialog(activity);
        assertEquals("WARNING | This app is not available at the moment. | OK", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive_helper).performClick();
        assertFalse(activity.isFinishing());
        idle(600);
        // Clicking OK does not finish the activity at once. It finishes after a delay that ends
        // within 600 ms.
        assertTrue(activity.isFinishing());
    }

    /** With no country in the locale the SIM, then the network, then "us" decide. */
    @Test
    @Config(qualifiers = "en")
    public void countryCodeFallsBack() {
        TelephonyManager phone = activity.getSystemService(TelephonyManager.class);
        shadowOf(phone).setSimCountryIso("GB");
        shadowOf(phone).setNetworkCountryIso("FR");
        assertEquals("gb", AppHelper.getCountryCode(activity));
        // An empty SIM country counts as missing, so the network country is used next.
        shadowOf(phone).setSimCountryIso("");
        assertEquals("fr", AppHelper.getCountryCode(activity));
        shadowOf(phone).setNetworkCountryIso("");
        assertEquals("us", AppHelper.getCountryCode(activity));
    }

    /** Countdown timer lookup by handle. */
    @Test
    public void countdownLookupByHandle() {
        assertFalse(AppHelper.containsItemHandle("shirts"));
        // The "shoes" timer is created first but only added to the list after "shirts".
        CountDownTimerModel shoes = new CountDownTimerModel("2030-01-01 10:00", "#ff0000", "shoes", true);
        app.countDownTimers.add(new CountDownTimerModel("2030-01-01 10:00", "#00ff00", "shirts", false));
        app.countDownTimers.add(shoes);
        // assertSame checks that the stored object itself is returned, not an equal copy.
        assertSame(shoes, AppHelper.findItemByHandle(app.countDownTimers, "shoes"));
        assertNull(AppHelper.findItemByHandle(app.countDownTimers, "hats"));
        assertTrue(AppHelper.containsItemHandle("shirts"));
        assertFalse(AppHelper.containsItemHandle("hats"));
        app.countDownTimers = null;
        // A null timer list gives false instead of throwing.
        assertFalse(AppHelper.containsItemHandle("shoes"));
    }
}
