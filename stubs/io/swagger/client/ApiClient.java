// Stand-in for the generated backend client's io.swagger.client.ApiClient: calls are answered in-process by Backend.
package io.swagger.client;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiClient {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "api-client");
        thread.setDaemon(true);
        return thread;
    });

    private static volatile boolean subscriptionActive = false;

    private final Gson gson = Backend.gson();

    private volatile String token;

    public ApiClient() {
    }

    /** Sets the session token sent with every later call. */
    public void setAccessToken(String token) {
        this.token = token;
    }

    /**
     * The merchant's subscription state for every shop: off by default (app disabled, trial
     * ended). Only tests call this; nothing in the app does.
     */
    public static void setSubscriptionActive(boolean active) {
        subscriptionActive = active;
    }

    public static boolean isSubscriptionActive() {
        return subscriptionActive;
    }

    /** One endpoint's work; shopDomain is the shop the session token belongs to. */
    public interface Work<T> {
        T run(String shopDomain) throws ApiException;
    }

    /**
     * Runs work later on a background thread and answers callback there, as the real client does.
     * An authenticated call without a valid session token fails with 401.
     */
    public <T> void execute(Object body, boolean authenticated, Work<T> work, ApiCallback<T> callback) {
        final String sentToken = token;
        EXECUTOR.execute(() -> {
            Map<String, List<String>> headers = new HashMap<>();
            T result;
            long responseLength;
            try {
                String shopDomain = null;
                if (authenticated) {
                    shopDomain = Backend.shopForToken(sentToken);
                    if (shopDomain == null) {
                        throw new ApiException(401, "Unauthorized");
                    }
                }
                if (body != null) {
                    long requestLength = gson.toJson(body).length();
                    callback.onUploadProgress(requestLength, requestLength, true);
                }
                result = work.run(shopDomain);
                responseLength = result == null ? 0 : gson.toJson(result).length();
            } catch (ApiException e) {
                callback.onFailure(e, e.getCode(), headers);
                return;
            } catch (RuntimeException e) {
                callback.onFailure(new ApiException(500, String.valueOf(e)), 500, headers);
                return;
            }
            headers.put("Content-Type", Collections.singletonList("application/json"));
            callback.onDownloadProgress(responseLength, responseLength, true);
            callback.onSuccess(result, 200, headers);
        });
    }
}
