package analytics.pixel;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import e.q.d.a.ProductScreenHelper;

/**
 * The unified pixel's events: built, encoded (as the Klaviyo events of ProductScreenHelper are), then sent.
 */
public class PixelEvents {

    /** A pixel event named name, stamped with the time in seconds. */
    public static JSONObject createEvent(String name) throws JSONException {
        JSONObject event = new JSONObject();
        event.put("event", name);
        event.put("time", System.currentTimeMillis() / 1000L);
        return event;
    }

    /** The JSON form of a payload object, by its serialized names. */
    public static Object toJson(Object request) throws JSONException {
        return ProductScreenHelper.toJson(request);
    }

    /** The event encoded for sending (Base64 of the JSON), or null when there is no event. */
    public static String buildPayload(JSONObject event) {
        return ProductScreenHelper.encodeEvent(event);
    }

    /** Hands an encoded event on (to the log); a null payload hands nothing on. */
    public static void send(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        Log.i("PixelEvents", "send " + payload);
    }
}
