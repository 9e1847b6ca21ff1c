package analytics.pixel;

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

/**
 * The unified pixel's events: built, encoded, then sent; the sent payloads stay in
 * {@link #sentEvents}.
 */
public class PixelEvents {

    /** Encoded pixel payloads handed on, oldest first. */
    public static final List<String> sentEvents = Collections.synchronizedList(new ArrayList<>());

    /** A pixel event named name, stamped with the time in seconds. */
    public static JSONObject createEvent(String name) throws JSONException {
        JSONObject event = new JSONObject();
        event.put("event", name);
        event.put("time", System.currentTimeMillis() / 1000L);
        return event;
    }

    /** The JSON form of a payload object, by its serialized names. */
    public static Object toJson(Object request) throws JSONException {
        return new JSONObject(new Gson().toJson(request));
    }

    /** The event encoded for sending (Base64 of the JSON), or null when there is no event. */
    public static String buildPayload(JSONObject event) {
        if (event == null) {
            return null;
        }
        return Base64.encodeToString(event.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Sends an encoded event; a null payload sends nothing. */
    public static void send(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        sentEvents.add(payload);
        Log.i("PixelEvents", "send " + payload);
    }
}
