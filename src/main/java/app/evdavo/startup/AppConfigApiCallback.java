/*
 * Handles the answer of the app config request for AppLoader: a failure goes through the loader's
 * retry and error paths, and a config is handed to applyInitialConfigTo.
 */
package app.evdavo.startup;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.Map;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.InitialConfigDTO;

/**
 * Answer of the config request. A config is applied on the main looper; a failure is reported,
 * retried once, and then handed to the cache fallback.
 */
public class AppConfigApiCallback implements ApiCallback<InitialConfigDTO> {

    /**
     * The loader passed to every AppLoader call below.
     */
    public final AppLoader loader;

    public AppConfigApiCallback(AppLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
        // Recorded with an empty request text under the config endpoint's path, before any retry
        // is decided.
        ErrorReporter.report("", e, "AppBackend", "/api/applicationConfig");
        // tryRetry decides by the step name "initialData"; true sends the request again with the
        // failure's status code, false ends in reportApiError.
        if (AppLoader.tryRetry(loader, "initialData")) {
            AppLoader.fetchAppConfig(loader, statusCode);
        } else {
            AppLoader.reportApiError(loader, e, statusCode);
        }
    }

    @Override
    public void onSuccess(InitialConfigDTO result, int statusCode, Map<String, List<String>> responseHeaders) {
        Log.i("initialTime", "configFinished " + (System.currentTimeMillis() - AppLoader.getStartTime(loader)));
        // applyInitialConfigTo runs later as a message on the main looper, so onSuccess returns
        // before the config is applied.
        new Handler(Looper.getMainLooper()).post(() -> AppLoader.applyInitialConfigTo(loader, result));
    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
    }

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
    }
}
