package e.q.d.a;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.content.model.FeatureFlags;
import app.content.model.Page;
import app.evdavo.startup.CompletionCallback;
import e.v.a.c;
import e.v.a.h_2;
import e.v.a.y8;
import e.v.b.a.a;
import e.v.b.a.f_2;
import io.realm.Realm;
import kotlin.Unit;

/**
 * The product screen's helpers: the query and store of a page named by a product tag, and the
 * Klaviyo events (built, encoded, then sent; the sent payloads stay in {@link #sentEvents}).
 */
public class ProductScreenHelper {

    /** Encoded Klaviyo track payloads handed on, oldest first. */
    public static final List<String> sentEvents = Collections.synchronizedList(new ArrayList<>());

    /**
     * Writes the selection of the page whose handle is pageKey.
     */
    public static void writePageByHandle(String pageKey, y8 query) {
        query.b("pageByHandle");
        query.a.append("(handle:");
        f_2.a(query.a, pageKey);
        query.a.append("){id,handle,title,body}");
    }

    /**
     * Stores the page a pageByHandle query fetched, then tells callback whether a page was stored.
     * Runs as the body of the call's result handler.
     */
    public static Object storePageByHandle(CompletionCallback callback, c result) {
        boolean stored = false;
        if (result instanceof c.b_2) {
            h_2 response = ((c.b_2) result).a;
            if (!response.a && response.b_5 != null) {
                Object found = response.b_5.c("pageByHandle");
                if (found instanceof a) {
                    a pageData = (a) found;
                    Page page = new Page();
                    page.id = (String) pageData.c("id");
                    page.handle = (String) pageData.c("handle");
                    page.title = (String) pageData.c("title");
                    page.bodyHtml = (String) pageData.c("body");
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(page);
                    realm.commitTransaction();
                    stored = true;
                }
            }
        }
        callback.onComplete(stored);
        return Unit.INSTANCE;
    }

    /**
     * A Klaviyo event named eventName, with the shop's public key as its token.
     */
    public static JSONObject klaviyoEvent(String eventName) throws JSONException {
        JSONObject event = new JSONObject();
        event.put("token", FeatureFlags.getConfig("klaviyo", "publicKey"));
        event.put("event", eventName);
        event.put("time", System.currentTimeMillis() / 1000L);
        return event;
    }

    /**
     * The JSON form of a properties object, by its serialized names.
     */
    public static Object toJson(Object properties) throws JSONException {
        return new JSONObject(new Gson().toJson(properties));
    }

    /**
     * The event encoded as the track request's data parameter (Base64 of the JSON), or null when
     * there is no event.
     */
    public static String encodeEvent(JSONObject event) {
        if (event == null) {
            return null;
        }
        return Base64.encodeToString(event.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Sends an encoded event; a null payload (the event could not be built) sends nothing.
     */
    public static void sendEvent(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        sentEvents.add(payload);
        Log.i("Klaviyo", "track " + payload);
    }
}
