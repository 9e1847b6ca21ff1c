// Stand-in for the app's backend server: answers from a JSON data file (system property "belrito.backend") and keeps registrations in memory.
package io.swagger.client;

import com.fatboyindustrial.gsonjodatime.Converters;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import io.swagger.client.model.DeviceDto;
import io.swagger.client.model.InformMeDto;

public final class Backend {

    public static final String DATA_PROPERTY = "belrito.backend";

    public static final String DEFAULT_DATA = "stubs/data/backend.json";

    /** Push ids whose notification was opened. */
    public static final List<String> pushOpens = Collections.synchronizedList(new ArrayList<>());

    /** Devices subscribed to push notifications, by device id. */
    public static final Map<String, DeviceDto> devices = new ConcurrentHashMap<>();

    /** Back-in-stock requests. */
    public static final List<InformMeDto> informMeRequests = Collections.synchronizedList(new ArrayList<>());

    /** Product ids enabled for the product customizer. */
    public static final List<String> enabledProducts = Collections.synchronizedList(new ArrayList<>());

    private static final Map<String, String> shopsByToken = new ConcurrentHashMap<>();

    private static final Map<String, String> credentials = new ConcurrentHashMap<>();

    private static String loadedPath;

    private static JsonObject shops;

    private Backend() {
    }

    /** Gson with the Joda date converters, as the app's own AppLoader.createGson. */
    public static Gson gson() {
        GsonBuilder builder = new GsonBuilder();
        Converters.registerAll(builder);
        return builder.create();
    }

    /** The data of one shop; 404 for a shop the data file does not hold. */
    static synchronized JsonObject shop(String shopDomain) throws ApiException {
        String path = System.getProperty(DATA_PROPERTY, DEFAULT_DATA);
        if (!path.equals(loadedPath)) {
            try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
                shops = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("shops");
                loadedPath = path;
            } catch (IOException e) {
                throw new ApiException(500, "Backend data unreadable: " + path);
            }
        }
        if (shopDomain == null || !shops.has(shopDomain)) {
            throw new ApiException(404, "Unknown shop: " + shopDomain);
        }
        return shops.getAsJsonObject(shopDomain);
    }

    /** A fresh copy of one member of the shop's data, or null when the data has none. */
    public static <T> T read(String shopDomain, String member, Type type) throws ApiException {
        JsonElement element = shop(shopDomain).get(member);
        return element == null || element.isJsonNull() ? null : gson().fromJson(element, type);
    }

    /** Gives a new session token for a known shop. */
    public static String authenticate(String shopDomain) throws ApiException {
        shop(shopDomain);
        String token = UUID.randomUUID().toString();
        shopsByToken.put(token, shopDomain);
        return token;
    }

    /** The shop a session token was given for, or null. */
    public static String shopForToken(String token) {
        return token == null ? null : shopsByToken.get(token);
    }

    /** The credential of one customer with one provider; made on first request, then kept. */
    public static String credential(String shopDomain, String provider, String customerId) {
        return credentials.computeIfAbsent(shopDomain + "|" + provider + "|" + customerId,
                key -> UUID.randomUUID().toString());
    }
}
